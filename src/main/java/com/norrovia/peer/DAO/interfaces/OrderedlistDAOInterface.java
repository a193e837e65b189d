/*
 * Adds two subject-type lookups to named meta-lists, the second also taking an owner puid.
 */
package com.norrovia.peer.DAO.interfaces;

import com.norrovia.peer.DAO.DAOException;

import java.util.Collection;

public interface OrderedlistDAOInterface extends NamedmetalistDAOInterface
{
	/**
	 * Same signature as the inherited proxy-list method, so one implementation serves both; only
	 * the second argument's name differs, subjecttype rather than subject.
	 */
	public Collection findListsBySubject(String relationtype, String subjecttype, long start, long offset) throws DAOException;
	
	public Collection findListsBySubjectAndOwner(String relationtype, String subjecttype, String ownerpuid, long start, long offset) throws DAOException;
		
}
