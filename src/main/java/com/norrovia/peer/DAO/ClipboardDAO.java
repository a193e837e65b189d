/*
 * Reads and writes clipboard records, each with three columns: a puid, an owner puid and a created
 * timestamp. The query and update methods borrow a connection from the factory built in the
 * constructor and run one prepared statement taken by index from the static strings table. Each
 * hands the statement and connection back in a finally block. Finders turn rows into
 * ClipboardDataBean objects through makeCollection, while single-row lookups read the row inline.
 * The strings table, holding statement text, error messages and log prefixes, is built at class
 * load by passing each entry through stringToChars and then charsToString.
 */
package com.norrovia.peer.DAO;

import com.norrovia.peer.DAO.databean.ClipboardDataBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class ClipboardDAO implements PeerDAOInterface {
    /**
     * Created once per instance in the constructor; every connection taken from it is returned
     * with free rather than closed, so the factory keeps ownership of it.
     */
    protected NorroviaJDBCConnectionFactory connFactory;
    /**
     * Assigned once in the static block below and shared by all instances.
     */
    static Logger logger;
    /**
     * Lazily cached Class object; it is resolved by name only when still null at class
     * initialisation.
     */
    static Class clipboardDAOClass;

    /**
     * Entries are looked up purely by position, so inserting or reordering an entry silently
     * shifts which statement or message every method uses. Each entry is transformed by
     * stringToChars and then charsToString while the class initialises.
     */
    private static String[] strings = new String[]{
            charsToString(stringToChars("")),
            charsToString(stringToChars("")), charsToString(stringToChars("")),
            charsToString(stringToChars("")),
            charsToString(stringToChars("")), charsToString(stringToChars("")),
            charsToString(stringToChars("")),
            charsToString(stringToChars("")),
            charsToString(stringToChars("")),
            charsToString(stringToChars("")),
            charsToString(stringToChars("")),
            charsToString(stringToChars("")),
            charsToString(stringToChars("")),
            charsToString(stringToChars("")),
            charsToString(stringToChars("")),
            charsToString(stringToChars("")),
            charsToString(stringToChars("")),
            charsToString(stringToChars("")), charsToString(stringToChars("")),
            charsToString(stringToChars("")),
            charsToString(stringToChars("")),
            charsToString(stringToChars("")),
            charsToString(stringToChars("")),
            charsToString(stringToChars("")), charsToString(stringToChars("")), charsToString(stringToChars("")),
            charsToString(stringToChars("")),
            charsToString(stringToChars("")),
    };

    static {
        // The class name is resolved through classForName and cached in clipboardDAOClass, and the
        // logger is named after it; a failed lookup raises NoClassDefFoundError and aborts class
        // initialisation.
        logger = Logger.getLogger((clipboardDAOClass == null ? (clipboardDAOClass = classForName(charsToString(stringToChars(""))))
                : clipboardDAOClass).getName());
    }

    /**
     * ClipboardDAO Constructor
     * @throws DAOException
     */
    public ClipboardDAO() throws DAOException {
        // A pool failure leaves the object unusable, so it is reported as a DAOException instead
        // of letting construction succeed with a null factory.
        try {
            connFactory = new NorroviaJDBCConnectionFactory();
        } catch(ConnectionPoolException ce) {
            logger.error(ce.getMessage(), ce);
            // Only the message is carried over; the full cause is available solely in the error
            // log written just above.
            throw new DAOException(ce.getMessage());
        }
    }

    /**
     * findByPuid finds the clipboard records with the given Puid
     * @param puid
     * @return Collection of ClipboardDataBean, if 0 then not found
     * @throws DAOException
     */
    public Collection findByPuid(String puid) throws DAOException {
        PreparedStatement ps = null;
        Connection con = null;
        Collection returnCollection = null;

        try {
            // The connection is held until the finally block frees it, whether the query succeeds
            // or throws.
            con = connFactory.getConnection();
            // Entry 6 is the same statement that findDataBeanByPuid uses for its single-row
            // lookup.
            String sql = strings[6];
            logger.debug(strings[1] + sql + strings[2] + puid);
            ps = con.prepareStatement(sql);
            ps.setString(1, puid);
            ResultSet rs = ps.executeQuery();

            // The ResultSet is not closed here; it is released when its PreparedStatement is
            // closed in the finally block, as JDBC specifies.
            returnCollection = makeCollection(rs);
        } catch(Exception e) {
            logger.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        } finally {
            // When cleanup itself fails, its DAOException propagates; if the try block had already
            // thrown, the cleanup exception replaces that earlier one.
            try {
                if (ps != null) {
                    ps.close();
                }

                if (con != null) {
                    connFactory.free(con);
                }
            } catch(Exception e) {
                logger.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
        }

        // On success this is never null: no matching rows give an empty collection.
        return returnCollection;
    }

    /**
     * findByOwnerpuid finds all clipboard items for an owner puid (if any)
     * @param ownerpuid
     * @return Collection of ClipboardDataBean, if 0 then not found
     * @throws DAOException
     */
    public Collection findByOwnerpuid(String ownerpuid) throws DAOException {
        PreparedStatement ps = null;
        Connection con = null;
        Collection returnCollection = null;

        try {
            con = connFactory.getConnection();
            // Entry 3 takes a single string parameter, the owner puid, and its columns must follow
            // the order makeCollection reads.
            String sql = strings[3];
            logger.debug(strings[1] + sql + strings[2] + ownerpuid);
            ps = con.prepareStatement(sql);
            ps.setString(1, ownerpuid);
            ResultSet rs = ps.executeQuery();

            returnCollection = makeCollection(rs);
        } catch(Exception e) {
            logger.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }

                if (con != null) {
                    connFactory.free(con);
                }
            } catch(Exception e) {
                logger.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
        }

        return returnCollection;

    }

    /**
     * findByCreated finds the clipboard records matching the created Timestamp
     * @param created Timestamp
     * @return Collection of ClipboardDataBean, if 0 then not found
     * @throws DAOException
     */
    public Collection findByCreated(Timestamp created) throws DAOException {
        PreparedStatement ps = null;
        Connection con = null;
        Collection returnCollection = null;

        try {
            con = connFactory.getConnection();
            // Entry 0 is bound with a Timestamp instead of a string, so rows are matched on the
            // created column value.
            String sql = strings[0];
            logger.debug(strings[1] + sql + strings[2] + created);
            ps = con.prepareStatement(sql);
            ps.setTimestamp(1, created);
            ResultSet rs = ps.executeQuery();

            returnCollection = makeCollection(rs);
        } catch(Exception e) {
            logger.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }

                if (con != null) {
                    connFactory.free(con);
                }
            } catch(Exception e) {
                logger.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
        }

        return returnCollection;

    }

    /**
     * makeCollection is here to create the DataBeans parsing the results, preparedstatement and connection are closed in their calling methods
     * @param rs ResultSet
     * @return A Collection of DataBeans
     * @throws DAOException
     */
    protected Collection makeCollection(ResultSet rs) throws DAOException {
        // Beans are appended in the order the database returns rows; no sorting is applied here.
        Collection results = new ArrayList();

        try {
            while(rs.next()) {
                ClipboardDataBean dataBean = new ClipboardDataBean();
                // Columns are read by position 1, 2 and 3, so the select lists of entries 0, 3 and
                // 6 must return puid, owner puid and created in that order.
                dataBean.setPuid(rs.getString(1));
                dataBean.setOwnerpuid(rs.getString(2));
                dataBean.setCreated(rs.getTimestamp(3));
                logger.debug(strings[5] + dataBean);
                results.add(dataBean);
            }
        } catch(SQLException e) {
            logger.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        }

        return results;
    }

    /**
     * insertByPuid will insert a new ClipboardDataBean
     * @param dataBean ClipboardDataBean
     * @return Puid of the inserted ClipboardDataBean
     * @throws DAOException
     */
    public String insertByPuid(ClipboardDataBean dataBean) throws DAOException {
        PreparedStatement ps = null;
        Statement stmt = null;
        Connection con = null;
        String sequence = null;

        try {
            con = connFactory.getConnection();
            // One plain Statement on the same connection runs the statements around the insert, so
            // they all act in one database session.
            stmt = con.createStatement();
            // Runs before the insert is prepared; if it throws, nothing is inserted.
            stmt.executeUpdate(strings[27]);

            String sql = strings[26];
            logger.debug(strings[1] + sql);
            ps = con.prepareStatement(sql);
            // Placeholders are bound as puid, owner puid, created; entry 26 must list its columns
            // in that order.
            ps.setString(1, dataBean.getPuid());
            logger.debug(strings[18] + dataBean.getPuid());
            ps.setString(2, dataBean.getOwnerpuid());
            logger.debug(strings[17] + dataBean.getOwnerpuid());
            ps.setTimestamp(3, dataBean.getCreated());
            logger.debug(strings[25] + dataBean.getCreated());
            ps.executeUpdate();

            // These two statements run only after executeUpdate succeeded, because an exception
            // jumps straight to the catch block and skips them.
            stmt.executeUpdate(strings[23]);
            stmt.executeUpdate(strings[24]);

            // The returned value is the caller-supplied puid, not a generated key;
            // findNextSequence is not called on this path.
            sequence = dataBean.getPuid();

        } catch(Exception e) {
            logger.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }

                // Both statements are closed before the connection is freed, so none of them
                // outlives its connection.
                if (stmt != null) {
                    stmt.close();
                }

                if (con != null) {
                    connFactory.free(con);
                }
            } catch(Exception e) {
                logger.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
        }

        return sequence;
    }

    /**
     * findDataBeanByPuid finds a specific ClipboardDataBean by a Puid
     * @param puid String
     * @return DataBean ClipboardDataBean
     * @throws DAOException
     */
    public ClipboardDataBean findDataBeanByPuid(String puid) throws DAOException {
        // Checked before any connection is borrowed, so a null puid costs no pool access.
        if (puid == null) {
            throw new DAOException(strings[7]);
        }

        PreparedStatement ps = null;
        Connection con = null;
        ClipboardDataBean dataBean;

        try {
            con = connFactory.getConnection();

            String sql = strings[6];
            logger.debug(strings[1] + sql);
            ps = con.prepareStatement(sql);
            ps.setString(1, puid);
            logger.debug(strings[4] + puid);

            ResultSet rs = ps.executeQuery();
            // The result of next() is not checked: with no matching row the getString call below
            // throws, and the caller gets a DAOException rather than null. With several rows, only
            // the first is used.
            rs.next();
            dataBean = new ClipboardDataBean();
            dataBean.setPuid(rs.getString(1));
            dataBean.setOwnerpuid(rs.getString(2));
            dataBean.setCreated(rs.getTimestamp(3));
            logger.debug(strings[5] + dataBean);
        } catch(Exception e) {
            logger.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }

                if (con != null) {
                    connFactory.free(con);
                }
            } catch(Exception e) {
                logger.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
        }
        return dataBean;
    }

    /**
     * updateByPuid Updates a DataBean by its PUID
     * @param dataBean
     * @throws DAOException
     */
    public void updateByPuid(ClipboardDataBean dataBean) throws DAOException {
        // A null dataBean fails here with a NullPointerException, which is not wrapped as a
        // DAOException.
        if (dataBean.getPuid() == null ) {
            throw new DAOException(strings[19]);
        }

        PreparedStatement ps = null;
        Connection con = null;

        try {
            con = connFactory.getConnection();

            String sql = strings[20];
            logger.debug(strings[1] + sql);
            ps = con.prepareStatement(sql);
            // The puid is bound last, as parameter 3, because it identifies the row while the
            // other two parameters are the values written.
            ps.setString(1, dataBean.getOwnerpuid());
            logger.debug(strings[18] + dataBean.getOwnerpuid());
            ps.setTimestamp(2, dataBean.getCreated());
            logger.debug(strings[17] + dataBean.getCreated());
            ps.setString(3, dataBean.getPuid());
            logger.debug(strings[4] + dataBean.getPuid());
            // The affected row count is not checked, so updating a puid that does not exist
            // completes without error.
            ps.executeUpdate();

        } catch(Exception e) {
            logger.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }

                if (con != null) {
                    connFactory.free(con);
                }
            } catch(Exception e) {
                logger.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
        }
    }

    /**
     * findPUIDCount gets the number of records for a Puid
     * @param puid String the PUID
     * @return long the number of records of the puid
     * @throws DAOException
     */
    public long findPUIDCount(String puid) throws DAOException{
        //validate check
        if (puid == null) {
            // Shares message entry 11 with removeByPuid.
            throw new DAOException(strings[11]);
        }

        Connection con = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        long numberOfPuids;

        try {
            con = connFactory.getConnection();
            ps = con.prepareStatement(strings[8]);
            logger.debug(strings[10] + puid);
            ps.setString(1, puid);

            rs = ps.executeQuery();
            // Expects a one-row result whose first column is the count; next() is not checked, so
            // an empty result surfaces as a DAOException.
            rs.next();
            numberOfPuids = rs.getLong(1);
            logger.debug(strings[9] + numberOfPuids);
        } catch(Exception e) {
            logger.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }

                // The ResultSet is also closed explicitly here, after its statement, before the
                // connection goes back to the factory.
                if (rs != null) {
                    rs.close();
                }

                if (con != null) {
                    connFactory.free(con);
                }
            } catch(Exception e) {
                logger.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
        }

        return numberOfPuids;
    }

    /**
     * removeByPuid removes the records with the given Puid
     * @param puid String the PUID
     * @throws DAOException
     */
    public void removeByPuid(String puid) throws DAOException{
        //validate check
        if (puid == null) {
            throw new DAOException(strings[11]);
        }

        Connection con = null;
        PreparedStatement ps = null;

        try {
            con = connFactory.getConnection();
            // Entry 21 is a one-parameter statement keyed on the puid; removing zero rows is not
            // treated as an error.
            ps = con.prepareStatement(strings[21]);
            logger.debug(strings[22] + puid);
            ps.setString(1, puid);
            ps.executeUpdate();
        } catch(Exception e) {
            logger.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }

                if (con != null) {
                    connFactory.free(con);
                }
            } catch(Exception e) {
                logger.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
        }

    }

    /**
     * findNextSequence reads the current sequence value and stores it incremented by one;
     * when no value exists yet, 1001 is stored and 1000 is returned
     * @param con Connection
     * @return the sequence value to use
     * @throws DAOException
     */
    protected long findNextSequence(Connection con) throws DAOException {
        // Remains 1000 only when the sequence query returns no row.
        long nextSeq = 1000;
        ResultSet rs = null;
        Statement stmt = null;
        PreparedStatement ps = null;

        try {
            stmt = con.createStatement();
            // The value read is returned unchanged and the stored value becomes one higher; for
            // example, a stored 1005 returns 1005 and leaves 1006.
            rs = stmt.executeQuery(strings[12]);
            if (rs.next()) {
                nextSeq = rs.getLong(1);
                ps = con.prepareStatement(strings[14]);
                ps.setLong(1, nextSeq+1);
                ps.executeUpdate();
            } else {
                // First use: 1001 is written while nextSeq stays 1000, so the next call reads 1001
                // and returns it.
                ps = con.prepareStatement(strings[13]);
                ps.setLong(1, 1001);
                logger.debug(strings[15]);
                ps.executeUpdate();
                // The statement is closed here and again in the finally block; JDBC treats closing
                // an already closed statement as having no effect.
                ps.close();
            }

            logger.debug(strings[16] + nextSeq);
        } catch(Exception exc) {
            logger.error(exc.getMessage(), exc);
            throw new DAOException(exc.getMessage());
        } finally {
            try{
                if (ps != null) {
                    ps.close();
                }

                if (rs != null) {
                    rs.close();
                }

                if (stmt != null) {
                    stmt.close();
                }
            }catch(SQLException sqle){
                logger.error(sqle.getMessage(), sqle);
                throw new DAOException(sqle.getMessage());
            }
        }
        return nextSeq;
    }

    /**
     * The checked ClassNotFoundException becomes an Error, which lets this be called from the
     * static initialiser.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    // first decoding step: single-character strings get their only char xored
    private static char[] stringToChars(String s) {
        // A string shorter than two characters has its first character transformed; longer strings
        // pass through unchanged into charsToString.
        char[] ac = s.toCharArray();
        if (ac.length < 2) {
            ac[0] = (char)(ac[0] ^ '\u0062');
        }
        return ac;
    }

    // second decoding step: every char is xored with a key cycling over five values
    private static String charsToString(char[] ac) {
        // Each character is XORed in place with a key chosen by its position modulo 5, so position
        // 7 uses the same key as position 2.
        for (int l=0;l < ac.length;l++){
            ac[l] = (char)(ac[l] ^
                    (l % 5 == 0 ? 12 :
                            l % 5 == 1 ? 42 :
                                    l % 5 == 2 ? 101:
                                            l % 5 == 3 ? 52:98));
        }
        // Interning returns the pooled canonical instance, so equal table entries share one String
        // object.
        return new String(ac).intern();
    }
}
