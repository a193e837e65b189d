/*
 * Maps rows of one table to CollectionlistDataBean objects and back over JDBC. Each public method
 * takes a Connection from the factory built in the constructor and hands it back with free in a
 * finally block. Each finder binds one value into a prepared statement taken from the static
 * strings table, and makeCollection turns the ResultSet into beans. Insert, single fetch and
 * update use the same nine-column order that makeCollection reads. Every SQL or pool failure is
 * logged with its stack trace and rethrown as a DAOException that carries only the message.
 */
package com.norrovia.peer.DAO;

import com.norrovia.peer.DAO.databean.CollectionlistDataBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Its only instance field is connFactory; each method opens and frees its own connection and
 * statements, so no JDBC object outlives a call.
 */
public class CollectionlistDAO implements PeerDAOInterface {
	/**
	 * Set once in the constructor and the source of every connection used here; each connection
	 * taken is handed back with free rather than closed directly.
	 */
	protected NorroviaJDBCConnectionFactory connFactory;
	// encoded statements and log texts, decoded once at class load
	private static String[] strings = {
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars("")),
		xorChars(xorChars(""))
	};
	// logging
	static Class logClass;
	/**
	 * Runs during class initialization after strings has been filled, while logClass is still
	 * null, so the ternary always calls loadClass once and stores the result; the logger is named
	 * after that class, and a failed lookup surfaces as NoClassDefFoundError.
	 */
	static Logger log = Logger.getLogger(
			(logClass == null ?
				(logClass = loadClass(
					xorChars(
						xorChars("")
					)
				)
				)
			: logClass)
			.getName()
		);

	// creates the connection factory
	public CollectionlistDAO() throws DAOException {
		try {
			// A ConnectionPoolException here aborts construction; the trace is logged, but only
			// the message is passed on in the DAOException.
			connFactory = new NorroviaJDBCConnectionFactory();
		} catch (ConnectionPoolException e) {
			log.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
	}

	public Collection findByPuid(String puid) throws DAOException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = connFactory.getConnection();
			// The statement at index 18 takes one string parameter and is shared with
			// findDataBeanByPuid; entries 1 and 2 are the prefixes for the logged statement text
			// and its bound value.
			String statement = strings[18];
			log.debug(strings[1] + statement +
				strings[2] + puid);
			stmt = conn.prepareStatement(statement);
			stmt.setString(1, puid);
			// makeCollection reads the whole ResultSet before the finally block closes the
			// statement, and under JDBC closing the statement also closes that ResultSet.
			return makeCollection(stmt.executeQuery());
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			// A failure while closing or freeing is also rethrown as DAOException; thrown from
			// finally, it replaces the return value already computed or the exception from the try
			// block.
			try {
				if (stmt != null)
					stmt.close();
				// Runs on success and on failure alike, so each connection taken in the try block
				// goes back to the factory.
				if (conn != null)
					connFactory.free(conn);
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	public Collection findByOwnerpuid(String ownerpuid) throws DAOException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = connFactory.getConnection();
			// Same pattern as findByPuid, with the one-parameter statement at index 25 bound to
			// the owner puid.
			String statement = strings[25];
			log.debug(strings[1] + statement +
				strings[2] + ownerpuid);
			stmt = conn.prepareStatement(statement);
			stmt.setString(1, ownerpuid);
			return makeCollection(stmt.executeQuery());
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (conn != null)
					connFactory.free(conn);
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	public Collection findByCreated(Timestamp created)
	throws DAOException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = connFactory.getConnection();
			// The statement at index 0 takes a single Timestamp parameter, bound with setTimestamp
			// below.
			String statement = strings[0];
			log.debug(strings[1] + statement +
				strings[2] + created);
			stmt = conn.prepareStatement(statement);
			stmt.setTimestamp(1, created);
			return makeCollection(stmt.executeQuery());
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (conn != null)
					connFactory.free(conn);
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	public Collection findByName(String name) throws DAOException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = connFactory.getConnection();
			// The statement at index 3, bound to the name string.
			String statement = strings[3];
			log.debug(strings[1] + statement +
				strings[2] + name);
			stmt = conn.prepareStatement(statement);
			stmt.setString(1, name);
			return makeCollection(stmt.executeQuery());
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (conn != null)
					connFactory.free(conn);
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	public Collection findByDescription(String description)
	throws DAOException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = connFactory.getConnection();
			// The statement at index 4, bound to the description string.
			String statement = strings[4];
			log.debug(strings[1] + statement +
				strings[2] + description);
			stmt = conn.prepareStatement(statement);
			stmt.setString(1, description);
			return makeCollection(stmt.executeQuery());
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (conn != null)
					connFactory.free(conn);
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	public Collection findByContenttype(String contenttype)
	throws DAOException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = connFactory.getConnection();
			// The statement at index 26, bound to the content type string.
			String statement = strings[26];
			log.debug(strings[1] + statement +
				strings[2] + contenttype);
			stmt = conn.prepareStatement(statement);
			stmt.setString(1, contenttype);
			return makeCollection(stmt.executeQuery());
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (conn != null)
					connFactory.free(conn);
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	public Collection findByMediapuid(String mediapuid) throws DAOException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = connFactory.getConnection();
			// The statement at index 24, bound to the media puid string.
			String statement = strings[24];
			log.debug(strings[1] + statement +
				strings[2] + mediapuid);
			stmt = conn.prepareStatement(statement);
			stmt.setString(1, mediapuid);
			return makeCollection(stmt.executeQuery());
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (conn != null)
					connFactory.free(conn);
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * Builds one bean per row in cursor order, reading columns by position 1 to 9, so every select
	 * used here must return its columns in that order. With no rows it returns an empty list,
	 * never null. The ResultSet is not closed here; the caller closes its statement.
	 */
	protected Collection makeCollection(ResultSet rs) throws DAOException {
		Collection col = new ArrayList();
		try {
			while (rs.next()) {
				CollectionlistDataBean data = new CollectionlistDataBean();
				data.setPuid(rs.getString(1));
				data.setOwnerpuid(rs.getString(2));
				data.setCreated(rs.getTimestamp(3));
				data.setName(rs.getString(4));
				data.setDescription(rs.getString(5));
				data.setContenttype(rs.getString(6));
				data.setMediapuid(rs.getString(7));
				// getBoolean returns false for SQL NULL, so a row with no flag reads as not
				// public.
				data.setIspublic(rs.getBoolean(8));
				data.setAlbumPassword(rs.getString(9));
				log.debug(strings[36] + data);
				col.add(data);
			}
		} catch (SQLException e) {
			log.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		return col;
	}

	/**
	 * Uses two statements on one connection. A plain Statement runs entry 10 before the insert and
	 * entries 16 and 9 after it. The prepared statement at index 12 binds nine values in
	 * makeCollection's column order. The returned key is the puid the caller put in the bean;
	 * nothing is generated here.
	 */
	public String insertByPuid(CollectionlistDataBean dataBean)
	throws DAOException {
		Statement sth = null;
		PreparedStatement stmt = null;
		Connection conn = null;
		try {
			conn = connFactory.getConnection();
			sth = conn.createStatement();
			// Runs on the same connection as the insert, so it shares that session.
			sth.executeUpdate(strings[10]);
			String statement = strings[12];
			log.debug(strings[1] + statement);
			stmt = conn.prepareStatement(statement);
			stmt.setString(1, dataBean.getPuid());
			log.debug(strings[5] + dataBean.getPuid());
			stmt.setString(2, dataBean.getOwnerpuid());
			log.debug(strings[8] + dataBean.getOwnerpuid());
			stmt.setTimestamp(3, dataBean.getCreated());
			log.debug(strings[6] + dataBean.getCreated());
			stmt.setString(4, dataBean.getName());
			log.debug(strings[13] + dataBean.getName());
			stmt.setString(5, dataBean.getDescription());
			log.debug(strings[14] + dataBean.getDescription());
			stmt.setString(6, dataBean.getContenttype());
			log.debug(strings[11] + dataBean.getContenttype());
			stmt.setString(7, dataBean.getMediapuid());
			log.debug(strings[7] + dataBean.getMediapuid());
			stmt.setBoolean(8, dataBean.getIspublic());
			log.debug(strings[17] + dataBean.getIspublic());
			stmt.setString(9, dataBean.getAlbumPassword());
			// the album password itself is never written to the log
			log.debug(strings[15] + "****");
			// If this insert throws, control jumps to the catch block and entries 16 and 9 are
			// never run.
			stmt.executeUpdate();
			sth.executeUpdate(strings[16]);
			sth.executeUpdate(strings[9]);
			return dataBean.getPuid();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				// my statement was open, so i close it here
				if (sth != null)
					sth.close();
				if (conn != null)
					connFactory.free(conn);
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * A null puid is rejected before a connection is taken, so nothing needs freeing on that path.
	 */
	public CollectionlistDataBean findDataBeanByPuid(String puid)
	throws DAOException {
		CollectionlistDataBean ret = null;
		if (puid == null) {
			throw new DAOException(strings[37]);
		}
		PreparedStatement stmt = null;
		Connection conn = null;
		try {
			conn = connFactory.getConnection();
			String statement = strings[18];
			log.debug(strings[1] + statement);
			stmt = conn.prepareStatement(statement);
			stmt.setString(1, puid);
			log.debug(strings[34] + puid);
			// Only the first row of the index-18 query is read.
			ResultSet rs = stmt.executeQuery();
			rs.next();
			// Fills the same nine columns by position as makeCollection, so a change to the column
			// order must be made in both places.
			ret = new CollectionlistDataBean();
			ret.setPuid(rs.getString(1));
			ret.setOwnerpuid(rs.getString(2));
			ret.setCreated(rs.getTimestamp(3));
			ret.setName(rs.getString(4));
			ret.setDescription(rs.getString(5));
			ret.setContenttype(rs.getString(6));
			ret.setMediapuid(rs.getString(7));
			ret.setIspublic(rs.getBoolean(8));
			ret.setAlbumPassword(rs.getString(9));
			log.debug(strings[36] + ret);
			return ret;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (conn != null)
					connFactory.free(conn);
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	public void updateByPuid(CollectionlistDataBean dataBean)
	throws DAOException {
		// A null dataBean throws NullPointerException here, outside the try block, so it is not
		// wrapped in DAOException.
		if (dataBean.getPuid() == null) {
			throw new DAOException(strings[33]);
		}
		PreparedStatement stmt = null;
		Connection conn = null;
		try {
			conn = connFactory.getConnection();
			String statement = strings[35];
			log.debug(strings[1] + statement);
			stmt = conn.prepareStatement(statement);
			// Parameters 1 to 8 carry every column except puid, in makeCollection order; puid goes
			// last as parameter 9 because it selects the row to change.
			stmt.setString(1, dataBean.getOwnerpuid());
			log.debug(strings[5] + dataBean.getOwnerpuid());
			stmt.setTimestamp(2, dataBean.getCreated());
			log.debug(strings[8] + dataBean.getCreated());
			stmt.setString(3, dataBean.getName());
			log.debug(strings[6] + dataBean.getName());
			stmt.setString(4, dataBean.getDescription());
			log.debug(strings[13] + dataBean.getDescription());
			stmt.setString(5, dataBean.getContenttype());
			log.debug(strings[14] + dataBean.getContenttype());
			stmt.setString(6, dataBean.getMediapuid());
			log.debug(strings[11] + dataBean.getMediapuid());
			stmt.setBoolean(7, dataBean.getIspublic());
			log.debug(strings[7] + dataBean.getIspublic());
			stmt.setString(8, dataBean.getAlbumPassword());
			// the album password itself is never written to the log
			log.debug(strings[17] + "****");
			stmt.setString(9, dataBean.getPuid());
			log.debug(strings[34] + dataBean.getPuid());
			// The update count is discarded, so an unknown puid finishes without error.
			stmt.executeUpdate();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (conn != null)
					connFactory.free(conn);
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * Returns the long in column 1 of the first row of the statement at index 28; a null puid is
	 * rejected with message entry 30, the same one removeByPuid uses.
	 */
	public long findPUIDCount(String puid) throws DAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement stmt = null;
		long count = 0;
		if (puid == null) {
			throw new DAOException(strings[30]);
		}
		try {
			conn = connFactory.getConnection();
			// Unlike the finders, this method logs only the bound puid, not the statement text.
			stmt = conn.prepareStatement(strings[28]);
			log.debug(strings[29] + puid);
			stmt.setString(1, puid);
			rs = stmt.executeQuery();
			rs.next();
			// The count is logged and returned from inside try; a close failure in finally would
			// still replace it with a DAOException.
			count = rs.getLong(1);
			log.debug(strings[27] + count);
			return count;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (rs != null)
					rs.close();
				if (conn != null)
					connFactory.free(conn);
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * Deletes through entry 32 and ignores the affected row count, so removing a missing puid is
	 * silent.
	 */
	public void removeByPuid(String puid) throws DAOException {
		Connection conn = null;
		PreparedStatement stmt = null;
		if (puid == null) {
			throw new DAOException(strings[30]);
		}
		try {
			conn = connFactory.getConnection();
			stmt = conn.prepareStatement(strings[32]);
			log.debug(strings[31] + puid);
			stmt.setString(1, puid);
			stmt.executeUpdate();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (conn != null)
					connFactory.free(conn);
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * Works on the caller's connection and neither frees nor commits it, so connection handling
	 * and any transaction stay with the caller. It reads the counter with entry 21. If a row
	 * exists, it writes back current+1 with entry 19. Otherwise it creates the row with entry 22.
	 * For example, a stored 1042 returns 1042 and leaves 1043; with no row it stores 1001 and
	 * returns 1000.
	 */
	protected long findNextSequence(Connection conn) throws DAOException {
		long current = 1000;
		//value used when no sequence is stored yet
		Statement stmt = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(strings[21]);
			// Only the first row is used, even if the query returns more.
			if (rs.next()) {
				current = rs.getLong(1);
				pstmt = conn.prepareStatement(strings[19]);
				// increment the counter
				pstmt.setLong(1, current + 1);
				pstmt.executeUpdate();
			} else { // initialize the sequence
				pstmt = conn.prepareStatement(strings[22]);
				pstmt.setLong(1, current + 1);
				log.debug(strings[20]);
				pstmt.executeUpdate();
				// Closing here and again in finally is allowed, because JDBC makes a second close
				// have no effect.
				pstmt.close();
			}
			log.debug(strings[23] + current);
			return current;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
				}
				if (rs != null) {
					rs.close();
				}
				// The Statement is closed last; the connection itself is left open for the caller.
				if (stmt != null) {
					stmt.close();
				}
			} catch (SQLException se) {
				log.error(se.getMessage(), se);
				throw new DAOException(se.getMessage());
			}
		}
	}
	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError so it can
	 * be called from a static field initializer, which may not throw checked exceptions.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// single-character strings get their only character masked
	private static char[] xorChars(String val) {
		// Only one-character input is changed; empty and longer input passes through untouched.
		// For example, 'A' (0x41) becomes 0x58 here, and the per-position pass then XORs index 0
		// again with 0x15, giving 0x4D.
		char[] arr = val.toCharArray();
		if (arr.length == 1) {
			arr[0] = (char)( (int)arr[0] ^ 0x19 );
		}
		return arr;
	}
	
	/**
	 * XORs each char in place with a key chosen by its position modulo 5. The keys are 0x15, 0x16,
	 * 0x21, 0x6c, 0x19, repeating, so index 7 uses 0x21. It writes into the array it is given
	 * rather than a copy.
	 */
	private static String xorChars(char[] val) {
		char[] arr = val;
		for (int i = 0; i < arr.length; i++) {
			arr[i] = (char)( (int)arr[i] ^ (int)(i%5==0?0x15:i%5==1?0x16:i%5==2?0x21:
		i%5==3?0x6c:0x19) );
		}
		// intern makes equal results share one String instance, so table entries with the same
		// text are the same object.
		return new String(arr).intern();
	}
}
