package com.norrovia.peer.DAO;

import com.norrovia.peer.DAO.databean.InviteelistDataBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class InviteelistDAO implements PeerDAOInterface
{
	protected NorroviaJDBCConnectionFactory connFactory;

        // Encoded SQL statements and log messages
        private static String[] strings = decipherStringArray(new String[]{
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        });


	private static String[] decipherStringArray(String[] cipheredStrings) {
                char[][] chars = new char[cipheredStrings.length][];
                for (int i = 0; i < cipheredStrings.length; i++)
                        chars[i] = decipherChars(cipheredStrings[i]);
                String[] decipheredStrings = new String[cipheredStrings.length];
                for (int i = 0; i < decipheredStrings.length; i++)
                        decipheredStrings[i]
                        = decipherString(chars[i]);
                return decipheredStrings;
        }

    
        private static char[] decipherChars(String string) {
                char[] cipheredChars = string.toCharArray();
                // Only single-character strings carry this extra mask
                if (cipheredChars.length == 1)
                        cipheredChars[0] ^= 64;
                return cipheredChars;
        }


	private static String decipherString(char[] cipheredChars) {
                for (int i = 0; i < cipheredChars.length; i++) {
                        switch(i % 5) {
                                case 0:
                                        cipheredChars[i] ^= 63;
                                        break;
                                case 1:
                                        cipheredChars[i] ^= 97;
                                        break;
                                case 2:
                                        cipheredChars[i] ^= 117;
                                        break;
                                case 3:
                                        cipheredChars[i] ^= 18;
                                        break;
                                default:
                                        cipheredChars[i] ^= 64;
                                        break;
                        }
                }
                return new String(cipheredChars).intern();
        }



	// Logger for the class
    static Logger logger;

    
    static Class ownClass;
    
	static
	{
        String tmpString = decipherString(decipherChars(""));
		logger = Logger.getLogger(((ownClass == null) ? (ownClass = classForName(tmpString)) : ownClass).getName());
	}
	
	/** 
	 * Default constructor. Create the connection factory reference. 
	 * 
	 * @throws DAOException 
	 */
	public InviteelistDAO() throws DAOException 
	{
		super();
			
		try
		{
			connFactory = new NorroviaJDBCConnectionFactory();
		}
		catch (ConnectionPoolException e)
		{
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
	}

	/**
	 * Find and create a collection of InviteelistDataBean objects based on puid.
	 * 
	 * @param PUIDId id for PUID
	 * 
	 * @return Collection the collection of InviteelistDataBean objects
	 * 
	 * @throws DAOException
	 */
	public Collection findByPuid(String PUIDId) throws DAOException
	{
		Connection conn = null;
		PreparedStatement prepStmt = null;
		
		try
		{
			conn = connFactory.getConnection();
			String sql = strings[14];
			
			logger.debug(strings[12] + sql + strings[17] + PUIDId);
			prepStmt = conn.prepareStatement(sql);
			
			prepStmt.setString(1, PUIDId);
			ResultSet resultSet = prepStmt.executeQuery();
			
			return makeCollection(resultSet);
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
				if (prepStmt != null)
				{
					prepStmt.close();
				}
				if (conn != null)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception ex)
			{
				logger.error(ex.getMessage(), ex);
				throw new DAOException(ex.getMessage());
			}
		}
	}
	
	/**
	 * Find and create a collection of InviteelistDataBean objects based on owner puid.
	 * 
	 * @param ownerPUIDId id for PUID
	 * 
	 * @return Collection the collection of InviteelistDataBean objects
	 * 
	 * @throws DAOException
	 */
	public Collection findByOwnerpuid(String ownerPUIDId) throws DAOException
	{
		Connection conn = null;
		PreparedStatement prepStmt = null;
		
		try
		{
			conn = connFactory.getConnection();
			String sql = strings[30];
			
			logger.debug(strings[12] + sql + strings[17] + ownerPUIDId);
			prepStmt = conn.prepareStatement(sql);
			
			prepStmt.setString(1, ownerPUIDId);
			ResultSet resultSet = prepStmt.executeQuery();
			
			return makeCollection(resultSet);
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
				if (prepStmt != null)
				{
					prepStmt.close();
				}
				if (conn != null)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception ex)
			{
				logger.error(ex.getMessage(), ex);
				throw new DAOException(ex.getMessage());
			}
		}
	}
	
	/**
	 * Find and create a collection of InviteelistDataBean objects based on created.
	 * 
	 * @param createdId create time and date
	 * 
	 * @return Collection the collection of InviteelistDataBean objects
	 * 
	 * @throws DAOException
	 */
	public Collection findByCreated(Timestamp createdId) throws DAOException
	{
		Connection conn = null;
		PreparedStatement prepStmt = null;
		
		try
		{
			conn = connFactory.getConnection();
			String sql = strings[29];
			
			logger.debug(strings[12] + sql + strings[17] + createdId);
			prepStmt = conn.prepareStatement(sql);
			
			prepStmt.setTimestamp(1, createdId);
			ResultSet resultSet = prepStmt.executeQuery();
			
			return makeCollection(resultSet);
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
				if (prepStmt != null)
				{
					prepStmt.close();
				}
				if (conn != null)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception ex)
			{
				logger.error(ex.getMessage(), ex);
				throw new DAOException(ex.getMessage());
			}
		}
	}
	
	/**
	 * Find and create a collection of InviteelistDataBean objects based on name.
	 * 
	 * @param name1 name
	 * 
	 * @return Collection the collection of InviteelistDataBean objects
	 * 
	 * @throws DAOException
	 */
	public Collection findByName(String name1) throws DAOException
	{
		Connection conn = null;
		PreparedStatement prepStmt = null;
		
		try
		{
			conn = connFactory.getConnection();
			String sql = strings[31];
			
			logger.debug(strings[12] + sql + strings[17] + name1);
			prepStmt = conn.prepareStatement(sql);
			
			prepStmt.setString(1, name1);
			ResultSet resultSet = prepStmt.executeQuery();
			
			return makeCollection(resultSet);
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
				if (prepStmt != null)
				{
					prepStmt.close();
				}
				if (conn != null)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception ex)
			{
				logger.error(ex.getMessage(), ex);
				throw new DAOException(ex.getMessage());
			}
		}
	}
	
	/**
	 * Find and create a collection of InviteelistDataBean objects based on target puid.
	 * 
	 * @param targetPUIDId target puid
	 * 
	 * @return Collection the collection of InviteelistDataBean objects
	 * 
	 * @throws DAOException
	 */
	public Collection findByTargetpuid(String targetPUIDId) throws DAOException
	{
		Connection conn = null;
		PreparedStatement prepStmt = null;
		
		try
		{
			conn = connFactory.getConnection();
			String sql = strings[18];
			
			logger.debug(strings[12] + sql + strings[17] + targetPUIDId);
			prepStmt = conn.prepareStatement(sql);
			
			prepStmt.setString(1, targetPUIDId);
			ResultSet resultSet = prepStmt.executeQuery();
			
			return makeCollection(resultSet);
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
				if (prepStmt != null)
				{
					prepStmt.close();
				}
				if (conn != null)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception ex)
			{
				logger.error(ex.getMessage(), ex);
				throw new DAOException(ex.getMessage());
			}
		}
	}
	
	/**
	 * Creates a collection of InviteelistDataBean objects from a JDBC result set.
	 * Processes the resulset object, and transforms it into a collection of
	 * InviteelistDataBean objects.<br>
	 * Each row in the result set table   
	 * represents a single object of the type InviteelistDataBean. <br>
	 *
	 * @param resultSet JDBC result set
	 *
	 * @return Collection of InviteelistDataBean objects
	 * 
	 * @throws DAOException
	 */
	protected Collection makeCollection(ResultSet resultSet) throws DAOException 
	{
		ArrayList returnArray = new ArrayList();
		
		try 
		{
			while (resultSet.next())
			{
				InviteelistDataBean dataBean = new InviteelistDataBean();
				
				
				dataBean.setPuid(resultSet.getString(1));
				
				dataBean.setOwnerpuid(resultSet.getString(2));
				dataBean.setCreated(resultSet.getTimestamp(3));
				dataBean.setName(resultSet.getString(4));
				dataBean.setTargetpuid(resultSet.getString(5));
				
				logger.debug(strings[13] + dataBean);
				
				returnArray.add(dataBean);
			}
		} catch (SQLException ex)
		{
			logger.error(ex.getMessage(), ex);
			throw new DAOException(ex.getMessage());
		}
		
		return returnArray;
	}
	
	/**
	 * Insert an InviteelistDataBean object into the database.<br>
	 *
	 * @param dataBean Insert this javabean into the the database
	 * 
	 * @return newly inserted rows PUID
	 * 
	 * @throws DAOException
	 */
	public String insertByPuid(InviteelistDataBean dataBean) throws DAOException
	{	
		Connection conn = null;
		Statement stmt = null;
		PreparedStatement prepStmt = null;
		
		try
		{
			conn = connFactory.getConnection();
			stmt = conn.createStatement();
			
			stmt.executeUpdate(strings[8]);
			
			String sql = strings[6];
			
			logger.debug(strings[12] + sql);
			prepStmt = conn.prepareStatement(sql);
			prepStmt.setString(1, dataBean.getPuid());
			logger.debug(strings[11] + dataBean.getPuid());
			
			prepStmt.setString(2, dataBean.getOwnerpuid());
			logger.debug(strings[3] + dataBean.getOwnerpuid());
			prepStmt.setTimestamp(3, dataBean.getCreated());
			logger.debug(strings[7] + dataBean.getCreated());
			prepStmt.setString(4, dataBean.getName());
			logger.debug(strings[4] + dataBean.getName());
			prepStmt.setString(5, dataBean.getTargetpuid());
			logger.debug(strings[5] + dataBean.getTargetpuid());
			
			prepStmt.executeUpdate();
			
			stmt.executeUpdate(strings[9]);
			
			stmt.executeUpdate(strings[10]);
			return dataBean.getPuid();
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
				if (prepStmt != null)
				{
					prepStmt.close();
				}
				if (stmt != null)
				{
					stmt.close();
				}
				if (conn != null)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception ex)
			{
				logger.error(ex.getMessage(), ex);
				throw new DAOException(ex.getMessage());
			}
		}
	}
	

	/**
	 * Retrieve a single InviteelistDataBean object from the database.
	 * 
	 * @param PUIDId object Id in the database
	 * 
	 * @return InviteelistDataBean returned javabean
	 * 
	 * @throws DAOException
	 */
	public InviteelistDataBean findDataBeanByPuid(String PUIDId) throws DAOException
	{
		if (PUIDId == null)
		{
			throw new DAOException(strings[15]);
		}
	
		Connection conn = null;
		PreparedStatement prepStmt = null;
		
		try
		{
			conn = connFactory.getConnection();
			String sql = strings[14];
			logger.debug(strings[12] + sql);
			prepStmt = conn.prepareStatement(sql);
			prepStmt.setString(1, PUIDId);
			
			logger.debug(strings[16] + PUIDId);
			ResultSet resultSet = prepStmt.executeQuery();
			resultSet.next();
			
			InviteelistDataBean dataBean = new InviteelistDataBean();
			
			dataBean.setPuid(resultSet.getString(1));
			dataBean.setOwnerpuid(resultSet.getString(2));
			dataBean.setCreated(resultSet.getTimestamp(3));
			dataBean.setName(resultSet.getString(4));
			dataBean.setTargetpuid(resultSet.getString(5));
			
			logger.debug(strings[13] + dataBean);
			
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
				if (prepStmt != null)
				{
					prepStmt.close();
				}
				if (conn != null)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception ex)
			{
				logger.error(ex.getMessage(), ex);
				throw new DAOException(ex.getMessage());
			}
		}
	}
	
	/**
	 * Update the InviteelistDataBean object details in the database.<br>
	 * 
	 * @param dataBean Update this javabean details into the the database
	 * 
	 * @throws DAOException
	 */
	public void updateByPuid(InviteelistDataBean dataBean) throws DAOException
	{
		if (dataBean.getPuid() == null)
		{
			throw new DAOException(strings[25]);
		}
	
		Connection conn = null;
		PreparedStatement prepStmt = null;
		
		try
		{
			conn = connFactory.getConnection();
			String sql = strings[24];
			logger.debug(strings[12] + sql);
			
			prepStmt = conn.prepareStatement(sql);
			
			prepStmt.setString(1, dataBean.getOwnerpuid());
			logger.debug(strings[11] + dataBean.getOwnerpuid());
			prepStmt.setTimestamp(2, dataBean.getCreated());
			logger.debug(strings[3] + dataBean.getCreated());
			prepStmt.setString(3, dataBean.getName());
			logger.debug(strings[7] + dataBean.getName());
			prepStmt.setString(4, dataBean.getTargetpuid());
			logger.debug(strings[4] + dataBean.getTargetpuid());
			
			prepStmt.setString(5, dataBean.getPuid());
			logger.debug(strings[16] + dataBean.getPuid());
			
			prepStmt.executeUpdate();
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
				if (prepStmt != null)
				{
					prepStmt.close();
				}
				if (conn != null)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception ex)
			{
				logger.error(ex.getMessage(), ex);
				throw new DAOException(ex.getMessage());
			}
		}
	}
	
	/**
	 * Counts the number of rows returned by a specific key
	 * 
	 * @param PUIDId id to be counted
	 * @return long number of rows contained by a key from the database
	 * 
	 * @throws DAOException
	 */
	public long findPUIDCount(String PUIDId) throws DAOException
	{
		if (PUIDId == null)
		{
			throw new DAOException(strings[1]);
		}
	
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try 
		{
			conn = connFactory.getConnection();
			pstmt = conn.prepareStatement(strings[28]);
			
			logger.debug(strings[27] + PUIDId);
			pstmt.setString(1, PUIDId);
			
			rs = pstmt.executeQuery();
			rs.next();
			
			long numberRows = rs.getLong(1);
			
			logger.debug(strings[26] + numberRows);
			
			return numberRows;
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
				if (pstmt != null)
				{
					pstmt.close();
				}
				
				if (rs != null)
				{
					rs.close();
				}

				if (conn != null)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception ex)
			{
				logger.error(ex.getMessage(), ex);
				throw new DAOException(ex.getMessage());
			}
		}
	}
		
	/**
	 * Delete an InviteelistDataBean object from the database.
	 * Associated by a key
	 * 
	 * @param PUIDId id to be removed
	 * 
	 * @throws DAOException
	 */
	public void removeByPuid(String PUIDId) throws DAOException
	{
		if (PUIDId == null)
		{
			throw new DAOException(strings[1]);
		}
	
		Connection conn = null;
		PreparedStatement prepStmt = null;
		
		try
		{
			conn = connFactory.getConnection();
			prepStmt = conn.prepareStatement(strings[0]);
			logger.debug(strings[2] + PUIDId);
			prepStmt.setString(1, PUIDId);
			prepStmt.executeUpdate();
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
				if (prepStmt != null)
				{
					prepStmt.close();
				}
				if (conn != null)
				{
					connFactory.free(conn);
				}
			}
			catch (Exception ex)
			{
				logger.error(ex.getMessage(), ex);
				throw new DAOException(ex.getMessage());
			}
		}
	}
	
	/**
	 * Find next sequence for incrementing unique
	 * primary key values.
	 * 
	 * @param conn connection associated connection pool
	 * 
	 * @return long next sequence value
	 * 
	 * @throws DAOException
	 */
	protected long findNextSequence(Connection conn) throws DAOException
	{
		long result = 0;
		
		ResultSet rs = null;
		Statement stmt = null;
		PreparedStatement prepStmt = null;
		
		try 
		{
			stmt = conn.createStatement();
			rs = stmt.executeQuery(strings[22]);
			
			if (rs.next())
			{
				result = rs.getLong(1);
    		
				prepStmt = conn.prepareStatement(strings[21]);
				prepStmt.setLong(1, (result + 1));
				prepStmt.executeUpdate();
			}
			else
			{
				prepStmt = conn.prepareStatement(strings[20]);
				prepStmt.setLong(1, 1001);
				
				logger.debug(strings[23]);
				
				result = 1000;
				prepStmt.executeUpdate();
				prepStmt.close();
			}
			
			logger.debug(strings[19] + result);
			return result;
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
				if (prepStmt != null)
				{
					prepStmt.close();
				}
				if (rs != null)
				{
					rs.close();
				}
				if (stmt != null)
				{
					stmt.close();
				}
			}
			catch (java.sql.SQLException ex)
			{
				logger.error(ex.getMessage(), ex);
				throw new DAOException(ex.getMessage());
			}
		}
	}

	private static Class classForName(String className) {
                try {
                        return Class.forName(className);
                } catch (ClassNotFoundException e) {
                        throw new NoClassDefFoundError
                                      (e.getMessage());
                }
        }
}
