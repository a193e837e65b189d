/*
 * Adds to simple list items a lookup by list puid and subject puid together; it takes no start or
 * offset arguments.
 */
package com.norrovia.peer.DAO.interfaces;

import com.norrovia.peer.DAO.DAOException;

import java.util.Collection;

public interface ProxylistitemDAOInterface extends SimplelistitemDAOInterface 
{

    public Collection findByListAndSubject(String listpuid, String subjectpuid) throws DAOException;
    
}
