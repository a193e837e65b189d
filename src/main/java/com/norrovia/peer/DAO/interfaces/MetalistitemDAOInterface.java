/*
 * Adds findMetaListItems to the proxy list item operations; it takes the same argument types, in
 * the same order, as the inherited findListItems.
 */
package com.norrovia.peer.DAO.interfaces;

import com.norrovia.peer.DAO.DAOException;

import java.util.Collection;

public interface MetalistitemDAOInterface extends ProxylistitemDAOInterface
{
    public Collection findMetaListItems(String relationtype, String listPuid, long start, long offset) throws DAOException;

}
