/*
 * Reads and advances rows of an id-sequence table through JDBC connections taken from a shared
 * pool. The constructor creates a NorroviaJDBCConnectionFactory. Each finder borrows a connection,
 * runs one prepared query with one bound value, turns the rows into IdsequenceDataBean objects
 * through makeCollection, then closes the statement and hands the connection back.
 * findNextSequence works on a connection the caller passes in and leaves it open, so the caller
 * owns that connection and any transaction around its read-then-write. All SQL text and log
 * prefixes come from the static strings array, which is filled during class initialization.
 */
package com.norrovia.peer.DAO;

import com.norrovia.peer.DAO.databean.IdsequenceDataBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * IdsequenceDAO is used to fetch and save id sequence data.
 *
 */
public class IdsequenceDAO {
	  /**
	   * Every instance shares the one static pool inside the factory, so creating many DAOs does
	   * not create more pools.
	   */
	  protected NorroviaJDBCConnectionFactory connFactory;
	/** Logger */
	static Logger logger = Logger.getLogger(classForName(decode(decode(""))).getName());

    /**
	  * Constructor
	  * Creates its own NorroviaJDBCConnectionFactory.
	  *
	  */

	 public IdsequenceDAO()
	 throws DAOException
	 {
		 try {
		 
			 this.connFactory = new NorroviaJDBCConnectionFactory();
		 } catch (ConnectionPoolException e) {
			// Callers see only DAOException; the original exception is logged here, but only its
			// message is carried forward, not the exception itself.
			logger.error(e.getMessage(), e);
		 	throw new DAOException (e.getMessage());
		 }
	 }

	 /********* findBy<column-name> methods **************/
	public Collection findBySequencename(java.lang.String sequencename)
	throws DAOException
	 {
	
		Connection con = null;
		PreparedStatement ps = null;
		try{
			con = this.connFactory.getConnection();
			// strings[1] is the query text; sequencename is bound to its first placeholder below.
			String _sql = strings[1];
			
			logger.debug(strings[0] + _sql + strings[2] + sequencename);
			ps = con.prepareStatement(_sql);
			ps.setString(1,sequencename);
			// The ResultSet is not closed here; closing ps in the finally block also closes its
			// current ResultSet, as JDBC requires.
			return makeCollection(ps.executeQuery());
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
		    throw new DAOException (e.getMessage());
		}
		finally {
			// An exception thrown in this block replaces any exception already leaving the try
			// block.
			try{
				 if (ps != null){
					 ps.close();
				 }
				 // The connection is returned to the pool through free rather than closed, so the
				 // next caller can reuse it.
				 if (con != null) {
				 	this.connFactory.free(con);
				 }		 
		  } catch (Exception ee) {
			logger.error(ee.getMessage(), ee);
		  	throw new DAOException (ee.getMessage());
		  }
		}
	 }  
	 
	/**
	 * findByIndex
	 * @param index
	 * @return Collection Arraylist of IdsequenceDataBean.java object having the index mentioned in the parameter
	 * Fetches record based on the index mentioned as the parameter
	 * @throws DAOException
	 */
	public Collection findByIndex(long index)
	throws DAOException
	 {


		Connection con = null;
		PreparedStatement ps = null;
		try{
			con = this.connFactory.getConnection();
			String _sql = strings[3];
			
			logger.debug(strings[0] + _sql + strings[2] + index);
			ps = con.prepareStatement(_sql);

			// The index is bound as a long to the first placeholder of strings[3].
			ps.setLong(1,index);
			return makeCollection(ps.executeQuery());
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
		  	throw new DAOException (e.getMessage());
		}
		finally {
			try{
			
				 if (ps != null){
					 ps.close();
				 }   
				 if (con != null) {
				 	this.connFactory.free(con);
				 }
		  } catch (Exception ee) {
			logger.error(ee.getMessage(), ee);
		  	throw new DAOException (ee.getMessage());
		  }
		}
	 }


	/********* Utility methods **************/

