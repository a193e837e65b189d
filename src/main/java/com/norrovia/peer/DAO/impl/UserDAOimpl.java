/*
 * Provides JDBC reads, deletes and writes of user rows on top of UserDAO, and exposes them through
 * ItemDAOInterface. SQL text is assembled at call time from the static strings table, the field
 * lists and an optional caller filter, and values are then bound by position. Each method that
 * touches the database borrows a connection from connFactory, closes the statement and frees the
 * connection in a finally block, and turns any failure into a logged DAOException. Parameter
 * binding in query also depends on the shared queryFlag.
 */
package com.norrovia.peer.DAO.impl;

import com.norrovia.peer.DAO.DAOException;
import com.norrovia.peer.DAO.UserDAO;
import com.norrovia.peer.DAO.databean.UserDataBean;
import com.norrovia.peer.DAO.databean.interfaces.ItemDataBeanInterface;
import com.norrovia.peer.DAO.interfaces.ItemDAOInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Collection;

import org.apache.log4j.Logger;

public class UserDAOimpl extends UserDAO implements ItemDAOInterface{
	static Logger log;
	/**
	 * Instance fields are set at construction, after the static initializer has filled strings, so
	 * reading strings[8] and strings[9] here is safe in order.
	 */
	protected String fieldList     = strings[8];
	protected String fullFieldList = strings[9];
	private static Class _class;
	/**
	 * Static and public, so a nonzero value set anywhere changes parameter binding in query for
	 * every instance and thread.
	 */
	public static int queryFlag;
	
	/**
	 * Each entry goes through decodeChars then decodeString once, when the class loads; the
	 * indexes used by the methods below must stay in step with this order.
	 */
	private static String strings[] = 
		{decodeString(decodeChars("")),
		 decodeString(decodeChars("")),
		 decodeString(decodeChars("")),
		 decodeString(decodeChars("")),
		 decodeString(decodeChars("")),
		 decodeString(decodeChars("")),
		 decodeString(decodeChars("")),
		 decodeString(decodeChars("")),
		 decodeString(decodeChars("")),
		 decodeString(decodeChars("")),
		 decodeString(decodeChars("")),};
	
    static
	{
	    // _class is cached so the class lookup runs once; classForName turns a missing class into
	    // an unchecked error, which a static initializer can throw.
	    log = Logger.getLogger((_class==null ? (_class = classForName(decodeString(decodeChars("")))) : _class).getName());
	}

    /**
     * Gets an instance of the DAO.
     */
    public UserDAOimpl() throws DAOException
    {
        super();
    }
    public String getFullFieldList() { return fullFieldList;}
    
