/*
 * Concrete PeerDAO that adds only a constructor, so all behavior comes from PeerDAO.
 */
package com.norrovia.peer.DAO.impl;

import com.norrovia.peer.DAO.DAOException;
import com.norrovia.peer.DAO.PeerDAO;

public class PeerDAOimpl extends PeerDAO {

    /**
     * Gets an instance of PeerDAO.
     */
    public PeerDAOimpl() throws DAOException
    {
        super();
    }

}
