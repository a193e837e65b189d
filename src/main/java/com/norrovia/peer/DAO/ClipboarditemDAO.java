/*
 * Reads and writes clipboard item rows over JDBC, mapping each row's eight columns to a
 * ClipboarditemDataBean in one fixed order: puid, ownerpuid, created, listpuid, itemkey,
 * mediapuid, collectionlistpuid, userpuid. Each public method takes a connection from the factory
 * built in the constructor, runs statement text picked by index from the static strings table, and
 * returns the connection through free in a finally block. The finders bind one parameter and hand
 * the result set to makeCollection, while insert, update, count and remove each work on a single
 * puid. Failures are logged and rethrown as DAOException carrying only the message text.
 */
package com.norrovia.peer.DAO;

import com.norrovia.peer.DAO.databean.ClipboarditemDataBean;

/**
 * Data access object for clipboard item rows.
 */
public class ClipboarditemDAO implements com.norrovia.peer.DAO.PeerDAOInterface
{
	/**
	 * Built once per instance by the constructor and shared by every method here; connections
	 * taken from it go back through free rather than being closed directly.
	 */
	protected com.norrovia.peer.DAO.NorroviaJDBCConnectionFactory connFactory;

	/**
	 * Static fields initialize in textual order and strings is declared further down, so it is
	 * still null at this point; the logger name therefore comes from its own decode call instead
	 * of a table entry.
	 */
	static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(classForName(decode(prepare(""))).getName());

