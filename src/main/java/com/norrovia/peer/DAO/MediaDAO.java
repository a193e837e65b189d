/*
 * Reads and writes media records in a relational table over JDBC, mapping each row's eleven
 * columns to and from a MediaDataBean by position. The constructor creates one
 * NorroviaJDBCConnectionFactory. Every other public method borrows a connection from it, runs a
 * prepared statement (or a short fixed sequence for inserts), then in a finally block closes its
 * statements before returning the connection through free. Finders bind one column value and turn
 * the rows into beans through makeCollection, while the single-row lookup, count, insert, update
 * and delete work on the puid. Failures are logged and rethrown as a DAOException built from only
 * the original message.
 */
package com.norrovia.peer.DAO;

import com.norrovia.peer.DAO.databean.MediaDataBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/** This class is a DAO for MediaDataBean records */
public class MediaDAO implements PeerDAOInterface {
    
    /**
     * Created once per DAO instance. Every data method except findNextSequence borrows a
     * Connection with getConnection and hands it back with free in its finally block, so a failed
     * call still gives the connection back.
     */
    protected NorroviaJDBCConnectionFactory connFactory;
    
    /**
     * Shared by all instances and assigned in the static initializer at the end of the class. That
     * initializer runs before any constructor, so the constructor's error logging can rely on it.
     */
    static Logger LOG;

    /**
     * Creating the factory is the only step here that can fail. Its ConnectionPoolException is
     * logged and converted, so callers only ever handle DAOException and never receive a DAO
     * without a factory.
     */
    public MediaDAO() throws DAOException {
        try {
            connFactory = new NorroviaJDBCConnectionFactory();
        } catch (ConnectionPoolException e) {
            LOG.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        }
    }

    /** Finder method that returns a collection containing the MediaDataBean whose puid matches the given
     * string. */
    public Collection findByPuid(String puid) throws DAOException {

        // Both handles start as null so the finally block can tell which resources were actually
        // acquired; if getConnection throws, nothing is closed or freed.
        Connection conn = null;
        PreparedStatement stmt = null;

           try {
                conn = connFactory.getConnection();

                String sql = FIND_BY_PUID;
                // The message is concatenated before debug is called, whatever the logger's level.
                LOG.debug(SQL + sql + ARGS + puid);
                stmt = conn.prepareStatement(sql);
                 // The query must contain exactly one placeholder, which receives the puid; the
                 // value is bound as a parameter rather than spliced into the SQL text.
                 stmt.setString(1, puid);
                ResultSet rs = stmt.executeQuery();
                // The ResultSet is never closed by name: makeCollection reads it to the end, and
                // closing the statement in finally closes it under JDBC rules. A query with no
                // rows yields an empty list, not null.
                return makeCollection(rs);
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            } finally {
                try {
                    if (stmt != null) stmt.close();
                    if (conn != null) connFactory.free(conn);
                } catch (Exception e) {
                    LOG.error(e.getMessage(), e);
                    throw new DAOException(e.getMessage());
                }
            }
    }

    /** Finder method that returns a collection containing the MediaDataBean whose ownerpuid matches the given
     * string. */
    public Collection findByOwnerpuid(String ownerpuid) throws DAOException {

        // Same acquire, bind, map and release sequence as findByPuid, keyed on the owner column;
        // every matching row is returned, in the order the query yields them.
        Connection conn = null;
        PreparedStatement stmt = null;

           try {
                conn = connFactory.getConnection();

                String sql = FIND_BY_OWNERPUID;
                LOG.debug(SQL + sql + ARGS + ownerpuid);
                stmt = conn.prepareStatement(sql);
                 stmt.setString(1, ownerpuid);
                ResultSet rs = stmt.executeQuery();
                return makeCollection(rs);
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            } finally {
                try {
                    if (stmt != null) stmt.close();
                    if (conn != null) connFactory.free(conn);
                } catch (Exception e) {
                    LOG.error(e.getMessage(), e);
                    throw new DAOException(e.getMessage());
                }
            }
    }

