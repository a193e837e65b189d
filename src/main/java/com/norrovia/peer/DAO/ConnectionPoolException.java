/*
 * Checked exception the pool and the DAO constructor use to report failures by message.
 */
package com.norrovia.peer.DAO;

public class ConnectionPoolException extends Exception {
    public ConnectionPoolException(){	
    }

    public ConnectionPoolException(String s) {
        super(s);
    }
    
}
