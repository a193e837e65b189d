package com.norrovia.peer.DAO.impl;

import com.norrovia.peer.DAO.DAOException;
import com.norrovia.peer.DAO.IdsequenceDAO;
import com.norrovia.peer.DAO.databean.IdsequenceDataBean;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.log4j.Logger;

public class IdsequenceDAOimpl extends IdsequenceDAO {
	protected Logger                 logger = Logger.getLogger(getClass());
    /**
     * Gets an instance of IdsequenceDAO.
     */
    public IdsequenceDAOimpl() throws DAOException
    {
        super();
    }

    /**
     * Returns the first Idsequence with the given sequence name.
     * @param sequenceName
     * @throws com.norrovia.peer.DAO.DAOException on database error.
     */

    public IdsequenceDataBean findByPrimaryKey(String sequenceName) throws DAOException {
		return (IdsequenceDataBean) findBySequencename(sequenceName).iterator().next();
	}
	
	public void updateBySequencename(IdsequenceDataBean bean) throws DAOException {
		Connection con = null;
        PreparedStatement pst = null;

        // Get the DB connection from the connection pool.
        try {
            con = connFactory.getConnection();

            String sql = strings[1];
            logger.debug(strings[2] + sql + strings[0] + bean.getSequencename());

            // prepare the statement and execute it.
            pst = con.prepareStatement(sql);
            pst.setLong(1, bean.getIndex());
            
            pst.setString(2, bean.getSequencename());

            pst.executeUpdate();
        } catch (Exception e) {
        	// log the error and send the DAO Exception to the caller.
        	logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
        	try{
                if (pst != null)  pst.close();
	            if (con != null)  connFactory.free(con);
        	} catch (Exception e) {
            	logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());        		
        	}
        }
	}

	
	private static String strings[];
	// Each string is decoded by XOR-ing its characters with a repeating five-character key.
	static
	{
	String as[] = new String[3];
	int i = 0;
	char ac[] = "".toCharArray();
	do
	{
	char c = ac[i];
	switch (i%5)
	{
	case 0:
	c ^= '/';
	break;
	case 1:
	c ^= 't';
	break;
	case 2:
	c ^= 'I';
	break;
	case 3:
	c ^= '}';
	break;
	default:
	c ^= 'r';
	break;
	}
	ac[i] = c;
	i++;
	} while (i < ac.length);
	
	as[((0))] = (new String(ac)).intern();	
	i = 0;
	ac = "".toCharArray();
	do
	{
	char c1 = ac[i];
	switch (i%5)
	{
	case 0:
	c1 ^= '/';
	break;
	case 1:
	c1 ^= 't';
	break;
	case 2:
	c1 ^= 'I';
	break;
	case 3:
	c1 ^= '}';
	break;
	default:
	c1 ^= 'r';
	break;
	}
	ac[i] = c1;
	i++;
	} while (i < ac.length);
	
	as[((1))] = (new String(ac)).intern();	
	i = 0;
	ac = "".toCharArray();
	do
	{
	char c2 = ac[i];
	switch (i%5)
	{
	case 0:
	c2 ^= '/';
	break;
	case 1:
	c2 ^= 't';
	break;
	case 2:
	c2 ^= 'I';
	break;
	case 3:
	c2 ^= '}';
	break;
	default:
	c2 ^= 'r';
	break;
	}
	ac[i] = c2;
	i++;
	} while (i < ac.length);
	
	as[((2))] = (new String(ac)).intern();	
	strings = as;
	} 
}