    public Collection findByIspeer( Boolean ispeer, String peerUrl, long start, long count )
    														throws DAOException
    {
        Connection con = null;
        PreparedStatement pst = null;

        // Get the DB connection from the connection pool.
        try {
            con = connFactory.getConnection();

            String sql = strings[3] + fieldList + strings[2];
            log.debug(strings[1] + sql + strings[0] + ispeer);

            // prepare the statement and execute it.
            pst = con.prepareStatement(sql);
            // Parameters are bound by position in this order, so the assembled SQL must place its
            // placeholders as start, count, ispeer, peerUrl.
            pst.setLong(1, start);
            pst.setLong(2, count);
            // ispeer is unboxed here; a null value throws NullPointerException, which the catch
            // below reports as DAOException.
            pst.setBoolean(3, ispeer);
            pst.setString(4, peerUrl);
            // makeCollection runs before the finally block closes the statement, which under JDBC
            // also closes its ResultSet, so all rows are read while both are still open.
            return makeCollection(pst.executeQuery());
        } catch (Exception e) {
        	// log the error and send the DAO Exception to the caller.
        	log.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
        	// Cleanup failures are wrapped too; thrown from finally, such an exception replaces
        	// any result or earlier exception.
        	try{
                if (pst != null)  pst.close();
	            if (con != null)  connFactory.free(con);
        	} catch (Exception e) {
            	log.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());        		
        	}
        }
    }
        
	public Collection findAll(String filter, final long start, final long count) throws DAOException {		
	        String query = strings[3] + fieldList + strings[4];
	        // A null or empty filter leaves the base query; otherwise the filter text is appended
	        // as-is after strings[5].
	        if((filter != null) && !filter.equals(""))
	        	query = query + strings[5] + filter;

	        // start and count are boxed to Long and bound by query as parameters 1 and 2.
	        Object[] queryObjects = {start, count};
	        
	        return query(query, queryObjects);
		}

	public Collection findByOwnerpuid(String ownerpuid, String filter, final long start, final long count) throws DAOException {
    	// Seed the query with the base SQL String
        String query = strings[3] + fieldList +  strings[7];
        if((filter != null) && !filter.equals(""))
        	query = query + strings[5] + filter;

        // Binding order is start, count, ownerpuid, so strings[7] must place its placeholders to
        // match; the filter text is appended after all three.
        Object[] queryObjects = {start, count, ownerpuid};
        
       return query(query, queryObjects); 
    }
	
	
	   public void removeByPuid(String puid) throws DAOException {
	    	Connection con = null;
	        PreparedStatement pst = null;
	    	
	    	// SQL prepared statement template.
	        String sql = strings[6];
	        
	        // Get the DB connection from the connection pool.
	        try {
	            con = connFactory.getConnection();
	        
	            log.debug(strings[1] + sql + strings[0] + puid);
	            
	            // prepare the statement and execute it.
	            pst = con.prepareStatement(sql);
	            // strings[6] is used alone with puid as its only parameter; the row count from
	            // executeUpdate is discarded, so a puid matching nothing passes silently.
	            pst.setString(1, puid);
	            pst.executeUpdate();            
	        } catch (Exception e) {
	        	// log the error and send the DAO Exception to the caller.
	        	log.error(e.getMessage(),e);
	            throw new DAOException(e.getMessage());
	        } finally {
	        	try{
	                if (pst != null)  pst.close();
		            if (con != null)  connFactory.free(con);
	        	} catch (Exception e) {
	            	log.error(e.getMessage(),e);
	                throw new DAOException(e.getMessage());        		
	        	}
	        }    	
	    }
	    
		public void insertByPuid(ItemDataBeanInterface item) throws DAOException {
			// The cast throws ClassCastException for any other ItemDataBeanInterface type, before
			// super is reached, and it is not wrapped in DAOException.
			super.insertByPuid((UserDataBean)item);			
		}
		public void updateByPuid(ItemDataBeanInterface item) throws DAOException {
			super.updateByPuid((UserDataBean)item);		
		}
	    
    public Collection query(String query, Object[] queryObjects) throws DAOException {
        Connection con = null;
        PreparedStatement pst = null;
		
        // Get the DB connection from the connection pool.
        try {
            con = connFactory.getConnection();        
            log.info(strings[1] + query);

            pst = con.prepareStatement(query);
            // Example: with {start, count, ownerpuid} and queryFlag 0, the values go to parameters
            // 1, 2 and 3; with queryFlag nonzero only start is bound to parameter 1 before the
            // loop stops.
            for (int i = 0; i < queryObjects.length; i++) {
            	pst.setObject(i + 1, queryObjects[i]);
            	// A null element makes toString throw NullPointerException, which the catch
            	// reports as DAOException.
            	log.info(strings[10] + queryObjects[i].toString());
            	if(queryFlag != 0){
            		break;
            	}
            }
            
            return makeCollection(pst.executeQuery());
        } catch (Exception e) {
        	// log the error and send the DAO Exception to the caller.
        	log.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
        	try{
                if (pst != null)  pst.close();
	            if (con != null)  connFactory.free(con);
        	} catch (Exception e) {
            	log.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());        		
        	}
        }
    }
    
    
    /**
     * Rethrows ClassNotFoundException as NoClassDefFoundError, an unchecked error, so the static
     * initializer can call it without a try block.
     */
    static Class classForName(String s)
	{
	try
	{
	return Class.forName(s);
	}
	catch(ClassNotFoundException e)
	{
	throw new NoClassDefFoundError(e.getMessage());
	}
	}
	// Strings shorter than two characters get their first character XOR-ed with 'e'.
	private static char[] decodeChars(String s)
	{
	char ac[] = s.toCharArray();
	int length;
	do
	{
	// Input of two or more characters is returned unchanged; only a one-character input reaches
	// the XOR below.
	length = ac.length;
	if(length >= 2)
	return ac;
	} while(length == 0);
	ac[0] ^= 'e';
	return ac;
	}
	// XORs each character with a repeating five-character key.
	private static String decodeString(char ac[])
	{
	// The key repeats every five positions, so index 7 uses the key for 7 % 5 = 2; the result is
	// interned, so equal decoded strings share one instance.
	int i = 0;
	do
	{
	char c = ac[i];
	char c3;
	switch(i % 5)
	{
	case 0:
	c3 = '0';
	break;
	case 1:
	c3 = '?';
	break;
	case 2:
	c3 = '\005';
	break;
	case 3:
	c3 = 'V';
	break;
	default:
	c3 = 'e';
	break;
	}
	ac[i] = (char)(c ^ c3);
	i++;
	} while(i < ac.length);
	return (new String(ac)).intern();
	} 
}
