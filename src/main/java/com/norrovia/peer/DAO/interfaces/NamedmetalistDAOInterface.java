/*
 * Declares the same two name lookups as NamedlistDAOInterface, but on the meta-list branch, so the
 * declarations are separate from that interface's.
 */
package com.norrovia.peer.DAO.interfaces;

import com.norrovia.peer.DAO.DAOException;

import java.util.Collection;

public interface NamedmetalistDAOInterface extends MetalistDAOInterface
{

    public Collection findByName(String relationtype, String name, long start, long offset) throws DAOException; 

    public Collection findByNameAndOwner(String puid, String name) throws DAOException; 

}
