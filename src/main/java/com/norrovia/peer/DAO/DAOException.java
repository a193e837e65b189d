package com.norrovia.peer.DAO;

public class DAOException extends Exception {
    
    public static int count = 0;
    
    /** Creates a new instance of DAOException */
    public DAOException() {
    }
    
    public DAOException(String s) {
        super(s);
    }
    
}
