// Stand-in for the installer's update service client, whose update server cannot be had here.
// The service reads the properties file named by the system property "update.file".
package com.zerog.u2d.client.api;

import java.io.File;

public class ServiceManager {

    public static UpdateService getUpdateService() throws UpdateServiceException {
        return new UpdateService(new File(System.getProperty("update.file", "update.properties")));
    }
}
