/*
 * Adds findListItemsByType to meta-list items. Its first two arguments come in the reverse order
 * of findListItems: list puid, then relation type.
 */
package com.norrovia.peer.DAO.interfaces;

import com.norrovia.peer.DAO.DAOException;

import java.util.Collection;

public interface TypedmetalistitemDAOInterface extends MetalistitemDAOInterface
{
	public Collection findListItemsByType(String listpuid, String relationtype, long start, long offset) throws DAOException;
}
