/*
 * Adds findListsIn to the item operations, given a relation type and puid, in two overloads.
 */
package com.norrovia.peer.DAO.interfaces;

import com.norrovia.peer.DAO.DAOException;

import java.util.Collection;

public interface SimplelistDAOInterface extends ItemDAOInterface
{

    /**
     * Overload with an extra listtype string between the puid and the start and offset arguments.
     */
    public Collection findListsIn(String relationtype, String puid, String listtype, long start, long offset) throws DAOException;
    
    public Collection findListsIn(String relationtype, String puid, long start, long offset) throws DAOException;

}
