package com.norrovia.peer.DAO;

import java.util.Collection;

/**
 * PeerDAOInterface is used to list all the methods that needs to be implemented by 
 * peer DAO classes
 *
 */
public interface PeerDAOInterface {
    Collection findByPuid(String puid) throws DAOException;
    
    Collection findByOwnerpuid(String ownerpuid) throws DAOException;
    
    Collection findByCreated(java.sql.Timestamp created) throws DAOException;
    
    void removeByPuid(String puid) throws DAOException;
    
    long findPUIDCount(String puid) throws DAOException;

}
