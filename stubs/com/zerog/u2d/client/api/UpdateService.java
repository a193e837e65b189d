// Stand-in for the installer's update service client, whose update server cannot be had here.
// A properties file holds the installed version ("installed.version") and what the update
// server offers ("update.version", "update.description").
package com.zerog.u2d.client.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class UpdateService {

    private final File file;
    private final Properties properties = new Properties();

    /** Reads the file once; each getUpdateService() call makes a new service. */
    UpdateService(File file) throws UpdateServiceException {
        this.file = file;
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            throw new UpdateServiceException("cannot read " + file + ": " + e.getMessage());
        }
    }

    /** True when the offered version is higher than the installed one, compared as dotted numbers. */
    public boolean checkForUpdate() throws UpdateServiceException {
        String[] offered = properties.getProperty("update.version", "0").trim().split("\\.");
        String[] installed = properties.getProperty("installed.version", "0").trim().split("\\.");
        try {
            for (int i = 0; i < Math.max(offered.length, installed.length); i++) {
                long a = i < offered.length ? Long.parseLong(offered[i]) : 0;
                long b = i < installed.length ? Long.parseLong(installed[i]) : 0;
                if (a != b) {
                    return a > b;
                }
            }
        } catch (NumberFormatException e) {
            throw new UpdateServiceException("bad version in " + file + ": " + e.getMessage());
        }
        return false;
    }

    public String getUpdateDescription() {
        return properties.getProperty("update.description", "");
    }

    public String getUpdateVersionNumber() {
        return properties.getProperty("update.version", "");
    }

    /** Applies the update: the offered version becomes the installed one. */
    public void executeUpdate() throws UpdateServiceException {
        properties.setProperty("installed.version", properties.getProperty("update.version", ""));
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (IOException e) {
            throw new UpdateServiceException("cannot write " + file + ": " + e.getMessage());
        }
    }
}
