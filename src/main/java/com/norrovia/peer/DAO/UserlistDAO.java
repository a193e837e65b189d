/*
 * Reads and writes records of four columns (puid, ownerpuid, created timestamp, name) over JDBC
 * connections taken from a NorroviaJDBCConnectionFactory. Each public method borrows a connection
 * and binds its arguments to a prepared statement whose SQL text comes from the static strings
 * table. It maps result rows into UserlistDataBean objects and hands the connection back to the
 * factory in a finally block. Failures are logged through the shared static LOG and rethrown as
 * DAOException carrying only the original message. The strings table and LOG are built once at
 * class load, strings first because it precedes the static block in the source.
 */
package com.norrovia.peer.DAO;

import com.norrovia.peer.DAO.databean.UserlistDataBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class UserlistDAO implements PeerDAOInterface {
    
    /**
     * One factory per DAO instance; the public methods borrow from it and return the connection
     * through free in finally, so none keeps a connection between calls.
     */
    protected NorroviaJDBCConnectionFactory connFactory;
    /**
     * Shared by all instances and assigned in the static block below, after the strings table
     * already exists.
     */
    static Logger LOG;
    
    /**
     * A failure to build the pool factory is logged and rethrown as DAOException, so no instance
     * is created without a connFactory.
     */
    public UserlistDAO() throws DAOException {
        try {
            connFactory = new NorroviaJDBCConnectionFactory();
        } catch (ConnectionPoolException except) {
            LOG.error(except.getMessage(), except);
            throw new DAOException(except.getMessage());
        }
    }
    
    /**
     * Returns every row matched by the SQL in strings[13] for the given puid, as UserlistDataBean
     * objects; an unmatched puid gives an empty collection, not null. The three finders after it
     * follow the same steps with other SQL and one bound parameter each.
     */
    public Collection findByPuid(String PUID) throws DAOException {
        PreparedStatement ps = null;
        Connection conn = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[13];
            // The debug line joins the SQL text and the bound value, so parameter values reach the
            // log at debug level.
            LOG.debug(strings[4] + sql
            + strings[3] + PUID);
            ps = conn.prepareStatement(sql);
            ps.setString(1, PUID);
            // The result set is not closed here; closing ps in finally also closes the result set
            // it produced, as JDBC specifies.
            ResultSet rs = ps.executeQuery();
            return makeCollection(rs);
        } catch (Exception except) {
            LOG.error(except.getMessage(), except);
            throw new DAOException(except.getMessage());
        } finally {
            try {
                // The statement is closed first, then the connection goes back to the factory
                // through free rather than being closed.
                if (ps != null) ps.close();
                if (conn != null) connFactory.free(conn);
            } catch (Exception except) {
                LOG.error(except.getMessage(), except);
                throw new DAOException(except.getMessage());
            }
        }
    }
    
    public Collection findByOwnerpuid(String OWNERPUID) throws DAOException {
        PreparedStatement ps = null;
        Connection conn = null;
        try {
            conn = connFactory.getConnection();
            // Same flow as findByPuid, with the SQL from strings[5] and the owner value bound as
            // its only parameter.
            String sql = strings[5];
            LOG.debug(strings[4] + sql
            + strings[3] + OWNERPUID);
            ps = conn.prepareStatement(sql);
            ps.setString(1, OWNERPUID);
            ResultSet rs = ps.executeQuery();
            return makeCollection(rs);
        } catch (Exception except) {
            LOG.error(except.getMessage(), except);
            throw new DAOException(except.getMessage());
        } finally {
            try {
                if (ps != null) ps.close();
                if (conn != null) connFactory.free(conn);
            } catch (Exception except) {
                LOG.error(except.getMessage(), except);
                throw new DAOException(except.getMessage());
            }
        }
    }
    
    public Collection findByCreated(Timestamp CREATED) throws DAOException {
        PreparedStatement ps = null;
        Connection conn = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[6];
            LOG.debug(strings[4] + sql
            + strings[3] + CREATED);
            ps = conn.prepareStatement(sql);
            // Bound with setTimestamp rather than setString, so the driver sends a SQL TIMESTAMP
            // value.
            ps.setTimestamp(1, CREATED);
            ResultSet rs = ps.executeQuery();
            return makeCollection(rs);
        } catch (Exception except) {
            LOG.error(except.getMessage(), except);
            throw new DAOException(except.getMessage());
        } finally {
            try {
                if (ps != null) ps.close();
                if (conn != null) connFactory.free(conn);
            } catch (Exception except) {
                LOG.error(except.getMessage(), except);
                throw new DAOException(except.getMessage());
            }
        }
    }
    
    public Collection findByName(String NAME) throws DAOException {
        PreparedStatement ps = null;
        Connection conn = null;
        try {
            conn = connFactory.getConnection();
            // NAME is bound as the single parameter of the query in strings[24].
            String sql = strings[24];
            LOG.debug(strings[4] + sql
            + strings[3] + NAME);
            ps = conn.prepareStatement(sql);
            ps.setString(1, NAME);
            ResultSet rs = ps.executeQuery();
            return makeCollection(rs);
        } catch (Exception except) {
            LOG.error(except.getMessage(), except);
            throw new DAOException(except.getMessage());
        } finally {
            try {
                if (ps != null) ps.close();
                if (conn != null) connFactory.free(conn);
            } catch (Exception except) {
                LOG.error(except.getMessage(), except);
                throw new DAOException(except.getMessage());
            }
        }
    }
    
    /**
     * Maps each remaining row of rs to a bean by column position: 1 puid, 2 ownerpuid, 3 created,
     * 4 name, so every query passed here must return its columns in that order. An empty result
     * set yields an empty ArrayList. It does not close rs; callers do that through their
     * statement.
     */
    protected Collection makeCollection(ResultSet rs)
    throws DAOException {
        ArrayList result = new ArrayList();
        try {
            while (rs.next()) {
                UserlistDataBean bean = new UserlistDataBean();
                bean.setPuid(rs.getString(1));
                bean.setOwnerpuid(rs.getString(2));
                bean.setCreated(rs.getTimestamp(3));
                bean.setName(rs.getString(4));
                // Logs each bean through its toString as it is built.
                LOG.debug(strings[7] + bean);
                result.add(bean);
            }
            return result;
        } catch (SQLException except) {
            LOG.error(except.getMessage(), except);
            throw new DAOException(except.getMessage());
        }
    }
    
    /**
     * Runs three plain statements around the insert on one connection: strings[22] before it, then
     * strings[18] and strings[20] after it, in that order, so all of them go through the same
     * database session. The four placeholders take puid, ownerpuid, created and name. The returned
     * key is the bean's own puid, not one generated here; a null bean throws NullPointerException
     * inside try, which is wrapped as DAOException.
     */
    public String insertByPuid(UserlistDataBean bean) throws DAOException {
        PreparedStatement ps = null;
        Connection conn = null;
        Statement st = null;
        try {
            conn = connFactory.getConnection();
            st = conn.createStatement();
            st.executeUpdate(strings[22]);
            String sql = strings[19];
            LOG.debug(strings[4] + sql);
            ps = conn.prepareStatement(sql);
            ps.setString(1, bean.getPuid());
            LOG.debug(strings[23] + bean.getPuid());
            ps.setString(2, bean.getOwnerpuid());
            LOG.debug(strings[21] + bean.getOwnerpuid());
            ps.setTimestamp(3, bean.getCreated());
            LOG.debug(strings[16] + bean.getCreated());
            ps.setString(4, bean.getName());
            LOG.debug(strings[17] + bean.getName());
            ps.executeUpdate();
            // These run only if the insert succeeded; if it throws, control jumps to catch and
            // neither runs.
            st.executeUpdate(strings[18]);
            st.executeUpdate(strings[20]);
            return bean.getPuid();
        } catch (Exception except) {
            LOG.error(except.getMessage(), except);
            throw new DAOException(except.getMessage());
        } finally {
            try {
                if (ps != null) ps.close();
                // st is closed after ps and before the connection returns to the factory.
                if (st != null) st.close();
                if (conn != null) connFactory.free(conn);
            } catch (Exception except) {
                LOG.error(except.getMessage(), except);
                throw new DAOException(except.getMessage());
            }
        }
    }
    
    /**
     * Throws for a null puid before touching the database, then uses the same SQL as findByPuid
     * but builds just one bean.
     */
    public UserlistDataBean findDataBeanByPuid(String puid)
    throws DAOException {
        if (puid == null)
            throw new DAOException(strings[15]);
        PreparedStatement ps = null;
        Connection conn = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[13];
            UserlistDataBean bean;
            LOG.debug(strings[4] + sql);
            ps = conn.prepareStatement(sql);
            ps.setString(1, puid);
            LOG.debug(strings[14] + puid);
            ResultSet rs = ps.executeQuery();
            // When no row matches, the column reads below throw SQLException, which the caller
            // receives as DAOException; with several matches only the first row is read.
            rs.next();
            
            bean = new UserlistDataBean();
            
            bean.setPuid(rs.getString(1));
            bean.setOwnerpuid(rs.getString(2));
            bean.setCreated(rs.getTimestamp(3));
            bean.setName(rs.getString(4));
            LOG.debug(strings[7] + bean);
            return bean;
        } catch (Exception except) {
            LOG.error(except.getMessage(), except);
            throw new DAOException(except.getMessage());
        } finally {
            try {
                if (ps != null) ps.close();
                if (conn != null) connFactory.free(conn);
            } catch (Exception except) {
                LOG.error(except.getMessage(), except);
                throw new DAOException(except.getMessage());
            }
        }
    }
    
    public void updateByPuid(UserlistDataBean bean) throws DAOException {
        // A null bean throws NullPointerException from this check, outside the try, so it is
        // neither logged nor wrapped.
        if (bean.getPuid() == null)
            throw new DAOException(strings[29]);
        PreparedStatement ps = null;
        Connection conn = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[28];
            LOG.debug(strings[4] + sql);
            ps = conn.prepareStatement(sql);
            // Placeholders 1 to 3 take ownerpuid, created and name, and puid goes fourth, so the
            // SQL in strings[28] must expect them in this order.
            ps.setString(1, bean.getOwnerpuid());
            LOG.debug(strings[23] + bean.getOwnerpuid());
            ps.setTimestamp(2, bean.getCreated());
            LOG.debug(strings[21] + bean.getCreated());
            ps.setString(3, bean.getName());
            LOG.debug(strings[16] + bean.getName());
            ps.setString(4, bean.getPuid());
            LOG.debug(strings[14] + bean.getPuid());
            // The affected row count is not read, so updating a puid with no row completes without
            // error.
            ps.executeUpdate();
        } catch (Exception except) {
            LOG.error(except.getMessage(), except);
            throw new DAOException(except.getMessage());
        } finally {
            try {
                if (ps != null) ps.close();
                if (conn != null) connFactory.free(conn);
            } catch (Exception except) {
                LOG.error(except.getMessage(), except);
                throw new DAOException(except.getMessage());
            }
        }
    }
    
    /**
     * Returns the long in the first column of the first result row of the query in strings[26] for
     * PUID; a null PUID is rejected before any connection is taken.
     */
    public long findPUIDCount(String PUID) throws DAOException {
        if (PUID == null)
            throw new DAOException(strings[2]);
        PreparedStatement ps = null;
        Connection conn = null;
        ResultSet rs = null;
        try {
            conn = connFactory.getConnection();
            ps = conn.prepareStatement(strings[26]);
            LOG.debug(strings[27] + PUID);
            ps.setString(1, PUID);
            rs = ps.executeQuery();
            // A query that returns no row makes getLong throw, which reaches the caller as
            // DAOException.
            rs.next();
            long result = rs.getLong(1);
            LOG.debug(strings[25] + result);
            return result;
        } catch (Exception except) {
            LOG.error(except.getMessage(), except);
            throw new DAOException(except.getMessage());
        } finally {
            try {
                if (ps != null) ps.close();
                if (rs != null) rs.close();
                if (conn != null) connFactory.free(conn);
            } catch (Exception except) {
                LOG.error(except.getMessage(), except);
                throw new DAOException(except.getMessage());
            }
        }
    }
    
    /**
     * Deletes through strings[0] with PUID as the only parameter; as with the update, a PUID
     * matching nothing completes silently.
     */
    public void removeByPuid(String PUID) throws DAOException {
        if (PUID == null)
            throw new DAOException(strings[2]);
        PreparedStatement ps = null;
        Connection conn = null;
        try {
            conn = connFactory.getConnection();
            ps = conn.prepareStatement(strings[0]);
            LOG.debug(strings[1] + PUID);
            ps.setString(1, PUID);
            ps.executeUpdate();
        } catch (Exception except) {
            LOG.error(except.getMessage(), except);
            throw new DAOException(except.getMessage());
        } finally {
            try {
                if (ps != null) ps.close();
                if (conn != null) connFactory.free(conn);
            } catch (Exception except) {
                LOG.error(except.getMessage(), except);
                throw new DAOException(except.getMessage());
            }
        }
    }
    
    /**
     * Uses the caller's connection and does not free it, so the caller owns the connection and any
     * transaction around the read and write. It reads the current value with strings[10]; if a row
     * exists it returns that value and stores value+1 through strings[12], e.g. stored 1005
     * returns 1005 and writes 1006. With no row it writes 1001 through strings[11] and returns
     * 1000.
     */
    protected long findNextSequence(Connection conn) throws DAOException {
        Statement stmt = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.createStatement();
            rs = stmt.executeQuery(strings[10]);
            long nextval = 0;
            if (rs.next()) {
                nextval = rs.getLong(1);
                pstmt = conn.prepareStatement(strings[12]);
                pstmt.setLong(1, nextval + 1);
                pstmt.executeUpdate();
            } else {
                pstmt = conn.prepareStatement(strings[11]);
                nextval = 1000;
                pstmt.setLong(1, nextval + 1);
                LOG.debug(strings[9]);
                pstmt.executeUpdate();
                // Closing here and again in finally has no further effect, since JDBC makes close
                // on an already closed statement a no-op.
                pstmt.close();
            }
            LOG.debug(strings[8] + nextval);
            return nextval;
            
        } catch (Exception except) {
            LOG.error(except.getMessage(), except);
            throw new DAOException(except.getMessage());
        } finally {
            try {
                if (pstmt != null) pstmt.close();
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
            } catch (SQLException except) {
                LOG.error(except.getMessage(), except);
                throw new DAOException(except.getMessage());
            }
        }
    }
    
    /**
     * Built once at class load by passing each literal through text and then chars. Entries 0, 5,
     * 6, 10 to 13, 18 to 20, 22, 24, 26 and 28 are handed to JDBC as SQL; 2, 15 and 29 become
     * DAOException messages; the rest prefix debug lines.
     */
    private static String[] strings  = {
        chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
            chars(text("")),
    };
    
    
    
    // First decoding step: a one-character string gets its only char XORed with 0x6d.
    private static char[] text(String s) {
        // toCharArray returns a new array, so both decoding steps change a copy and leave the
        // literal untouched.
        char[] text = s.toCharArray();
        // Input of two or more chars passes through unchanged; only a length of one is altered
        // here.
        if (text.length >= 2) {
            return text;
        }
        // an empty string never leaves this loop
        while (text.length == 0) {
        }
        text[0] ^= 0x6d;
        return text;
    }
    
    // Second decoding step: XORs every char with a key cycling over five values.
    private static String chars(char[] text) {
        int i = 0;
        do {
            // The key repeats every five positions: indexes 0 and 1 use 0x12, 2 uses 0x42, 3 uses
            // 0x62 and 4 uses 0x6d, then index 5 starts over with 0x12.
            text[i] = (char)(text[i] ^ ( (i % 5) == 0 ? 0x12 : (i % 5) == 1 ? 0x12 : (i % 5) == 2 ? 0x42 : (i % 5) == 3 ? 0x62 : 0x6d));
            i++;
        } while (i < text.length);
        // intern returns the pooled instance, so equal results share one String object.
        return (new String(text)).intern();
    }
    
    /**
     * Caches the Class resolved in the static block, so the lookup runs only while clazz is still
     * null.
     */
    static Class clazz;
    
    static {
        // The logger is named after a class whose name comes out of the same text and chars steps
        // and is loaded with Class.forName during this class's initialization.
        LOG = Logger.getLogger((clazz == null ? (clazz = findClass(chars(text(""))))
                : clazz).getName());
    }
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error that can leave
     * a static initializer without a throws clause; the class then fails to initialize.
     */
    static Class findClass(String s) {
        try {
            return Class.forName(s);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
}