	/**
	 * Default constructor
	 */
	public ClipboarditemDAO()  throws DAOException
	{
		// A pool failure leaves the DAO without a connection source, so the constructor fails as a
		// whole; the ConnectionPoolException is logged with its stack and only its message is
		// passed on.
		try{

			connFactory = new NorroviaJDBCConnectionFactory();

		}catch(ConnectionPoolException cpe){

			logger.error(cpe.getMessage(), cpe);
			throw new DAOException(cpe.getMessage());
		}
	}


	
	/**
	 * Finds ClipboarditemDataBean objects with the given puid
	 * @param puid
	 * @return Collection
	 */
	public java.util.Collection findByPuid(String puid)
	throws DAOException
	{
		// Both start null so the finally block can tell how far setup got before a failure and
		// release only what was actually obtained.
		java.sql.Connection conn = null;
        java.sql.PreparedStatement stmt = null;
		try
		{
					conn = connFactory.getConnection();
			
			// The same table entry is used by findDataBeanByPuid; its single placeholder is bound
			// to puid below.
			String sql = strings[15];
			
			logger.debug(strings[8] + sql + strings[13] + puid);
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, puid);
			
			// makeCollection reads every row before the finally block closes the statement, so the
			// returned list no longer depends on the result set.
			return makeCollection(stmt.executeQuery());
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally
		{
			// An exception thrown from this cleanup replaces whatever the try block returned or
			// threw, so a failed close turns a successful query into a DAOException.
			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
				if (conn != null)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception e)
			{
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

		
	/**
	 * Finds ClipboarditemDataBean objects with the given ownerpuid
	 * @param ownerpuid
	 * @return Collection
	 */
	public java.util.Collection findByOwnerpuid(String ownerpuid)
	throws DAOException
	{
		java.sql.Connection conn = null;
        java.sql.PreparedStatement stmt = null;
		try
		{
					conn = connFactory.getConnection();
			
			// Each finder has its own table entry: 15, 19, 23, 21, 27, 22, 20 and 14 for puid,
			// ownerpuid, created, listpuid, itemkey, mediapuid, collectionlistpuid and userpuid;
			// entries 8 and 13 are the shared log prefixes.
			String sql = strings[19];
			
			logger.debug(strings[8] + sql + strings[13] + ownerpuid);
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, ownerpuid);
			
			return makeCollection(stmt.executeQuery());
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally
		{
			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
				if (conn != null)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception e)
			{
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

		
	/**
	 * Finds ClipboarditemDataBean objects with the given created timestamp
	 * @param created
	 * @return Collection
	 */
	public java.util.Collection findByCreated(java.sql.Timestamp created)
	throws DAOException
	{
		java.sql.Connection conn = null;
        java.sql.PreparedStatement stmt = null;
		try
		{
					conn = connFactory.getConnection();
			
			// This is the only finder bound with a Timestamp instead of a String; the debug line
			// prints the value through its toString.
			String sql = strings[23];
			
			logger.debug(strings[8] + sql + strings[13] + created);
			stmt = conn.prepareStatement(sql);
			// Parameter index 1 is the only placeholder this statement text is bound with.
			stmt.setTimestamp(1, created);
			
			return makeCollection(stmt.executeQuery());
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally
		{
			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
				if (conn != null)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception e)
			{
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

		
	/**
	 * Finds ClipboarditemDataBean objects with the given listpuid
	 * @param listpuid
	 * @return Collection
	 */
	public java.util.Collection findByListpuid(String listpuid)
	throws DAOException
	{
		java.sql.Connection conn = null;
        java.sql.PreparedStatement stmt = null;
		try
		{
					conn = connFactory.getConnection();
			
			// The listpuid query uses entry 21, placed between the collectionlistpuid (20) and
			// mediapuid (22) entries.
			String sql = strings[21];
			
			logger.debug(strings[8] + sql + strings[13] + listpuid);
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, listpuid);
			
			return makeCollection(stmt.executeQuery());
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally
		{
			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
				if (conn != null)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception e)
			{
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

		
	/**
	 * Finds ClipboarditemDataBean objects with the given itemkey
	 * @param itemkey
	 * @return Collection
	 */
	public java.util.Collection findByItemkey(String itemkey)
	throws DAOException
	{
		java.sql.Connection conn = null;
        java.sql.PreparedStatement stmt = null;
		try
		{
					conn = connFactory.getConnection();
			
			// Entry 27 holds the itemkey query, outside the 14 to 23 range the other finders use.
			String sql = strings[27];
			
			logger.debug(strings[8] + sql + strings[13] + itemkey);
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, itemkey);
			
			return makeCollection(stmt.executeQuery());
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally
		{
			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
				if (conn != null)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception e)
			{
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

		
	/**
	 * Finds ClipboarditemDataBean objects with the given mediapuid
	 * @param mediapuid
	 * @return Collection
	 */
	public java.util.Collection findByMediapuid(String mediapuid)
	throws DAOException
	{
		java.sql.Connection conn = null;
        java.sql.PreparedStatement stmt = null;
		try
		{
					conn = connFactory.getConnection();
			
			// Same shape as the other finders: one String parameter, then makeCollection.
			String sql = strings[22];
			
			logger.debug(strings[8] + sql + strings[13] + mediapuid);
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, mediapuid);
			
			return makeCollection(stmt.executeQuery());
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally
		{
			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
				if (conn != null)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception e)
			{
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

		
	/**
	 * Finds ClipboarditemDataBean objects with the given collectionlistpuid
	 * @param collectionlistpuid
	 * @return Collection
	 */
	public java.util.Collection findByCollectionlistpuid(String collectionlistpuid)
	throws DAOException
	{
		java.sql.Connection conn = null;
        java.sql.PreparedStatement stmt = null;
		try
		{
					conn = connFactory.getConnection();
			
			// Entry 20 serves the collectionlistpuid lookup.
			String sql = strings[20];
			
			logger.debug(strings[8] + sql + strings[13] + collectionlistpuid);
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, collectionlistpuid);
			
			return makeCollection(stmt.executeQuery());
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally
		{
			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
				if (conn != null)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception e)
			{
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

		
	/**
	 * Finds ClipboarditemDataBean objects with the given userpuid
	 * @param userpuid
	 * @return Collection
	 */
	public java.util.Collection findByUserpuid(String userpuid)
	throws DAOException
	{
		java.sql.Connection conn = null;
        java.sql.PreparedStatement stmt = null;
		try
		{
					conn = connFactory.getConnection();
			
			// Entry 14 serves the userpuid lookup.
			String sql = strings[14];
			
			logger.debug(strings[8] + sql + strings[13] + userpuid);
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, userpuid);
			
			return makeCollection(stmt.executeQuery());
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally
		{
			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
				if (conn != null)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception e)
			{
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

		
	/**
	 * Make collection
	 * @param rst
	 * @return Collection
	 */
	protected java.util.Collection makeCollection(java.sql.ResultSet rst) throws DAOException
	{
		// The caller owns the result set and closes it through its statement; this method only
		// reads rows forward.
		java.util.Collection collection = new java.util.ArrayList();
		ClipboarditemDataBean dataBean = null;

		try
		{
			// An empty result set skips the loop and yields an empty list, never null.
			while(rst.next())
			{
				// The counter restarts at 1 for every row; trace: puid reads column 1, ownerpuid
				// 2, created 3 as a Timestamp, listpuid 4, and so on up to userpuid at 8, so the
				// query's column order must match these setters.
				int i = 1;
				dataBean = new ClipboarditemDataBean();
																dataBean.setPuid(rst.getString(i++));
																dataBean.setOwnerpuid(rst.getString(i++));
				// Two setters share this line; listpuid reads column 4 right after created.
				dataBean.setCreated(rst.getTimestamp(i++));												dataBean.setListpuid(rst.getString(i++));
																dataBean.setItemkey(rst.getString(i++));
																dataBean.setMediapuid(rst.getString(i++));
																dataBean.setCollectionlistpuid(rst.getString(i++));
																dataBean.setUserpuid(rst.getString(i++));
				
				logger.debug(strings[16]+ dataBean);



				collection.add(dataBean);
			}
		}
		catch(java.sql.SQLException se)
		{
			logger.error(se.getMessage(), se);
			throw new DAOException(se.getMessage());
		}

		return collection;
	}

	
						
	/**
	 * Create a new row in the database table using values in the ClipboarditemDataBean 
	 * @param aClipboarditemDataBean

	 */
	public String insertByPuid(ClipboarditemDataBean aClipboarditemDataBean)
	throws DAOException
	{
				
		java.sql.Connection conn = null;
        java.sql.Statement newstmt = null;
	    java.sql.PreparedStatement stmt = null;

		try
		{


			conn = connFactory.getConnection();
			
			// A plain Statement on the same connection runs entry 1 before the insert and entries
			// 7 then 10 after it, in that order, so all four statements share one connection.
			newstmt = conn.createStatement();
			newstmt.executeUpdate(strings[1]);
			String sql = strings[0];

			logger.debug(strings[8] + sql);
			stmt = conn.prepareStatement(sql);
			// Placeholders 1 to 8 are bound in the same column order makeCollection reads,
			// starting with puid and ending with userpuid.
			int i = 1;

			//set another field
			stmt.setString(i++, aClipboarditemDataBean.getPuid());
			logger.debug(strings[11]+ aClipboarditemDataBean.getPuid());				
			//set another field
			stmt.setString(i++, aClipboarditemDataBean.getOwnerpuid());
			logger.debug(strings[2]+ aClipboarditemDataBean.getOwnerpuid());				
			//set another field
			stmt.setTimestamp(i++, aClipboarditemDataBean.getCreated());
			logger.debug(strings[3]+ aClipboarditemDataBean.getCreated());				
			//set another field
			stmt.setString(i++, aClipboarditemDataBean.getListpuid());
			logger.debug(strings[9]+ aClipboarditemDataBean.getListpuid());				
			//set another field
			stmt.setString(i++, aClipboarditemDataBean.getItemkey());
			logger.debug(strings[12]+ aClipboarditemDataBean.getItemkey());				
			//set another field
			stmt.setString(i++, aClipboarditemDataBean.getMediapuid());
			logger.debug(strings[5]+ aClipboarditemDataBean.getMediapuid());				
			//set another field
			stmt.setString(i++, aClipboarditemDataBean.getCollectionlistpuid());
			logger.debug(strings[6]+ aClipboarditemDataBean.getCollectionlistpuid());				
			//set another field
			stmt.setString(i++, aClipboarditemDataBean.getUserpuid());
			logger.debug(strings[4]+ aClipboarditemDataBean.getUserpuid());			
			// If the insert throws, entries 7 and 10 are skipped and control goes straight to the
			// catch block.
			stmt.executeUpdate();

			newstmt.executeUpdate(strings[7]);
			newstmt.executeUpdate(strings[10]);

			// No key is generated here; the result is whatever puid the caller placed in the bean,
			// null included.
			return aClipboarditemDataBean.getPuid();
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally
		{
			try
			{
				// Both statements are closed before the connection goes back to the factory.
				if (stmt != null)
				{
					stmt.close();
				}
				if (newstmt != null)
				{
					newstmt.close();
				}
				if (conn != null)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception e)
			{
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}
						

	/**
	 * Finds the ClipboarditemDataBean object with the given puid
	 */
	public ClipboarditemDataBean findDataBeanByPuid(String puid)
	throws DAOException
	{

		// A null puid is refused before any connection is taken, so nothing needs releasing on
		// this path.
		if (puid == null)
		{
			throw new DAOException(strings[18]);
		}

		java.sql.Connection conn = null;
		java.sql.PreparedStatement stmt = null;

		try
		{

			conn = connFactory.getConnection();
			
			final String sql = strings[15];
			logger.debug(strings[8] + sql);

			stmt = conn.prepareStatement(sql);
			stmt.setString(1, puid);
		
			logger.debug(strings[17] + puid);

			java.sql.ResultSet rst = stmt.executeQuery();

			rst.next();

			// Columns are read by fixed position 1 to 8 instead of a counter, in the same order
			// makeCollection uses.
			ClipboarditemDataBean dataBean = new ClipboarditemDataBean();
																dataBean.setPuid(rst.getString(1));
																dataBean.setOwnerpuid(rst.getString(2));
				dataBean.setCreated(rst.getTimestamp(3));												dataBean.setListpuid(rst.getString(4));
																dataBean.setItemkey(rst.getString(5));
																dataBean.setMediapuid(rst.getString(6));
																dataBean.setCollectionlistpuid(rst.getString(7));
																dataBean.setUserpuid(rst.getString(8));
				
			logger.debug(strings[16]+ dataBean);
			return dataBean;
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}

		finally
		{
			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
				 if (conn != null)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception e)
			{
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}

	}


		
	/**
	 * Update a row in the database using ClipboarditemDataBean object, matched by its puid
	 * @param aClipboarditemDataBean

	 */
	public void updateByPuid(ClipboarditemDataBean aClipboarditemDataBean)
	throws DAOException
	{
		// The puid selects the row to change, so a bean without one is refused up front; a null
		// bean fails here with a NullPointerException that is not wrapped, since this line is
		// outside the try.
		if (aClipboarditemDataBean.getPuid() == null)
		{
			throw new DAOException(strings[32]);
		}

		java.sql.Connection conn = null;
        java.sql.PreparedStatement stmt = null;

		try 
		{
			
			conn = connFactory.getConnection();
			
			String sql = strings[31];
			
			logger.debug(strings[8] + sql);
			stmt = conn.prepareStatement(sql);
			// The seven non-key fields fill parameters 1 to 7, ownerpuid through userpuid, and
			// puid goes last as parameter 8, so entry 31 takes the key in its final placeholder.
			int i = 1;
															//set another field
			stmt.setString(i++, aClipboarditemDataBean.getOwnerpuid());
			logger.debug(strings[11]+ aClipboarditemDataBean.getOwnerpuid());																//set another field
			stmt.setTimestamp(i++, aClipboarditemDataBean.getCreated());
			logger.debug(strings[2]+ aClipboarditemDataBean.getCreated());													//set another field
			stmt.setString(i++, aClipboarditemDataBean.getListpuid());
			logger.debug(strings[3]+ aClipboarditemDataBean.getListpuid());																//set another field
			stmt.setString(i++, aClipboarditemDataBean.getItemkey());
			logger.debug(strings[9]+ aClipboarditemDataBean.getItemkey());																//set another field
			stmt.setString(i++, aClipboarditemDataBean.getMediapuid());
			logger.debug(strings[12]+ aClipboarditemDataBean.getMediapuid());																//set another field
			stmt.setString(i++, aClipboarditemDataBean.getCollectionlistpuid());
			logger.debug(strings[5]+ aClipboarditemDataBean.getCollectionlistpuid());																//set another field
			stmt.setString(i++, aClipboarditemDataBean.getUserpuid());
			logger.debug(strings[6]+ aClipboarditemDataBean.getUserpuid());		//set criteria
		
			stmt.setString(i++, aClipboarditemDataBean.getPuid());
			logger.debug(strings[17]+ aClipboarditemDataBean.getPuid());
	
			// The affected-row count is not checked, so an unknown puid completes without error.
			stmt.executeUpdate();

		}
		catch (Exception e)
		{ 
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally
		{
			try 
			{
				if (stmt != null)
				{
					stmt.close(); 
				}
				if (conn != null)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception e)
			{
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	} 

	

		
	/**
	 * Returns number of rows in table with given primary key.
	 * @param puid
	 * @return long
	 */
	 public long findPUIDCount(String puid)
		 throws DAOException
	 {

		// The same message entry, 26, is used by removeByPuid for its null check.
		if (puid == null)
		{
			throw new DAOException(strings[26]);
		}

		java.sql.Connection conn = null;
		java.sql.ResultSet rst = null;
		java.sql.PreparedStatement stmt = null;

		try
		{

			conn = connFactory.getConnection();

			final String sql = strings[28];

			stmt = conn.prepareStatement(sql);			
			logger.debug(strings[29] + puid);

			stmt.setString(1, puid);
		
			// Entry 28 is run with the puid as its only parameter; entries 29 and 30 are the log
			// prefixes for input and result.
			rst = stmt.executeQuery();

			rst.next();

			long count = 0;

			// The result is whatever column 1 of the first row holds, read with getLong; the 0
			// assigned above is always overwritten on this path.
			count = rst.getLong(1);
			logger.debug(strings[30]+ count);
			return count;
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}

		finally
		{
			try
			{
				// Cleanup closes the statement, then the result set, then frees the connection.
				if (stmt != null)
				{
					stmt.close();
				}
				if (rst != null)
				{
					rst.close();
				}
				 if (conn != null)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception e)
			{
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

		
	/**
	 * Remove a row from the database using given primary key.
	 * @param puid
	 */
	public void removeByPuid(String puid)
	throws DAOException
	{
		// A null key is refused before a connection is borrowed.
		if (puid == null)
		{
			throw new DAOException(strings[26]);
		}
	
		java.sql.Connection conn = null;
		java.sql.PreparedStatement stmt = null;

		try
		{
			conn = connFactory.getConnection();
		
			final String sql = strings[25];
			stmt = conn.prepareStatement(sql);			
			logger.debug(strings[24] + puid);

			stmt.setString(1, puid);
		
			// The affected-row count is ignored, so removing a puid that has no row finishes
			// silently.
			stmt.executeUpdate();
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}

		finally 
		{
			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
				if (conn != null)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception e)
			{
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}
	
	
						
	/**
	 * Reads the current sequence value through the given connection and stores
	 * the next one. When no value is stored yet, 1000 is returned and 1001 stored.
	 */
	protected long findNextSequence(java.sql.Connection conn) throws DAOException
	{
		// The -1 is only a starting value; both branches assign the real value before it is
		// returned.
		long pkid = -1;
		java.sql.ResultSet rst = null;
        java.sql.Statement stmt = null;
		java.sql.PreparedStatement preparedStmt = null;

		try
		{

			// Everything runs on the caller's connection, which is never freed here, so the caller
			// owns it and any transaction around this read followed by a write.
			stmt = conn.createStatement();
			rst = stmt.executeQuery(strings[34]);


			// Trace: if the stored value is 1041, that value is returned and 1042 is written back
			// through entry 36.
			if (rst.next())
			{
				pkid = rst.getLong(1);

				preparedStmt = conn.prepareStatement(strings[36]);
				preparedStmt.setLong(1, pkid+1);

				preparedStmt.executeUpdate();

			} else {
				// With no stored row, entry 37 writes 1001 and 1000 is returned; the next call
				// then reads 1001, returns it and stores 1002.
				preparedStmt = conn.prepareStatement(strings[37]);
				preparedStmt.setLong(1, 1001);
				pkid = 1000;

				logger.debug(strings[33]);

				preparedStmt.executeUpdate();
				// This statement is closed here and again in the finally block; closing an already
				// closed JDBC statement has no effect.
				preparedStmt.close();
			
			}
		   

			logger.debug(strings[35]+ pkid);

			return pkid;
		}
		catch(Exception e)
		{
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally
		{
			try
			{
				// The prepared statement, the result set and the plain statement are closed in
				// that order, and the connection is left open for the caller.
				if (preparedStmt != null)
				{
					preparedStmt.close();
				}
				if (rst != null)
				{
					rst.close();
				}
				if (stmt != null)
				{
					stmt.close();
				}
			}
			catch(java.sql.SQLException se)
			{
				logger.error(se.getMessage(), se);
				throw new DAOException(se.getMessage());
			}
		}

	}


	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the logger field can
	 * call this during static initialization without a throws clause; a bad name makes class
	 * initialization fail.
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

	/**
	 * Turns a masked string into its characters; a single character gets an extra XOR.
	 */
	private static char[] prepare(String s)
	{
		// toCharArray returns a new array, so the XOR steps change that copy and leave the
		// argument string untouched.
		char[] chars = s.toCharArray();
		// Only a one-character input gets this extra XOR with 0x3d; decode then applies its
		// index-0 key on top of it.
		if (chars.length == 1)
		{
			chars[0] ^= 0x3d;
		}
		return chars;
	}

	/**
	 * Undoes the repeating five-value XOR mask of the string table.
	 */
	private static String decode(char[] chars)
	{
		// Each character is XORed in place with a key chosen by its index modulo 5; for example,
		// index 7 gives 7 % 5 = 2 and key 86, and index 10 wraps back to key 125.
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 125;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 86;
					break;
				case 3:
					key = 119;
					break;
				default:
					key = 61;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the pooled canonical instance, so equal table entries share one String
		// object.
		return new String(chars).intern();
	}


	/**
	 *  Static reference to the strings array
	 */
	private static String [] strings = {decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare(""))};

}