    /** Finder method that returns a collection containing the MediaDataBean whose uploadsessionpuid matches the given
     * string. */
    public Collection findByUploadsessionpuid(String uploadsessionpuid) throws DAOException {

        // Same sequence keyed on the upload session column; one session can match many rows.
        Connection conn = null;
        PreparedStatement stmt = null;

           try {
                conn = connFactory.getConnection();

                String sql = FIND_BY_UPLOADSESSIONPUID;
                LOG.debug(SQL + sql + ARGS + uploadsessionpuid);
                stmt = conn.prepareStatement(sql);
                 stmt.setString(1, uploadsessionpuid);
                ResultSet rs = stmt.executeQuery();
                return makeCollection(rs);
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            } finally {
                try {
                    if (stmt != null) stmt.close();
                    if (conn != null) connFactory.free(conn);
                } catch (Exception e) {
                    LOG.error(e.getMessage(), e);
                    throw new DAOException(e.getMessage());
                }
            }
    }

    /** Finder method that returns a collection containing the MediaDataBean whose created matches the given
     * timestamp. */
    public Collection findByCreated(Timestamp created) throws DAOException {

        // Matches on an exact timestamp bound with setTimestamp; the equality test itself is done
        // by the database.
        Connection conn = null;
        PreparedStatement stmt = null;

           try {
                conn = connFactory.getConnection();

                String sql = FIND_BY_CREATED;
                LOG.debug(SQL + sql + ARGS + created);
                stmt = conn.prepareStatement(sql);
                 stmt.setTimestamp(1, created);
                ResultSet rs = stmt.executeQuery();
                return makeCollection(rs);
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            } finally {
                try {
                    if (stmt != null) stmt.close();
                    if (conn != null) connFactory.free(conn);
                } catch (Exception e) {
                    LOG.error(e.getMessage(), e);
                    throw new DAOException(e.getMessage());
                }
            }
    }

    /** Finder method that returns a collection containing the MediaDataBean whose name matches the given
     * string. */
    public Collection findByName(String name) throws DAOException {

        // Same sequence keyed on the name column, bound as a string parameter.
        Connection conn = null;
        PreparedStatement stmt = null;

           try {
                conn = connFactory.getConnection();

                String sql = FIND_BY_NAME;
                LOG.debug(SQL + sql + ARGS + name);
                stmt = conn.prepareStatement(sql);
                 stmt.setString(1, name);
                ResultSet rs = stmt.executeQuery();
                return makeCollection(rs);
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            } finally {
                try {
                    if (stmt != null) stmt.close();
                    if (conn != null) connFactory.free(conn);
                } catch (Exception e) {
                    LOG.error(e.getMessage(), e);
                    throw new DAOException(e.getMessage());
                }
            }
    }

    /** Finder method that returns a collection containing the MediaDataBean whose assetid matches the given
     * string. */
    public Collection findByAssetid(String assetid) throws DAOException {

        // Same sequence keyed on the asset id column.
        Connection conn = null;
        PreparedStatement stmt = null;

           try {
                conn = connFactory.getConnection();

                String sql = FIND_BY_ASSETID;
                LOG.debug(SQL + sql + ARGS + assetid);
                stmt = conn.prepareStatement(sql);
                 stmt.setString(1, assetid);
                ResultSet rs = stmt.executeQuery();
                return makeCollection(rs);
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            } finally {
                try {
                    if (stmt != null) stmt.close();
                    if (conn != null) connFactory.free(conn);
                } catch (Exception e) {
                    LOG.error(e.getMessage(), e);
                    throw new DAOException(e.getMessage());
                }
            }
    }

    /** Finder method that returns a collection containing the MediaDataBean whose totalsizeinbytes matches the given
     * long. */
    public Collection findByTotalsizeinbytes(long totalsizeinbytes) throws DAOException {

        // The argument is a primitive bound with setLong. This finder and the two int finders
        // therefore cannot take null, so they cannot look for rows whose value is missing.
        Connection conn = null;
        PreparedStatement stmt = null;

           try {
                conn = connFactory.getConnection();

                String sql = FIND_BY_TOTALSIZEINBYTES;
                LOG.debug(SQL + sql + ARGS + totalsizeinbytes);
                stmt = conn.prepareStatement(sql);
                 stmt.setLong(1, totalsizeinbytes);
                ResultSet rs = stmt.executeQuery();
                return makeCollection(rs);
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            } finally {
                try {
                    if (stmt != null) stmt.close();
                    if (conn != null) connFactory.free(conn);
                } catch (Exception e) {
                    LOG.error(e.getMessage(), e);
                    throw new DAOException(e.getMessage());
                }
            }
    }

