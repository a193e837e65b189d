/*
 * Adds two subject-type lookups to meta-lists, filtered by list type, the second also taking an
 * owner puid.
 */
package com.norrovia.peer.DAO.interfaces;

import com.norrovia.peer.DAO.DAOException;

import java.util.Collection;

public interface TypedmetalistDAOInterface extends MetalistDAOInterface
{
	/**
	 * Takes an array of relation types rather than the single relation string used elsewhere in
	 * this hierarchy.
	 */
	public Collection findListsBySubjectType(String[] relationtypes, String subjecttype, String listtype, long start, long offset) throws DAOException;
	
	public Collection findListsBySubjectTypeAndOwner(String[] relationtypes, String subjecttype, String listtype, String ownerpuid, long start, long offset) throws DAOException;
	
}
