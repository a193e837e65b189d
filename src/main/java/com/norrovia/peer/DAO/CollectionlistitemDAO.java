/*
 * Maps rows of seven columns to and from CollectionlistitemDataBean objects through JDBC, with all
 * SQL text and log labels taken by index from a table of strings built at class load. Each public
 * method borrows a connection from the instance's connection factory, binds its arguments to a
 * prepared statement, runs it, and hands the connection back in a finally block. Finder results
 * pass through makeCollection, which turns each row into a bean in column order 1 to 7. Any
 * failure is logged and rethrown as a DAOException that keeps only the message.
 */
package com.norrovia.peer.DAO;

import com.norrovia.peer.DAO.databean.CollectionlistitemDataBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class CollectionlistitemDAO implements PeerDAOInterface
{
	/**
	 * Table of statement texts and log labels that the methods reach by fixed index, so reordering
	 * or removing an entry changes which statement or label every method uses; some indices are
	 * shared, such as 12 before query text in every method and 23 in both findByPuid and
	 * findDataBeanByPuid.
	 */
	private static String[] strings = {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
	};
	/**
	 * Set once by the constructor and used by every public method to borrow and free connections.
	 */
	protected NorroviaJDBCConnectionFactory connFactory;
	/**
	 * The class name passes through classForName, so a failed lookup makes static initialisation
	 * of this class fail.
	 */
	static Logger log = Logger.getLogger(classForName(decodeString(decodeChars(""))).getName());

	public CollectionlistitemDAO()
		throws DAOException
		{
			// A pool failure while building the factory becomes a DAOException, so a caller never
			// gets an instance without a connection factory.
			try
			{
				connFactory = new NorroviaJDBCConnectionFactory();
			}
			catch (ConnectionPoolException e)
			{
				log.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}	
	
	/**
	 * The finders below share one pattern: bind the single argument as parameter 1 of a stored
	 * query, then map every returned row through makeCollection.
	 */
	public Collection findByPuid(String puid) throws DAOException
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		
		try
		{
			conn = connFactory.getConnection();
			String q = strings[23];
			log.debug(strings[12] + q + strings[20] + puid);
			stmt = conn.prepareStatement(q);
			stmt.setString(1, puid);
			// The rows are read before the finally block closes the statement, which matters
			// because closing a JDBC statement also closes its result set.
			return makeCollection(stmt.executeQuery());
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally
		{
			// An exception thrown while closing or freeing replaces any exception already
			// propagating from the try block, so only the later message reaches the caller.
			try
			{
				if (null != stmt)
				{
					stmt.close();
				}
				if (null != conn)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception exc)
			{
				log.error(exc.getMessage(), exc);
				throw new DAOException(exc.getMessage());
			}
		}
	}
	/**
	 * Same flow as findByPuid, but binds ownerpuid to the query at index 35.
	 */
	public Collection findByOwnerpuid(String ownerpuid) throws DAOException
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		
		try
		{
			conn = connFactory.getConnection();
			String q = strings[35];
			log.debug(strings[12] + q + strings[20] + ownerpuid);
			stmt = conn.prepareStatement(q);
			stmt.setString(1, ownerpuid);
			return makeCollection(stmt.executeQuery());
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally
		{
			try
			{
				if (null != stmt)
				{
					stmt.close();
				}
				if (null != conn)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception exc)
			{
				log.error(exc.getMessage(), exc);
				throw new DAOException(exc.getMessage());
			}
		}
	}
	/**
	 * Binds a Timestamp, so matching depends on how the database compares timestamp values, not on
	 * string equality.
	 */
	public Collection findByCreated(Timestamp created) throws DAOException
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		
		try
		{
			conn = connFactory.getConnection();
			String q = strings[26];
			log.debug(strings[12] + q + strings[20] + created);
			stmt = conn.prepareStatement(q);
			stmt.setTimestamp(1, created);
			return makeCollection(stmt.executeQuery());
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally
		{
			try
			{
				if (null != stmt)
				{
					stmt.close();
				}
				if (null != conn)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception exc)
			{
				log.error(exc.getMessage(), exc);
				throw new DAOException(exc.getMessage());
			}
		}
	}
	/**
	 * Same flow, binding listpuid to the query at index 19.
	 */
	public Collection findByListpuid(String listpuid) throws DAOException
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		
		try
		{
			conn = connFactory.getConnection();
			String q = strings[19];
			log.debug(strings[12] + q + strings[20] + listpuid);
			stmt = conn.prepareStatement(q);
			stmt.setString(1, listpuid);
			return makeCollection(stmt.executeQuery());
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally
		{
			try
			{
				if (null != stmt)
				{
					stmt.close();
				}
				if (null != conn)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception exc)
			{
				log.error(exc.getMessage(), exc);
				throw new DAOException(exc.getMessage());
			}
		}
	}
	/**
	 * Same flow, binding subjectpuid to the query at index 33.
	 */
	public Collection findBySubjectpuid(String subjectpuid) throws DAOException
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		
		try
		{
			conn = connFactory.getConnection();
			String q = strings[33];
			log.debug(strings[12] + q + strings[20] + subjectpuid);
			stmt = conn.prepareStatement(q);
			stmt.setString(1, subjectpuid);
			return makeCollection(stmt.executeQuery());
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally
		{
			try
			{
				if (null != stmt)
				{
					stmt.close();
				}
				if (null != conn)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception exc)
			{
				log.error(exc.getMessage(), exc);
				throw new DAOException(exc.getMessage());
			}
		}
	}
	/**
	 * The only finder with a numeric parameter, bound with setLong.
	 */
	public Collection findByOrderinlist(long orderinlist) throws DAOException
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		
		try
		{
			conn = connFactory.getConnection();
			String q = strings[27];
			log.debug(strings[12] + q + strings[20] + orderinlist);
			stmt = conn.prepareStatement(q);
			stmt.setLong(1, orderinlist);
			return makeCollection(stmt.executeQuery());
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally
		{
			try
			{
				if (null != stmt)
				{
					stmt.close();
				}
				if (null != conn)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception exc)
			{
				log.error(exc.getMessage(), exc);
				throw new DAOException(exc.getMessage());
			}
		}
	}
	/**
	 * Same flow, binding annotation to the query at index 34.
	 */
	public Collection findByAnnotation(String annotation) throws DAOException
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		
		try
		{
			conn = connFactory.getConnection();
			String q = strings[34];
			log.debug(strings[12] + q + strings[20] + annotation);
			stmt = conn.prepareStatement(q);
			stmt.setString(1, annotation);
			return makeCollection(stmt.executeQuery());
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally
		{
			try
			{
				if (null != stmt)
				{
					stmt.close();
				}
				if (null != conn)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception exc)
			{
				log.error(exc.getMessage(), exc);
				throw new DAOException(exc.getMessage());
			}
		}
	}

  
  /**
   * Returns an empty list, not null, when the result set has no rows; the caller owns the result
   * set and its statement.
   */
  protected Collection makeCollection(ResultSet rs)
    throws DAOException
  {
    ArrayList alist = new ArrayList();

    try
    {
      while (rs.next())
      {
        CollectionlistitemDataBean collectionlistitem = new CollectionlistitemDataBean();
        collectionlistitem.setPuid( rs.getString(1) );
collectionlistitem.setOwnerpuid( rs.getString(2) );
collectionlistitem.setCreated( rs.getTimestamp(3) );
collectionlistitem.setListpuid( rs.getString(4) );
collectionlistitem.setSubjectpuid( rs.getString(5) );
// Column 6 is read with getLong, so a SQL NULL there becomes 0 in the bean.
collectionlistitem.setOrderinlist( rs.getLong(6) );
collectionlistitem.setAnnotation( rs.getString(7) );
        log.debug(strings[25] + collectionlistitem);
        alist.add(collectionlistitem);
      }
    }
    catch (SQLException se)
    {
      log.error(se.getMessage(), se);
      throw new DAOException(se.getMessage());
    }

    return alist;
  }
  
  /**
   * Inserts one row from the bean and returns the bean's own puid, so the caller must set the puid
   * before calling; no key is generated here.
   */
  public String insertByPuid(
  CollectionlistitemDataBean collectionlistitemDB)
  	throws DAOException
  {
    Connection        conn = null;
    PreparedStatement stmt = null;
	Statement			stmt2 = null;
    try
    {
      conn = connFactory.getConnection();
	  // A plain Statement on the same connection runs the statements at indices 28, 31 and 30
	  // around the insert, so all of them share one database session.
	  stmt2 = conn.createStatement();
	  // Runs before the insert is prepared; if it fails, the insert never runs.
	  stmt2.executeUpdate(strings[28]);
      String q = strings[32];
      log.debug(strings[12] + q);
      stmt = conn.prepareStatement(q);
      // Parameters 1 to 7 follow the same column order that makeCollection reads, from puid
      // through annotation.
      stmt.setString(1, collectionlistitemDB.getPuid());
		log.debug(strings[9] + collectionlistitemDB.getPuid());
		stmt.setString(2, collectionlistitemDB.getOwnerpuid());
		log.debug(strings[15] + collectionlistitemDB.getOwnerpuid());
		stmt.setTimestamp(3, collectionlistitemDB.getCreated());
		log.debug(strings[11] + collectionlistitemDB.getCreated());
		stmt.setString(4, collectionlistitemDB.getListpuid());
		log.debug(strings[17] + collectionlistitemDB.getListpuid());
		stmt.setString(5, collectionlistitemDB.getSubjectpuid());
		log.debug(strings[16] + collectionlistitemDB.getSubjectpuid());
		stmt.setLong(6, collectionlistitemDB.getOrderinlist());
		log.debug(strings[18] + collectionlistitemDB.getOrderinlist());
		stmt.setString(7, collectionlistitemDB.getAnnotation());
		log.debug(strings[29] + collectionlistitemDB.getAnnotation());
      stmt.executeUpdate();
	  // These two follow the insert in this order and run only if the insert succeeded.
	  stmt2.executeUpdate(strings[31]);
      stmt2.executeUpdate(strings[30]);
    }
    catch (Exception e)
    {
      log.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    }
    finally
    {
      try
      {
		if (null != stmt)
        {
          stmt.close();
        }
        if (null != stmt2)
		{
		stmt2.close();
		}
        if (null != conn)
        {
          connFactory.free(conn);
        }
      }
      catch (Exception exc)
      {
        log.error(exc.getMessage(), exc);
        throw new DAOException(exc.getMessage());
      }
    }
	// Reached only when the try and finally blocks finish without an exception.
	return collectionlistitemDB.getPuid();
  }
  
  
  /**
   * Loads a single bean by puid using the same query as findByPuid; a matching row is expected,
   * since only the first row is read.
   */
  public CollectionlistitemDataBean findDataBeanByPuid(String puid)
    throws DAOException
  {
    // A null puid is rejected before any connection is taken.
    if (puid == null)
    {
      throw new DAOException(strings[24]);
    }

    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;

    try
    {
      conn = connFactory.getConnection();
      String q = strings[23];
      log.debug(strings[12] + q);
      stmt = conn.prepareStatement(q);
      stmt.setString(1, puid);
      log.debug(strings[14] + puid);
    
      rs = stmt.executeQuery();
      // The return value of next() is not checked, so the column reads below assume the cursor
      // landed on a row.
      rs.next();
      CollectionlistitemDataBean collectionlistitem = new CollectionlistitemDataBean();
      collectionlistitem.setPuid( rs.getString(1) );
collectionlistitem.setOwnerpuid( rs.getString(2) );
collectionlistitem.setCreated( rs.getTimestamp(3) );
collectionlistitem.setListpuid( rs.getString(4) );
collectionlistitem.setSubjectpuid( rs.getString(5) );
collectionlistitem.setOrderinlist( rs.getLong(6) );
collectionlistitem.setAnnotation( rs.getString(7) );
      log.debug(strings[25] + collectionlistitem);
      return collectionlistitem;
    }
    catch (Exception e)
    {
      log.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    }
    finally
    {
      try
      {
        if (null != stmt)
        {
          stmt.close();
        }

        if (null != conn)
        {
          connFactory.free(conn);
        }
      }
      catch (Exception exc)
      {
        log.error(exc.getMessage(), exc);
        throw new DAOException(exc.getMessage());
      }
    }
  }
      
  /**
   * Rewrites all six non-key columns of the row whose puid matches the bean's.
   */
  public void updateByPuid(
    CollectionlistitemDataBean collectionlistitemDB)
  	throws DAOException
  {
    // The puid is the key of the update, so a null one is rejected before a connection is taken.
    if (collectionlistitemDB.getPuid() == null)
    {
      throw new DAOException(strings[10]);
    }

    Connection        conn = null;
    PreparedStatement stmt = null;
    try
    {
      conn = connFactory.getConnection();
      String q = strings[13];
      log.debug(strings[12] + q);
      stmt = conn.prepareStatement(q);
		// The six data columns take parameters 1 to 6 in the makeCollection order, starting from
		// ownerpuid.
		stmt.setString(1, collectionlistitemDB.getOwnerpuid());
		log.debug(strings[9] + collectionlistitemDB.getOwnerpuid());
		stmt.setTimestamp(2, collectionlistitemDB.getCreated());
		log.debug(strings[15] + collectionlistitemDB.getCreated());
		stmt.setString(3, collectionlistitemDB.getListpuid());
		log.debug(strings[11] + collectionlistitemDB.getListpuid());
		stmt.setString(4, collectionlistitemDB.getSubjectpuid());
		log.debug(strings[17] + collectionlistitemDB.getSubjectpuid());
		stmt.setLong(5, collectionlistitemDB.getOrderinlist());
		log.debug(strings[16] + collectionlistitemDB.getOrderinlist());
		stmt.setString(6, collectionlistitemDB.getAnnotation());
		log.debug(strings[18] + collectionlistitemDB.getAnnotation());
		// The puid is bound last, as parameter 7, for the statement's key condition.
		stmt.setString(7, collectionlistitemDB.getPuid());
		log.debug(strings[14] + collectionlistitemDB.getPuid());
      stmt.executeUpdate();
    }
    catch (Exception e)
    {
      log.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    }
    finally
    {
      try
      {
        if (null != stmt)
        {
          stmt.close();
        }

        if (null != conn)
        {
          connFactory.free(conn);
        }
      }
      catch (Exception exc)
      {
        log.error(exc.getMessage(), exc);
        throw new DAOException(exc.getMessage());
      }
    }
  }
  
  /**
   * Returns the number read from column 1 of the first row of the query at index 3.
   */
  public long findPUIDCount(String puid)
  	throws DAOException
  {
    if (puid == null)
    {
      // Uses the same null-check message, index 2, as removeByPuid.
      throw new DAOException(strings[2]);
    }

    Connection conn = null;
    ResultSet rs = null;
    PreparedStatement stmt = null;

    try
    {
      conn = connFactory.getConnection();
	  stmt = conn.prepareStatement (strings[3]);
      log.debug(strings[0] + puid);
      stmt.setString(1, puid);
      rs = stmt.executeQuery();
      // A count query returns one row, so the first next() positions on it.
      rs.next();
      long count = rs.getLong(1);
      log.debug(strings[1] + count);
      return count;
    }
    catch (Exception e)
    {
      log.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    }
    finally
    {
      try
      {
        if (null != stmt)
        {
          stmt.close();
        }

        // Unlike the other methods, this one also closes its result set explicitly.
        if (null != rs)
        {
          rs.close();
        }

        if (null != conn)
        {
          connFactory.free(conn);
        }
      }
      catch (Exception exc)
      {
        log.error(exc.getMessage(), exc);
        throw new DAOException(exc.getMessage());
      }
    }
  }
  
  /**
   * Deletes by puid; no count of affected rows is checked, so an unknown puid completes without
   * error.
   */
  public void removeByPuid(String puid)
  	throws DAOException
  {
    if (puid == null)
    {
      throw new DAOException(strings[2]);
    }

    Connection conn = null;
    PreparedStatement stmt = null;

    try
    {
      conn = connFactory.getConnection();
      stmt = conn.prepareStatement(strings[22]);
      log.debug(strings[21] + puid);
      stmt.setString(1, puid);
      stmt.executeUpdate();
    }
    catch (Exception e)
    {
      log.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    }
    finally
    {
      try
      {
        if (null != stmt)
        {
          stmt.close();
        }

        if (null != conn)
        {
          connFactory.free(conn);
        }
      }
      catch (Exception exc)
      {
        log.error(exc.getMessage(), exc);
        throw new DAOException(exc.getMessage());
      }
    }
  }

  /**
   * Reads a stored counter, stores the next value and returns the one read; the caller owns the
   * connection, so it is used but never freed here.
   */
  protected long findNextSequence(Connection conn)
  	throws DAOException
  {
    ResultSet rs = null;
    Statement stmt = null;
    PreparedStatement pstmt = null;
    try
    {
      stmt = conn.createStatement();
      // A row present means the counter already exists; no row means it must be created.
      rs = stmt.executeQuery(strings[6]);

      if (rs.next())
      {
        long sequence = rs.getLong(1);

        pstmt = conn.prepareStatement(strings[7]);
        // Stores sequence + 1 and returns sequence, so a stored 1005 yields 1005 and leaves 1006
        // for the next caller.
        pstmt.setLong(1, sequence + 1);
        pstmt.executeUpdate();

        log.debug(strings[8] + sequence);
        return sequence;
      }
      else
      {
        // First use: 1001 is stored and 1000 returned, matching the read-then-advance pattern of
        // the other branch.
        pstmt = conn.prepareStatement(strings[4]);
        pstmt.setLong(1, 1001);
        log.debug(strings[5]);
        pstmt.executeUpdate();
        pstmt.close();
        log.debug(strings[8] + 1000);

        return 1000;
      }
    }
    catch (Exception e)
    {
      log.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    }
    finally
    {
      try
      {
        if (pstmt != null)
          pstmt.close();
        if (rs != null)
          rs.close();
        if (stmt != null)
          stmt.close();
      }
      catch (SQLException se)
      {
        log.error(se.getMessage(), se);
        throw new DAOException(se.getMessage());
      }
    }
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked error so it can be called from a
   * static field initialiser.
   */
  static Class classForName(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  // A single-character string gets its only character xored with a fixed key.
  private static char[] decodeChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1)
    {
      chars[0] ^= 6;
    }
    return chars;
  }

  // Xors every character with a five-value rolling key.
  private static String decodeString(char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 118;
          break;
        case 1:
          key = 4;
          break;
        case 2:
          key = 33;
          break;
        case 3:
          key = 1;
          break;
        default:
          key = 6;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning lets equal decoded strings share one instance.
    return new String(chars).intern();
  }
}