    /** Finder method that returns a collection containing the MediaDataBean whose storedsizeinbytes matches the given
     * long. */
    public Collection findByStoredsizeinbytes(long storedsizeinbytes) throws DAOException {

        Connection conn = null;
        PreparedStatement stmt = null;

           try {
                conn = connFactory.getConnection();

                String sql = FIND_BY_STOREDSIZEINBYTES;
                LOG.debug(SQL + sql + ARGS + storedsizeinbytes);
                stmt = conn.prepareStatement(sql);
                 stmt.setLong(1, storedsizeinbytes);
                ResultSet rs = stmt.executeQuery();
                return makeCollection(rs);
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            } finally {
                try {
                    if (stmt != null) stmt.close();
                    if (conn != null) connFactory.free(conn);
                } catch (Exception e) {
                    LOG.error(e.getMessage(), e);
                    throw new DAOException(e.getMessage());
                }
            }
    }

    /** Finder method that returns a collection containing the MediaDataBean whose imagewidth matches the given
     * integer. */
    public Collection findByImagewidth(int imagewidth) throws DAOException {

        // Same sequence with an int bound by setInt; see findByTotalsizeinbytes for why null
        // cannot be searched.
        Connection conn = null;
        PreparedStatement stmt = null;

           try {
                conn = connFactory.getConnection();

                String sql = FIND_BY_IMAGEWIDTH;
                LOG.debug(SQL + sql + ARGS + imagewidth);
                stmt = conn.prepareStatement(sql);
                 stmt.setInt(1, imagewidth);
                ResultSet rs = stmt.executeQuery();
                return makeCollection(rs);
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            } finally {
                try {
                    if (stmt != null) stmt.close();
                    if (conn != null) connFactory.free(conn);
                } catch (Exception e) {
                    LOG.error(e.getMessage(), e);
                    throw new DAOException(e.getMessage());
                }
            }
    }

    /** Finder method that returns a collection containing the MediaDataBean whose imageheight matches the given
     * integer. */
    public Collection findByImageheight(int imageheight) throws DAOException {

        Connection conn = null;
        PreparedStatement stmt = null;

           try {
                conn = connFactory.getConnection();

                String sql = FIND_BY_IMAGEHEIGHT;
                LOG.debug(SQL + sql + ARGS + imageheight);
                stmt = conn.prepareStatement(sql);
                 stmt.setInt(1, imageheight);
                ResultSet rs = stmt.executeQuery();
                return makeCollection(rs);
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            } finally {
                try {
                    if (stmt != null) stmt.close();
                    if (conn != null) connFactory.free(conn);
                } catch (Exception e) {
                    LOG.error(e.getMessage(), e);
                    throw new DAOException(e.getMessage());
                }
            }
    }

    /** Finder method that returns a collection containing the MediaDataBean whose contenttype matches the given
     * string. */
    public Collection findByContenttype(String contenttype) throws DAOException {

        // Same sequence keyed on the content type column, bound as a string.
        Connection conn = null;
        PreparedStatement stmt = null;

           try {
                conn = connFactory.getConnection();

                String sql = FIND_BY_CONTENTTYPE;
                LOG.debug(SQL + sql + ARGS + contenttype);
                stmt = conn.prepareStatement(sql);
                 stmt.setString(1, contenttype);
                ResultSet rs = stmt.executeQuery();
                return makeCollection(rs);
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            } finally {
                try {
                    if (stmt != null) stmt.close();
                    if (conn != null) connFactory.free(conn);
                } catch (Exception e) {
                    LOG.error(e.getMessage(), e);
                    throw new DAOException(e.getMessage());
                }
            }
    }

