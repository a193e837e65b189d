/*
 * Adds to the item operations a lookup by subject string, taking the same relation type, start and
 * offset arguments as findAll.
 */
package com.norrovia.peer.DAO.interfaces;

import com.norrovia.peer.DAO.DAOException;

import java.util.Collection;

public interface MetadataDAOInterface extends ItemDAOInterface
{
    public Collection findBySubject(String relationtype, String subject, long start, long offset) throws DAOException; 
	
}
