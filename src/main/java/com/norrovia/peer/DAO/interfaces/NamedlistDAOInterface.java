/*
 * Adds name lookups to simple lists: findByName takes relation type, start and offset, while
 * findByNameAndOwner takes only a puid and a name.
 */
package com.norrovia.peer.DAO.interfaces;

import com.norrovia.peer.DAO.DAOException;

import java.util.Collection;

public interface NamedlistDAOInterface extends SimplelistDAOInterface
{

    public Collection findByName(String relationtype, String name, long start, long offset) throws DAOException; 

    public Collection findByNameAndOwner(String puid, String name) throws DAOException; 

}