    /** Convert a ResultSet into a Collection of data beans */
    protected Collection makeCollection(ResultSet rs) throws DAOException {

        // The list exists before the loop, so a result with no rows returns an empty ArrayList.
        // The caller keeps ownership of rs and its statement; this method only moves the cursor to
        // the end and closes nothing.
        ArrayList list = new ArrayList();

        try {
            while (rs.next()) {
                MediaDataBean b = new MediaDataBean();

                // Columns are read by position, so every query whose rows arrive here must select
                // eleven columns in this order: puid, owner, upload session, created, name, asset
                // id, total size, stored size, width, height, content type. For example, a row
                // whose seventh column holds 2048 sets totalsizeinbytes to 2048.
                b.setPuid(rs.getString(1));
                b.setOwnerpuid(rs.getString(2));
                b.setUploadsessionpuid(rs.getString(3));
                b.setCreated(rs.getTimestamp(4));
                b.setName(rs.getString(5));
                b.setAssetid(rs.getString(6));
                // getLong and getInt return 0 for SQL NULL, so a missing size or dimension reaches
                // the bean as 0 rather than as an absent value.
                b.setTotalsizeinbytes(rs.getLong(7));
                b.setStoredsizeinbytes(rs.getLong(8));
                b.setImagewidth(rs.getInt(9));
                b.setImageheight(rs.getInt(10));
                b.setContenttype(rs.getString(11));

                LOG.debug(RESULT + b);
                list.add(b);
            }
            return list;
        } catch (SQLException e) {
            LOG.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        }
    }

    /**
     * Prefixes for debug output: SQL goes before statement text, ARGS before a finder's argument,
     * and RESULT before a mapped bean's string form.
     */
    private static final String SQL = "";
    private static final String ARGS = "";
    private static final String RESULT = "";

    /**
     * Labels logged before each value bound by insertByPuid and updateByPuid. PUID_VALUE_ARG
     * labels the key value in updateByPuid and findDataBeanByPuid.
     */
    private static final String PUID_ARG = "";
    private static final String OWNERPUID_ARG = "";
    private static final String UPLOADSESSIONPUID_ARG = "";
    private static final String CREATED_ARG = "";
    private static final String NAME_ARG = "";
    private static final String ASSETID_ARG = "";
    private static final String TOTALSIZEINBYTES_ARG = "";
    private static final String STOREDSIZEINBYTES_ARG = "";
    private static final String IMAGEWIDTH_ARG = "";
    private static final String IMAGEHEIGHT_ARG = "";
    private static final String CONTENTTYPE_ARG = "";
    private static final String PUID_VALUE_ARG = "";

    /**
     * Labels for the count, delete and sequence debug lines. INSERT_NEXT_ID_MSG is logged only
     * when findNextSequence creates the stored sequence value.
     */
    private static final String COUNT_ARG = "";
    private static final String COUNT_RESULT = "";
    private static final String REMOVE_ARG = "";
    private static final String SEQUENCE_RESULT = "";
    private static final String INSERT_NEXT_ID_MSG = "";

    /**
     * Run through a plain Statement on the same connection, immediately before the parameterized
     * insert.
     */
    private static final String INSERT_PRE_SQL = "";

    /**
     * Insert with eleven placeholders, bound in the same column order that makeCollection reads.
     */
    private static final String INSERT_RECORD = "";

    /**
     * Run in this order on the same connection after the insert returns; if the insert throws,
     * neither runs.
     */
    private static final String INSERT_POST_SQL_1 = "";

    private static final String INSERT_POST_SQL_2 = "";

    /**
     * Update with eleven placeholders. The ten non-key fields are bound in makeCollection order,
     * from owner to content type, and the puid is bound last.
     */
    private static final String UPDATE_RECORD = "";

    /**
     * Each finder query takes one placeholder for the value to match and must return rows in the
     * eleven-column layout makeCollection reads. FIND_BY_PUID is also used by findDataBeanByPuid.
     */
    private static final String FIND_BY_PUID =
       "";

    private static final String FIND_BY_OWNERPUID =
       "";

    private static final String FIND_BY_UPLOADSESSIONPUID =
       "";

    private static final String FIND_BY_CREATED =
       "";

    private static final String FIND_BY_NAME =
       "";

    private static final String FIND_BY_ASSETID =
       "";

    private static final String FIND_BY_TOTALSIZEINBYTES =
       "";

    private static final String FIND_BY_STOREDSIZEINBYTES =
       "";

    private static final String FIND_BY_IMAGEWIDTH =
       "";

    private static final String FIND_BY_IMAGEHEIGHT =
       "";

    private static final String FIND_BY_CONTENTTYPE =
       "";

    /**
     * Used only by findNextSequence. FIND_SEQUENCE reads the stored next value from its first
     * column. UPDATE_NEXT_ID stores a new value through one placeholder, and INSERT_NEXT_ID
     * creates the stored value, also through one placeholder, when none exists yet.
     */
    private static final String UPDATE_NEXT_ID =
         "";

    private static final String INSERT_NEXT_ID =
        "";

