/*
 * Maps database rows to PeerDataBean objects and back over JDBC. Each finder binds one value into
 * a prepared statement, runs it and hands the result set to makeCollection, while the insert,
 * update, remove and count methods bind bean fields by position. Each public data method borrows a
 * connection from connFactory and returns it with free in a finally block, after closing its
 * statements. All statement and log text comes from the static strings array, which getString
 * fills during class initialization. Failures are logged and rethrown as DAOException carrying
 * only the original message.
 */
package com.norrovia.peer.DAO;

import com.norrovia.peer.DAO.databean.PeerDataBean;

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
 * Each instance owns its own connection factory; the logger and the strings table are static,
 * built once when the class loads and shared by all instances.
 */
public class PeerDAO implements PeerDAOInterface {
	/**
	 * Set only in the constructor; methods take a connection per call and hand it back through
	 * free, so no connection is kept between calls.
	 */
	protected NorroviaJDBCConnectionFactory connFactory;
    static Class loggerClass;
	/**
	 * loggerClass starts null, so the first evaluation loads the class named by the getString
	 * result through classForName and uses that class's name as the logger name.
	 */
	static Logger logger = Logger.getLogger((loggerClass == null
			? (loggerClass = classForName(getString(""))) : loggerClass)
			.getName());

	/**
	 * A ConnectionPoolException from building the factory is logged with its stack trace, but the
	 * DAOException thrown keeps only the message, not the cause.
	 */
	public PeerDAO() throws DAOException {
		try {
			connFactory = new NorroviaJDBCConnectionFactory();
		} catch (ConnectionPoolException e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
	}
	
	public Collection findByPuid(String puid) throws DAOException {
		PreparedStatement ps = null;
		Connection dbConn = null;
		try {
			dbConn = connFactory.getConnection();
			// The same statement text at strings[11] also serves findDataBeanByPuid, so changing
			// it affects both lookups.
			String s = strings[11];
			// strings[2] and strings[9] are labels shared by every finder's debug line, placed
			// around the statement text and the bound value.
			logger.debug(strings[2]+s+strings[9]+puid);
			ps = dbConn.prepareStatement(s);
			ps.setString(1, puid);
			// makeCollection reads the whole result set before the finally block closes ps, which
			// also closes the result set under JDBC.
			return makeCollection(ps.executeQuery());
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			// An exception thrown from this cleanup replaces the method's return value or any
			// exception already in flight, because a throw in finally takes precedence.
			try {
				if (ps != null) ps.close();
				if (dbConn != null) connFactory.free(dbConn);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	public Collection findByOwnerpuid(String ownerpuid) throws DAOException {
		PreparedStatement ps = null;
		Connection dbConn = null;
		try {
			dbConn = connFactory.getConnection();
			String s = strings[33];
			logger.debug(strings[2]+s+strings[9]+ownerpuid);
			ps = dbConn.prepareStatement(s);
			ps.setString(1, ownerpuid);
			return makeCollection(ps.executeQuery());
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (ps != null) ps.close();
				if (dbConn != null) connFactory.free(dbConn);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	public Collection findByCreated(Timestamp created) throws DAOException {
		PreparedStatement ps = null;
		Connection dbConn = null;
		try {
			dbConn = connFactory.getConnection();
			String s = strings[25];
			logger.debug(strings[2]+s+strings[9]+created);
			ps = dbConn.prepareStatement(s);
			// This finder binds a Timestamp rather than a string, so the parameter keeps its SQL
			// timestamp type.
			ps.setTimestamp(1, created);
			return makeCollection(ps.executeQuery());
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (ps != null) ps.close();
				if (dbConn != null) connFactory.free(dbConn);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	public Collection findByName(String name) throws DAOException {
		PreparedStatement ps = null;
		Connection dbConn = null;
		try {
			dbConn = connFactory.getConnection();
			String s = strings[26];
			logger.debug(strings[2]+s+strings[9]+name);
			ps = dbConn.prepareStatement(s);
			ps.setString(1, name);
			return makeCollection(ps.executeQuery());
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (ps != null) ps.close();
				if (dbConn != null) connFactory.free(dbConn);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	public Collection findByPhotopuid(String photopuid) throws DAOException {
		PreparedStatement ps = null;
		Connection dbConn = null;
		try {
			dbConn = connFactory.getConnection();
			String s = strings[10];
			logger.debug(strings[2]+s+strings[9]+photopuid);
			ps = dbConn.prepareStatement(s);
			ps.setString(1, photopuid);
			return makeCollection(ps.executeQuery());
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (ps != null) ps.close();
				if (dbConn != null) connFactory.free(dbConn);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	public Collection findByStatus(String status) throws DAOException {
		PreparedStatement ps = null;
		Connection dbConn = null;
		try {
			dbConn = connFactory.getConnection();
			String s = strings[32];
			logger.debug(strings[2]+s+strings[9]+status);
			ps = dbConn.prepareStatement(s);
			ps.setString(1, status);
			return makeCollection(ps.executeQuery());
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (ps != null) ps.close();
				if (dbConn != null) connFactory.free(dbConn);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}
	
	/**
	 * Copies columns 1 to 6 by position into a new bean per row, so every select handed in must
	 * return puid, ownerpuid, created, name, photopuid and status in that order; no rows gives an
	 * empty ArrayList. The result set is not closed here; the caller's statement close handles it.
	 */
	protected Collection makeCollection(ResultSet rs)
			throws DAOException {
		Collection c = new ArrayList();
		try {
			while (rs.next()) {
				PeerDataBean puidDB = new PeerDataBean();
				puidDB.setPuid(rs.getString(1));
				puidDB.setOwnerpuid(rs.getString(2));
				puidDB.setCreated(rs.getTimestamp(3));
				puidDB.setName(rs.getString(4));
				puidDB.setPhotopuid(rs.getString(5));
				puidDB.setStatus(rs.getString(6));
				logger.debug(strings[13]+puidDB);
				c.add(puidDB);
			}
		} catch (SQLException e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		return c;
	}

	/**
	 * Writes the caller's bean as a new row; the key is supplied by the caller, not generated
	 * here.
	 */
	public String insertByPuid(PeerDataBean puidDB) throws DAOException {
		Connection dbConn = null;
		Statement s = null;
		PreparedStatement ps = null;
		try {
			dbConn = connFactory.getConnection();
			s = dbConn.createStatement();
			// The statement at strings[22] runs on a separate plain Statement over the same
			// connection before the insert, and strings[24] then strings[21] run after it, so the
			// three bracket the insert in that fixed order.
			s.executeUpdate(strings[22]);
			String insStmt = strings[20];
			logger.debug(strings[2]+insStmt);
			ps = dbConn.prepareStatement(insStmt);
			ps.setString(1, puidDB.getPuid());
			logger.debug(strings[1]+puidDB.getPuid());
			ps.setString(2, puidDB.getOwnerpuid());
			logger.debug(strings[7]+puidDB.getOwnerpuid());
			ps.setTimestamp(3, puidDB.getCreated());
			logger.debug(strings[0]+puidDB.getCreated());
			ps.setString(4, puidDB.getName());
			logger.debug(strings[4]+puidDB.getName());
			ps.setString(5, puidDB.getPhotopuid());
			logger.debug(strings[8]+puidDB.getPhotopuid());
			ps.setString(6, puidDB.getStatus());
			logger.debug(strings[23]+puidDB.getStatus());
			// Parameters 1 to 6 follow the same column order that makeCollection reads.
			ps.executeUpdate();
			s.executeUpdate(strings[24]);
			s.executeUpdate(strings[21]);
			// Returns the puid the caller set on the bean, unchanged.
			return puidDB.getPuid();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (ps != null) ps.close();
				if (s != null) s.close();
				if (dbConn != null) connFactory.free(dbConn);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * A null puid is rejected before any connection is taken, so no connection is borrowed for it.
	 */
	public PeerDataBean findDataBeanByPuid(String puid) throws DAOException {
		if (puid == null) {
			throw new DAOException(strings[12]);
		}
		PreparedStatement ps = null;
		Connection dbConn = null;
		try {
			dbConn = connFactory.getConnection();
			String insStmt = strings[11];
			logger.debug(strings[2]+insStmt);
			ps = dbConn.prepareStatement(insStmt);
			ps.setString(1, puid);
			logger.debug(strings[6]+puid);
			ResultSet rs = ps.executeQuery();
			// Only the first row is read; any further rows matching the puid are ignored.
			rs.next();
			PeerDataBean b = new PeerDataBean();
			b.setPuid(rs.getString(1));
			b.setOwnerpuid(rs.getString(2));
			b.setCreated(rs.getTimestamp(3));
			b.setName(rs.getString(4));
			b.setPhotopuid(rs.getString(5));
			b.setStatus(rs.getString(6));
			logger.debug(strings[13]+b);
			return b;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (ps != null) ps.close();
				if (dbConn != null) connFactory.free(dbConn);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	public void updateByPuid(PeerDataBean puidDB) throws DAOException {
		// puidDB itself is dereferenced here outside the try, so a null bean raises a
		// NullPointerException rather than a DAOException.
		if (puidDB.getPuid() == null) {
			throw new DAOException(strings[5]);
		}
		PreparedStatement ps = null;
		Connection dbConn = null;
		try {
			dbConn = connFactory.getConnection();
			String s = strings[3];
			logger.debug(strings[2]+s);
			ps = dbConn.prepareStatement(s);
			ps.setString(1, puidDB.getOwnerpuid());
			logger.debug(strings[1]+puidDB.getOwnerpuid());
			ps.setTimestamp(2, puidDB.getCreated());
			logger.debug(strings[7]+puidDB.getCreated());
			ps.setString(3, puidDB.getName());
			logger.debug(strings[0]+puidDB.getName());
			ps.setString(4, puidDB.getPhotopuid());
			logger.debug(strings[4]+puidDB.getPhotopuid());
			ps.setString(5, puidDB.getStatus());
			logger.debug(strings[8]+puidDB.getStatus());
			// Unlike the insert, the puid is bound last as parameter 6, after the five fields
			// being written.
			ps.setString(6, puidDB.getPuid());
			logger.debug(strings[6]+puidDB.getPuid());
			ps.executeUpdate();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (ps != null) ps.close();
				if (dbConn != null) connFactory.free(dbConn);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * Returns the long in column 1 of the first row of the statement at strings[16], bound with
	 * the given puid.
	 */
	public long findPUIDCount(String puid) throws DAOException {
		if (puid == null) {
			throw new DAOException(
					strings[17]);
		}
		PreparedStatement ps = null;
		Connection dbConn = null;
		ResultSet rs = null;
		try {
			dbConn = connFactory.getConnection();
			String insStmt =  strings[16];
			ps = dbConn.prepareStatement(insStmt);
			logger.debug(strings[15]+puid);
			ps.setString(1, puid);
			rs = ps.executeQuery();
			rs.next();
			long puidCount = rs.getLong(1);
			logger.debug(strings[14]+puidCount);
			return puidCount;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (ps != null) ps.close();
				if (rs != null) rs.close();
				if (dbConn != null) connFactory.free(dbConn);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * Shares the null-check message strings[17] with findPUIDCount; the statement at strings[19]
	 * runs with the puid as its only parameter.
	 */
	public void removeByPuid(String puid) throws DAOException {
		if (puid == null) {
			throw new DAOException(
					strings[17]);
		}
		PreparedStatement ps = null;
		Connection dbConn = null;
		try {
			dbConn = connFactory.getConnection();
			ps = dbConn
					.prepareStatement(strings[19]);
			logger.debug(strings[18]+puid);
			ps.setString(1, puid);
			ps.executeUpdate();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (ps != null) ps.close();
				if (dbConn != null) connFactory.free(dbConn);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}
	
	/**
	 * Reads a stored counter on the caller's connection and advances it. If a row exists holding
	 * 1005, it returns 1005 and writes 1006. If no row exists, it inserts 1001 and returns 1000,
	 * so the next call returns 1001.
	 */
	protected long findNextSequence(Connection dbConn) throws DAOException {
		PreparedStatement ps = null;
		Statement s = null;
		ResultSet rs = null;
		String selectString = strings[30];
		String updateString = strings[29];
		String insertString = strings[28];
		long newId = 0;
		try {
			s = dbConn.createStatement();
			rs = s.executeQuery(selectString);
			if (rs.next()) {
				newId = rs.getLong(1);
				ps = dbConn.prepareStatement(updateString);
				ps.setLong(1, newId + 1);
				ps.executeUpdate();
			} else {
				ps = dbConn.prepareStatement(insertString);
				ps.setLong(1,1001);
				logger.debug(strings[31]);
				newId = 1000;
				ps.executeUpdate();
				ps.close();
			}
			logger.debug(strings[27]+newId);
			return newId;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			// The connection belongs to the caller and is neither freed nor closed here; only the
			// statements and the result set are closed.
			try {
				if (ps != null) ps.close();
				if (rs != null) rs.close();
				if (s != null) s.close();
			} catch (SQLException e) {
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

    /**
     * ClassNotFoundException becomes NoClassDefFoundError because this runs inside a static
     * initializer, where only unchecked throwables can escape.
     */
    static Class classForName(String loggerClassName) {
        try {
            return Class.forName(loggerClassName);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	/**
	 * Runs xorChars first and then decrypt over the same char array.
	 */
	private static String getString(String s) {
		return decrypt(xorChars(s));
	}
	
    /**
     * For a one-char input, the 111 mask here combines with decrypt's mask 3 at index 0, giving a
     * net XOR of 108 on that char.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        // only single-character strings carry an extra mask on their first char
        if (chars.length == 1) chars[0] ^= 111;
        return chars;
    }
    
    /**
     * Each char is XORed with a mask chosen by its index mod 5, cycling 3, 107, 98, 83, 111; for
     * example index 7 gives 7 mod 5 = 2 and mask 98.
     */
    private static String decrypt(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            switch (i % 5) {
                case 0: chars[i] ^= 3; break;
                case 1: chars[i] ^= 107; break;
                case 2: chars[i] ^= 98; break;
                case 3: chars[i] ^= 83; break;
                default: chars[i] ^= 111; break;
            }
        }
        
        // intern returns the canonical pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }
    /**
     * Static fields initialize in textual order, so s0 to s33 are computed after the logger and
     * before the strings array below that collects them.
     */
    private static String s0 = getString("");
    private static String s1 = getString("");
    private static String s2 = getString("");
    private static String s3 = getString("");
    private static String s4 = getString("");
    private static String s5 = getString("");
    private static String s6 = getString("");
    private static String s7 = getString("");
    private static String s8 = getString("");
    private static String s9 = getString("");
    private static String s10 = getString("");
    private static String s11 = getString("");
    private static String s12 = getString("");
    private static String s13 = getString("");
    private static String s14 = getString("");
    private static String s15 = getString("");
    private static String s16 = getString("");
    private static String s17 = getString("");
    private static String s18 = getString("");
    private static String s19 = getString("");
    private static String s20 = getString("");
    private static String s21 = getString("");
    private static String s22 = getString("");
    private static String s23 = getString("");
    private static String s24 = getString("");
    private static String s25 = getString("");
    private static String s26 = getString("");
    private static String s27 = getString("");
    private static String s28 = getString("");
    private static String s29 = getString("");
    private static String s30 = getString("");
    private static String s31 = getString("");
    private static String s32 = getString("");
    private static String s33 = getString("");
    /**
     * Index n holds sn, so a method's strings[k] refers directly to the field sk.
     */
    private static String[] strings = new String[] { s0, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12, s13, s14, s15, s16, s17, s18, s19, s20, s21, s22, s23, s24, s25, s26, s27, s28, s29, s30, s31, s32, s33 };
}
