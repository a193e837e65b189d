/*
 * Declares the base persistence operations keyed by a puid string: counting, lookup, paged
 * listing, insert, update and removal. Every other interface here extends it, directly or through
 * another one, and each method may throw DAOException.
 */
package com.norrovia.peer.DAO.interfaces;

import com.norrovia.peer.DAO.DAOException;
import com.norrovia.peer.DAO.databean.interfaces.ItemDataBeanInterface;

import java.util.Collection;

public interface ItemDAOInterface 
{
    public long findPUIDCount(String puid) throws DAOException;
	
    /**
     * Lookups return a raw Collection, so callers cast the elements themselves.
     */
    public Collection findByPuid(String puid) throws DAOException;

    public Collection findByOwnerpuid(String relationtype, String puid, long start, long offset) throws DAOException;
    
    public Collection findAll(String relationtype, long start, long offset) throws DAOException;
    
    public void updateByPuid(ItemDataBeanInterface item) throws DAOException;
    
    public void insertByPuid(ItemDataBeanInterface item) throws DAOException;

    public void removeByPuid(String puid) throws DAOException;
	
}