    private static final String FIND_SEQUENCE =
        "";

    /**
     * One placeholder, bound to the puid by removeByPuid.
     */
    private static final String DELETE_BY_PUID =
    "";
    
    /**
     * One placeholder, bound to the puid; findPUIDCount reads the count as a long from the first
     * column of the first row.
     */
    private static final String COUNT_BY_PUID =
    "";

    /**
     * Message of the DAOException thrown when findDataBeanByPuid receives a null puid.
     */
    private static final String FIND_PUID_MSG =
    "";

    /**
     * Message used when findPUIDCount or removeByPuid receives a null puid.
     */
    private static final String PUID_PREFIX =
    "";

    /** Provides a DataBean for the row corresponding to the given puid value */
    public MediaDataBean findDataBeanByPuid(String puid) throws DAOException {

        // Checked before any connection is taken, so a null argument fails at once with nothing to
        // release.
        if (puid == null) throw new DAOException(FIND_PUID_MSG);

        PreparedStatement stmt = null;
        Connection conn = null;

           try {
                conn = connFactory.getConnection();

                String sql = FIND_BY_PUID;
                // Unlike the finders, the argument is not joined to the SQL line; it is logged
                // separately after binding, under its own label.
                LOG.debug(SQL + sql);
                stmt = conn.prepareStatement(sql);
                stmt.setString(1, puid);
                LOG.debug(PUID_VALUE_ARG + puid);
                ResultSet rs = stmt.executeQuery();

                // Only the first row is used
                rs.next();
                // Uses the same column positions as makeCollection, copied inline because only one
                // bean is built. Any change to the column layout has to be made in both places.
                MediaDataBean b = new MediaDataBean();
                b.setPuid(rs.getString(1));
                b.setOwnerpuid(rs.getString(2));
                b.setUploadsessionpuid(rs.getString(3));
                b.setCreated(rs.getTimestamp(4));
                b.setName(rs.getString(5));
                b.setAssetid(rs.getString(6));
                b.setTotalsizeinbytes(rs.getLong(7));
                b.setStoredsizeinbytes(rs.getLong(8));
                b.setImagewidth(rs.getInt(9));
                b.setImageheight(rs.getInt(10));
                b.setContenttype(rs.getString(11));
                LOG.debug(RESULT + b);
                return b;
           } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
           } finally {
                // Same cleanup as the finders: the statement is closed first, then the connection
                // is freed, and a cleanup failure replaces whatever the try block produced.
                try {
                    if (stmt != null) stmt.close();
                    if (conn != null) connFactory.free(conn);          
                } catch (Exception sqle) {
                    LOG.error(sqle.getMessage(), sqle);
                    throw new DAOException(sqle.getMessage());
                }
           }
    }

    // If this object represents a new record to be added, creates a new
    // row in the database. Returns the puid of the new record.
    public String insertByPuid(MediaDataBean b) throws DAOException {
        // Two statement objects share one connection: stmt runs the fixed pre and post statements,
        // and pstmt runs the parameterized insert.
        Statement stmt = null;
        PreparedStatement pstmt = null;
        Connection conn = null;

        try {
            conn = connFactory.getConnection();

            stmt = conn.createStatement();
            // Runs first. If it throws, the insert and both post statements are skipped and the
            // failure surfaces as a DAOException.
            stmt.executeUpdate(INSERT_PRE_SQL);

            String sql = INSERT_RECORD;

            LOG.debug(SQL + sql);

            pstmt = conn.prepareStatement(sql);
            // Parameters 1 to 11 follow makeCollection's column order, and each value is logged
            // under its column's label. The puid is taken from the bean; this method does not
            // generate one.
            pstmt.setString(1, b.getPuid());
            LOG.debug(PUID_ARG + b.getPuid());
            pstmt.setString(2, b.getOwnerpuid());
            LOG.debug(OWNERPUID_ARG + b.getOwnerpuid());
            pstmt.setString(3, b.getUploadsessionpuid());
            LOG.debug(UPLOADSESSIONPUID_ARG + b.getUploadsessionpuid());
            pstmt.setTimestamp(4, b.getCreated());
            LOG.debug(CREATED_ARG + b.getCreated());
            pstmt.setString(5, b.getName());
            LOG.debug(NAME_ARG + b.getName());
            pstmt.setString(6, b.getAssetid());
            LOG.debug(ASSETID_ARG + b.getAssetid());
            pstmt.setLong(7, b.getTotalsizeinbytes());
            LOG.debug(TOTALSIZEINBYTES_ARG + b.getTotalsizeinbytes());
            pstmt.setLong(8, b.getStoredsizeinbytes());
            LOG.debug(STOREDSIZEINBYTES_ARG + b.getStoredsizeinbytes());
            pstmt.setInt(9, b.getImagewidth());
            LOG.debug(IMAGEWIDTH_ARG + b.getImagewidth());
            pstmt.setInt(10, b.getImageheight());
            LOG.debug(IMAGEHEIGHT_ARG + b.getImageheight());
            pstmt.setString(11, b.getContenttype());
            LOG.debug(CONTENTTYPE_ARG + b.getContenttype());
            // The returned row count is ignored, so only a thrown exception signals failure.
            pstmt.executeUpdate();
            
            // Whether statements that already ran stay in effect when a later one fails depends on
            // the connection's commit mode, which this method does not change.
            stmt.executeUpdate(INSERT_POST_SQL_1);
            stmt.executeUpdate(INSERT_POST_SQL_2);

            // Returns the caller-supplied puid unchanged, the same key that findDataBeanByPuid or
            // updateByPuid would take.
            return b.getPuid();
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (pstmt != null) pstmt.close();
                if (stmt != null) stmt.close();
                if (conn != null) connFactory.free(conn);  
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
        }
    }

    /**
     * Message of the DAOException thrown by updateByPuid when the bean has no puid.
     */
    private static final String PUID_MSG =
    "";

    // This method writes values that have been set back to the database.
    public void updateByPuid(MediaDataBean b) throws DAOException {
        // A null key is rejected before any connection is taken.
        if (b.getPuid() == null) throw new DAOException(PUID_MSG);

        PreparedStatement stmt = null;
        Connection conn = null;
        try {
            conn = connFactory.getConnection();

            String sql = UPDATE_RECORD;

            LOG.debug(SQL + sql);

            stmt = conn.prepareStatement(sql);
            // Parameters 1 to 10 carry the non-key fields from owner to content type and parameter
            // 11 carries the puid, so UPDATE_RECORD must list its placeholders in that order.
            stmt.setString(1, b.getOwnerpuid());
            LOG.debug(PUID_ARG + b.getOwnerpuid());
            stmt.setString(2, b.getUploadsessionpuid());
            LOG.debug(OWNERPUID_ARG + b.getUploadsessionpuid());
            stmt.setTimestamp(3, b.getCreated());
            LOG.debug(UPLOADSESSIONPUID_ARG + b.getCreated());
            stmt.setString(4, b.getName());
            LOG.debug(CREATED_ARG + b.getName());
            stmt.setString(5, b.getAssetid());
            LOG.debug(NAME_ARG + b.getAssetid());
            stmt.setLong(6, b.getTotalsizeinbytes());
            LOG.debug(ASSETID_ARG + b.getTotalsizeinbytes());
            stmt.setLong(7, b.getStoredsizeinbytes());
            LOG.debug(TOTALSIZEINBYTES_ARG + b.getStoredsizeinbytes());
            stmt.setInt(8, b.getImagewidth());
            LOG.debug(STOREDSIZEINBYTES_ARG + b.getImagewidth());
            stmt.setInt(9, b.getImageheight());
            LOG.debug(IMAGEWIDTH_ARG + b.getImageheight());
            stmt.setString(10, b.getContenttype());
            LOG.debug(IMAGEHEIGHT_ARG + b.getContenttype());
            stmt.setString(11, b.getPuid());
            LOG.debug(PUID_VALUE_ARG + b.getPuid());


            // The affected row count is not checked, so a puid that matches no row completes
            // without an error.
            stmt.executeUpdate();
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (stmt != null) stmt.close();
                if (conn != null) connFactory.free(conn);
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
        }
    }

    /** Find the number of table rows which have a given PUID value */
    public long findPUIDCount(String puid) throws DAOException {
        // A null puid is rejected with PUID_PREFIX as the message, before any connection is taken.
        if (puid == null) throw new DAOException(PUID_PREFIX);
        
        Connection c = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        String sql = COUNT_BY_PUID;
           try {
                c = connFactory.getConnection();
                ps=c.prepareStatement(sql);
                // The argument is logged before it is bound, so it still appears in the log when
                // binding fails.
                LOG.debug(COUNT_ARG + puid);
                ps.setString(1, puid);
                rs = ps.executeQuery();
                // Only the first row is used
                rs.next();
                // The value is read as a long from column 1; for example, a first-row value of 3
                // is returned as 3.
                long count = rs.getLong(1);
                LOG.debug(COUNT_RESULT + count);
                return count;
           } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
           } finally {
                try {
                    // The statement is closed before its result set. Under JDBC, closing a
                    // statement also closes its result set, and closing a closed result set does
                    // nothing.
                    if (ps != null) ps.close();
                    if (rs != null) rs.close();
                    if (c != null) connFactory.free(c);
                   
                } catch (Exception sqle) {
                    LOG.error(sqle.getMessage(), sqle);
                    throw new DAOException(sqle.getMessage());
                }
           }
    }
    
    /** Remove a table row which corresponds to a particular PUID value */
    public void removeByPuid(String puid) throws DAOException {
        // As in findPUIDCount, a null puid is rejected with PUID_PREFIX before a connection is
        // taken.
        if (puid == null) throw new DAOException(PUID_PREFIX);
        
        Connection c = null;
        PreparedStatement ps = null;
        String sql = DELETE_BY_PUID;
           try {
                c = connFactory.getConnection();
                ps=c.prepareStatement(sql);
                LOG.debug(REMOVE_ARG + puid);
                ps.setString(1, puid);
                // The deleted row count is ignored, so removing a puid that matches nothing
                // returns normally.
                ps.executeUpdate();
           } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
           } finally {
                try {
                    if (ps != null) ps.close();
                    if (c != null) connFactory.free(c);
                   
                } catch (Exception sqle) {
                    LOG.error(sqle.getMessage(), sqle);
                    throw new DAOException(sqle.getMessage());
                }
           }
    }

    /**
     * Works on the caller's connection and never frees it, so the caller owns and must release
     * that connection. Only the statements and result set opened here are closed.
     */
    protected long findNextSequence(Connection c) throws DAOException {
        ResultSet rs = null;
        Statement stmt = null;
        PreparedStatement pstmt = null;

           try {
                //
                // Get next available sequence number
                //
                stmt = c.createStatement();
                // The stored value is read through a plain Statement, since the query takes no
                // parameters.
                rs = stmt.executeQuery(FIND_SEQUENCE);
                long nextSeq; 
                // When a stored value exists, it is returned as is and the stored value is raised
                // by one; a stored 1005 returns 1005 and leaves 1006.
                if (rs.next()) {
                    nextSeq = rs.getLong(1);
     
                    pstmt = c.prepareStatement(UPDATE_NEXT_ID);
                    pstmt.setLong(1, nextSeq + 1);
                
                    pstmt.executeUpdate();
                } else {
                    // No stored value yet: hand out 1000 and store 1001
                    pstmt = c.prepareStatement(INSERT_NEXT_ID);
                    pstmt.setLong(1, 1001);
                    LOG.debug(INSERT_NEXT_ID_MSG);
                    // This branch runs only when FIND_SEQUENCE returns no row. Once the value has
                    // been inserted, later calls take the first branch, so the next call returns
                    // 1001.
                    nextSeq = 1000;
                    pstmt.executeUpdate();
                    pstmt.close();
                }
                LOG.debug(SEQUENCE_RESULT + nextSeq);
                return nextSeq;

           } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
           } finally {
                try {
                    if (pstmt != null) pstmt.close();
                    if (rs != null) rs.close();
                    if (stmt != null) stmt.close();
                } catch (SQLException sqle) {
                    LOG.error(sqle.getMessage(), sqle);
                    throw new DAOException(sqle.getMessage());
                }
           }
    }

    /**
     * Caches the Class looked up in the static initializer, so the lookup happens at most once.
     */
    static Class mediaDAOClass;

    static {
        // Runs during class initialization, before any instance exists; the logger is named after
        // the Class that classForName returns.
        LOG = Logger.getLogger((mediaDAOClass == null ? (mediaDAOClass = classForName("")) : mediaDAOClass).getName());
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError so it can be raised
     * from the static initializer, where checked exceptions cannot be thrown. Raised there, it
     * makes initialization of MediaDAO fail.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s); }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage()); }
    }

}
