// Stand-in for the installer's update service client, whose update server cannot be had here.
package com.zerog.u2d.client.api;

public class UpdateServiceException extends Exception {

    public UpdateServiceException(String message) {
        super(message);
    }
}
