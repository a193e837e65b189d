/*
 * Adds to simple lists two subject lookups taking relation type, subject, start and offset, the
 * second also taking an owner puid.
 */
package com.norrovia.peer.DAO.interfaces;

import com.norrovia.peer.DAO.DAOException;

import java.util.Collection;

public interface ProxylistDAOInterface extends SimplelistDAOInterface
{

    public Collection findListsBySubject(String relationtype, String subject, long start, long offset) throws DAOException;
    
    public Collection findListsBySubjectAndOwner(String relationtype, String subject, String ownerpuid, long start, long offset) throws DAOException;

}
