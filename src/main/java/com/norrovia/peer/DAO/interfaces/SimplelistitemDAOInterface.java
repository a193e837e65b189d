/*
 * Adds list-scoped operations to the item base: a count for a list puid, a paged listing by
 * relation type, and removal of one puid from one list.
 */
package com.norrovia.peer.DAO.interfaces;

import com.norrovia.peer.DAO.DAOException;

import java.util.Collection;

public interface SimplelistitemDAOInterface extends ItemDAOInterface
{

    public long findListItemCount(String listpuid) throws DAOException;
    
    public Collection findListItems(String relationtype, String listpuid, long start, long offset) throws DAOException;

    /**
     * Takes both the list puid and the item puid, unlike the inherited removeByPuid.
     */
    public void removeFromListByPuid(String listpuid, String puid) throws DAOException;

}