	protected Collection makeCollection(ResultSet rs)
	throws DAOException
	{
		// Column 1 maps to the sequence name and column 2 to the index; an empty result gives an
		// empty list, never null.
		Collection col = new ArrayList();
		try{
			while (rs.next()){
				IdsequenceDataBean db = new IdsequenceDataBean();
				db.setSequencename(rs.getString(1));
				db.setIndex(rs.getLong(2));
				logger.debug(strings[9] + db);
				col.add(db);
			// If the shared loopFlag is non-zero, only the first row is collected; with its
			// starting value of 0, every row is read.
			if (NorroviaJDBCConnectionFactory.loopFlag!=0)
				break;
			}
			return col;
		}
		catch (SQLException e) {
			logger.error(e.getMessage(), e);
		  throw new DAOException (e.getMessage());
		}
	}

	/**
	 * Reads the current sequence value and stores the next one.
	 * When no value exists yet, the sequence is started and 1000 is returned.
	 */
	protected long findNextSequence(Connection con)
	throws DAOException
	{
		// This method never closes or frees con; the caller must release it.
		ResultSet rs = null;
		Statement stmt = null;
		PreparedStatement pstmt = null;
		try{
			stmt = con.createStatement();
			rs = stmt.executeQuery(strings[7]);
			long seqNum = 0;
			// Existing value: seqNum+1 is stored and the value read is returned. For example, a
			// stored 1005 becomes 1006 and the caller gets 1005.
			if( rs.next() ) {
				seqNum = rs.getLong(1);
				pstmt = con.prepareStatement(strings[4]);
				pstmt.setLong(1, seqNum+1);
				pstmt.executeUpdate();
			} else {
				// No row: strings[5] stores 1001 and 1000 is returned, so the first two calls
				// return 1000 and then 1001.
				pstmt = con.prepareStatement(strings[5]);
				pstmt.setLong(1, 1001);
				logger.debug(strings[8]);
				seqNum = 1000;
				pstmt.executeUpdate();
				pstmt.close();
			}
			logger.debug(strings[6] + seqNum);
			return seqNum;

		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new DAOException (e.getMessage());
		}
		finally {
			try{
				if (pstmt != null)
					pstmt.close();
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
			} catch (SQLException ee) {
				logger.error(ee.getMessage(), ee);
			  throw new DAOException (ee.getMessage());
			}
		}
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
	 * method can be called from a static field initializer.
	 */
	static  Class classForName(String className){
	    try {
	      return Class.forName(className);
	    }
	    catch( ClassNotFoundException ex ) {
	      throw new NoClassDefFoundError(ex.getMessage());
	    }
	}
	/**
	 * A one-character input has its only char XORed with 5; longer input comes back as its plain
	 * char array.
	 */
	private static char[] decode(String en)
	{
		char[] input = en.toCharArray();
		// never returns for an empty string
		while (input.length == 0)
			;
		if (input.length < 2)
			input[0] ^= 5;
		return input;
	}
	private static char[] InternalMap(char[] input){
		for(int i=0;i<input.length;i++)
			input[i]=Internal(input[i],i);
		return input;
	}
	/**
	 * The XOR key cycles with position: indices 0 to 4 use 45, 29, 93, 81 and 5, and index 7
	 * reuses index 2's key, 93. Applying the same XOR twice restores the original char.
	 */
	private static char Internal(char in ,int i){			
		int m = i%5;
		switch (m) {
			 case 0 :
				 m = 45;
				 break;
			 case 1 :
				 m = 29;
				 break;
			 case 2 :
				 m = 93;
				 break;
			 case 3 :
				 m = 81;
				 break;
			 default :				 
				 m = 5;
		}
		return ((char)(in^m));
	}
	/**
	 * Changes the given array in place, then interns the result, so equal texts share one String
	 * instance.
	 */
	private static String decode(char[] in)
	{
		return new String(InternalMap(in)).intern();
	}
/**
 * Indices are used by position throughout the class, so reordering entries changes which SQL or
 * log text each method uses.
 */
private static String[] strings = {
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		};}
