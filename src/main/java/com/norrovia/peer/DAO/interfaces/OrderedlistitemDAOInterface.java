/*
 * Adds getNextsequencenumber to meta-list items; it returns a long for a given list puid.
 */
package com.norrovia.peer.DAO.interfaces;

import com.norrovia.peer.DAO.DAOException;

public interface OrderedlistitemDAOInterface extends MetalistitemDAOInterface 
{
	public long getNextsequencenumber(String listpuid) throws DAOException;
}
