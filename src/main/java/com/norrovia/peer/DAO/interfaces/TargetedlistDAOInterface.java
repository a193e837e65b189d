/*
 * Adds to simple lists a lookup by target puid, with the same signature as in
 * NamedtargetedmetalistDAOInterface.
 */
package com.norrovia.peer.DAO.interfaces;

import com.norrovia.peer.DAO.DAOException;

import java.util.Collection;

public interface TargetedlistDAOInterface extends SimplelistDAOInterface
{
	public Collection findByTargetpuid(String targetpuid) throws DAOException;
}
