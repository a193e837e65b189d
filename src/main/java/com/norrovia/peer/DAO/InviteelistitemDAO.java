/*
 * Reads and writes invitee list item rows through JDBC and maps each row's six columns (puid,
 * owner puid, created time, list puid, subject puid, visits) to and from InviteelistitemDataBean.
 * Each public method borrows a Connection from the instance's connection factory and prepares a
 * statement whose text comes from the static strings table by index. It binds parameters by
 * position, and in a finally block closes the statement and hands the connection back through
 * free. The finders pass their ResultSet to makeCollection, while findDataBeanByPuid maps a single
 * row itself. Every failure is logged and rethrown as a DAOException that carries only the message
 * text.
 */
package com.norrovia.peer.DAO;

import com.norrovia.peer.DAO.databean.InviteelistitemDataBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class InviteelistitemDAO implements PeerDAOInterface {
    /**
     * Built by the constructor, so each DAO instance has its own factory; every method gets its
     * connection here and must return it with free rather than closing it.
     */
    protected NorroviaJDBCConnectionFactory connFactory;

    /**
     * Shared by all instances and assigned once in the static block below, after the strings table
     * has been built.
     */
    static Logger LOG;

    /**
     * Caches the Class whose name the logger is created under, so the lookup by name runs at most
     * once.
     */
    static Class loggerClass;

    /**
     * Static initializers run in textual order, so this key must stay declared above strings;
     * toText reads it while strings is being filled, and moving it below would leave it null at
     * that point.
     */
    private static char[] xormask = {
        (char) 0xE, (char) 0x1F,(char) 0x5A, (char) 0x2B, (char) 0x7B
    };

    /**
     * Statement texts and log labels that the methods pick by index; an index is tied to one
     * purpose by its uses (for example 6 is the puid lookup shared by findByPuid and
     * findDataBeanByPuid, and 2 and 0 wrap every logged statement), so reordering entries changes
     * what each method runs.
     */
    private static String strings [] = {
        /*0*/   toText (toChars ("")),
        /*1*/   toText (toChars ("")),
        /*2*/   toText (toChars ("")),
        /*3*/   toText (toChars ("")),
        /*4*/   toText (toChars ("")),
        /*5*/   toText (toChars ("")),
        /*6*/   toText (toChars ("")),
        /*7*/   toText (toChars ("")),
        /*8*/   toText (toChars ("")),
        /*9*/   toText (toChars ("")),
        /*10*/  toText (toChars ("")),
        /*11*/  toText (toChars ("")),
        /*12*/  toText (toChars ("")),
        /*13*/  toText (toChars ("")),
        /*14*/  toText (toChars ("")),
        /*15*/  toText (toChars ("")),
        /*16*/  toText (toChars ("")),
        /*17*/  toText (toChars ("")),
        /*18*/  toText (toChars ("")),
        /*19*/  toText (toChars ("")),
        /*20*/  toText (toChars ("")),
        /*21*/  toText (toChars ("")),
        /*22*/  toText (toChars ("")),
        /*23*/  toText (toChars ("")),
        /*24*/  toText (toChars ("")),
        /*25*/  toText (toChars ("")),
        /*26*/  toText (toChars ("")),
        /*27*/  toText (toChars ("")),
        /*28*/  toText (toChars ("")),
        /*29*/  toText (toChars ("")),
        /*30*/  toText (toChars ("")),
        /*31*/  toText (toChars ("")),
        /*32*/  toText (toChars ("")),
        /*33*/  toText (toChars (""))
    };

    static {
        // Resolves the logger class lazily and stores it in loggerClass; a failed lookup throws
        // NoClassDefFoundError from classForName, which aborts loading of this class.
        LOG = Logger.getLogger ((loggerClass == null
                ? (loggerClass = classForName (toText (toChars ("")))) : loggerClass).getName ());
    }

    /**
     * Only the pool exception's message is carried into the DAOException; the cause object itself
     * is logged here but not chained.
     */
    public InviteelistitemDAO () throws DAOException {
        try {
            connFactory = new NorroviaJDBCConnectionFactory ();
        } catch (ConnectionPoolException re) {
            LOG.error (re.getMessage (), re);
            throw new DAOException (re.getMessage ());
        }
    }

    //custom finders

    public Collection findByPuid (String aPuid) throws DAOException {
        Connection c = null;
        PreparedStatement st = null;

        try {

            // The connection is acquired inside try so that a failure here is also converted to
            // DAOException; c stays null and the finally block then skips free.
            c   =   connFactory.getConnection ();
            String stmt = strings [6];
            // The debug line is the shared prefix at index 2, the statement text, the separator at
            // index 0, then the bound value.
            LOG.debug (strings [2] + stmt + strings [0] + aPuid);
            st = c.prepareStatement (stmt);

            st.setString (1, aPuid);
            ResultSet rs = st.executeQuery ();
            // Returns an empty collection, not null, when no row matches.
            return makeCollection (rs);

        } catch (Exception e) {
            LOG.error (e.getMessage (), e);
            throw new DAOException (e.getMessage ());
        } finally {
            // The statement is closed before the connection is handed back; closing the statement
            // also closes its ResultSet under JDBC, which is why rs is never closed explicitly
            // here.
            try {
                if (st != null) {
                    st.close ();
                }

                if (c != null) {
                    connFactory.free (c);
                }
            } catch (Exception e1) {
                LOG.error (e1.getMessage (), e1);
                // An exception thrown from this finally block replaces any exception already
                // propagating from the try block.
                throw new DAOException (e1.getMessage ());
            }
        }
    }

    public Collection findByOwnerpuid (String aOwnerpuid) throws DAOException {
        Connection c = null;
        PreparedStatement st = null;

        try {

            c   =   connFactory.getConnection ();
            // Same shape as findByPuid, differing only in the statement index and the bound column
            // value.
            String stmt = strings [3];
            LOG.debug (strings [2] + stmt + strings [0] + aOwnerpuid);
            st = c.prepareStatement (stmt);

            st.setString (1, aOwnerpuid);
            ResultSet rs = st.executeQuery ();
            return makeCollection (rs);

        } catch (Exception e) {
            LOG.error (e.getMessage (), e);
            throw new DAOException (e.getMessage ());
        } finally {
            try {
                if (st != null) {
                    st.close ();
                }

                if (c != null) {
                    connFactory.free (c);
                }
            } catch (Exception e1) {
                LOG.error (e1.getMessage (), e1);
                throw new DAOException (e1.getMessage ());
            }
        }
    }

    public Collection findByCreated (Timestamp aCreated) throws DAOException {
        Connection c = null;
        PreparedStatement st = null;

        try {

            c   =   connFactory.getConnection ();
            // The Timestamp is bound as is, so the matching precision is whatever the statement at
            // index 5 and the driver apply.
            String stmt = strings [5];
            LOG.debug (strings [2] + stmt + strings [0] + aCreated);
            st = c.prepareStatement (stmt);

            st.setTimestamp (1, aCreated);
            ResultSet rs = st.executeQuery ();
            return makeCollection (rs);

        } catch (Exception e) {
            LOG.error (e.getMessage (), e);
            throw new DAOException (e.getMessage ());
        } finally {
            try {
                if (st != null) {
                    st.close ();
                }

                if (c != null) {
                    connFactory.free (c);
                }
            } catch (Exception e1) {
                LOG.error (e1.getMessage (), e1);
                throw new DAOException (e1.getMessage ());
            }
        }
    }

    /**
     * Uses statement index 1 and binds the list puid as the single positional parameter.
     */
    public Collection findByListpuid (String aListpuid) throws DAOException {
        Connection c = null;
        PreparedStatement st = null;

        try {

            c   =   connFactory.getConnection ();
            String stmt = strings [1];
            LOG.debug (strings [2] + stmt + strings [0] + aListpuid);
            st = c.prepareStatement (stmt);

            st.setString (1, aListpuid);
            ResultSet rs = st.executeQuery ();
            return makeCollection (rs);

        } catch (Exception e) {
            LOG.error (e.getMessage (), e);
            throw new DAOException (e.getMessage ());
        } finally {
            try {
                if (st != null) {
                    st.close ();
                }

                if (c != null) {
                    connFactory.free (c);
                }
            } catch (Exception e1) {
                LOG.error (e1.getMessage (), e1);
                throw new DAOException (e1.getMessage ());
            }
        }
    }

    /**
     * Uses statement index 4 and binds the subject puid as the single positional parameter.
     */
    public Collection findBySubjectpuid (String aSubjectpuid) throws DAOException {
        Connection c = null;
        PreparedStatement st = null;

        try {

            c   =   connFactory.getConnection ();
            String stmt = strings [4];
            LOG.debug (strings [2] + stmt + strings [0] + aSubjectpuid);
            st = c.prepareStatement (stmt);

            st.setString (1, aSubjectpuid);
            ResultSet rs = st.executeQuery ();
            return makeCollection (rs);

        } catch (Exception e) {
            LOG.error (e.getMessage (), e);
            throw new DAOException (e.getMessage ());
        } finally {
            try {
                if (st != null) {
                    st.close ();
                }

                if (c != null) {
                    connFactory.free (c);
                }
            } catch (Exception e1) {
                LOG.error (e1.getMessage (), e1);
                throw new DAOException (e1.getMessage ());
            }
        }
    }

    /**
     * The primitive long is bound with setLong, so no null visits value can be passed in.
     */
    public Collection findByVisits (long aVisits) throws DAOException {
        Connection c = null;
        PreparedStatement st = null;

        try {

            c   =   connFactory.getConnection ();
            String stmt = strings [25];
            LOG.debug (strings [2] + stmt + strings [0] + aVisits);
            st = c.prepareStatement (stmt);

            st.setLong (1, aVisits);
            ResultSet rs = st.executeQuery ();
            return makeCollection (rs);

        } catch (Exception e) {
            LOG.error (e.getMessage (), e);
            throw new DAOException (e.getMessage ());
        } finally {
            try {
                if (st != null) {
                    st.close ();
                }

                if (c != null) {
                    connFactory.free (c);
                }
            } catch (Exception e1) {
                LOG.error (e1.getMessage (), e1);
                throw new DAOException (e1.getMessage ());
            }
        }
    }

    /**
     * Columns are read by position, so every statement whose result comes here must select, in
     * order, puid, owner puid, created, list puid, subject puid, visits; a different column order
     * would fill the wrong bean fields.
     */
    protected Collection makeCollection (ResultSet rs) throws DAOException {
        Collection c = new ArrayList ();
        try {
            // Iterates all rows; with zero rows the loop body never runs and the empty ArrayList
            // is returned.
            while (rs.next ()) {
                InviteelistitemDataBean dataBean = new InviteelistitemDataBean ();
                dataBean.setPuid (rs.getString (1));
                dataBean.setOwnerpuid (rs.getString (2));
                dataBean.setCreated (rs.getTimestamp (3));
                dataBean.setListpuid (rs.getString (4));
                dataBean.setSubjectpuid (rs.getString (5));
                dataBean.setVisits (rs.getLong (6));
                // Logs each mapped bean through its string form, using the label at index 7.
                LOG.debug (strings [7] + dataBean);
                c.add (dataBean);
            }
        } catch (SQLException se) {
            LOG.error (se.getMessage (), se);
            // Rows already mapped are discarded; the caller gets only the exception.
            throw new DAOException (se.getMessage ());
        }

        return c;
    }

    /**
     * Returns the puid already set on the bean; the key is supplied by the caller and is not
     * generated here.
     */
    public String insertByPuid (InviteelistitemDataBean insert) throws DAOException {
        Connection c = null;
        PreparedStatement st = null;
        Statement  stTran = null;

        try {

            c = connFactory.getConnection ();

            // A separate plain Statement runs the fixed texts at indexes 19, 20 and 18 on the same
            // connection around the insert, so they must share that connection with st.
            stTran = c.createStatement ();
            // Runs before the insert statement is even prepared.
            stTran.executeUpdate (strings [19]);

            String stmt = strings [17];
            LOG.debug (strings [2] + stmt);
            st = c.prepareStatement (stmt);
            // Parameters 1 to 6 follow the same column order that makeCollection reads.
            st.setString (1, insert.getPuid ());
            LOG.debug (strings [13]
                       + insert.getPuid ());

            st.setString (2, insert.getOwnerpuid ());
            LOG.debug (strings [8]
                       + insert.getOwnerpuid ());

            st.setTimestamp (3, insert.getCreated ());
            LOG.debug (strings [12]
                       + insert.getCreated ());

            st.setString (4, insert.getListpuid ());
            LOG.debug (strings [11]
                       + insert.getListpuid ());

            st.setString (5, insert.getSubjectpuid ());
            LOG.debug (strings [14]
                       + insert.getSubjectpuid ());

            st.setLong (6, insert.getVisits ());
            LOG.debug (strings [16]
                       + insert.getVisits ());


            st.executeUpdate ();

            // Runs only after executeUpdate succeeds; if the insert throws, neither 20 nor 18 is
            // executed and control goes straight to the catch block.
            stTran.executeUpdate (strings [20]);
            stTran.executeUpdate (strings [18]);

            return (insert.getPuid ());
        } catch (Exception e) {
            LOG.error (e.getMessage (), e);
            throw new DAOException (e.getMessage ());
        } finally {
            try {
                if (st != null) {
                    st.close ();
                }

                // Both statements are closed before the connection is freed.
                if (stTran != null) {
                    stTran.close ();
                }

                if (c != null) {
                    connFactory.free (c);
                }

            } catch (Exception e1) {
                LOG.error (e1.getMessage (), e1);
                throw new DAOException (e1.getMessage ());
            }
        }
    }

    public InviteelistitemDataBean findDataBeanByPuid (String aPuid) throws DAOException {
        InviteelistitemDataBean dataBean = null;
        PreparedStatement st = null;
        Connection c = null;
        // Checked before any connection is taken, so a null key costs no database round trip.
        if (aPuid == null) {
            throw new DAOException (strings [24]);
        }

        try {

            c = connFactory.getConnection ();
            // Reuses the same statement text as findByPuid, but maps only the current row after
            // one call to next.
            String stmt = strings [6];
            LOG.debug (strings [2] + stmt);
            st = c.prepareStatement (stmt);
            st.setString (1, aPuid);
            LOG.debug (strings [10]
                       + aPuid);
            ResultSet rs = st.executeQuery ();

            rs.next ();
            // The bean is built here rather than through makeCollection, so this method yields at
            // most one bean even when several rows match.
            dataBean = new InviteelistitemDataBean ();
            dataBean.setPuid (rs.getString (1));
            dataBean.setOwnerpuid (rs.getString (2));
            dataBean.setCreated (rs.getTimestamp (3));
            dataBean.setListpuid (rs.getString (4));
            dataBean.setSubjectpuid (rs.getString (5));
            dataBean.setVisits (rs.getLong (6));
            LOG.debug (strings [7] + dataBean);

        } catch (Exception e) {
            LOG.error (e.getMessage (), e);
            throw new DAOException (e.getMessage ());
        } finally {
            try {
                if (st != null) {
                    st.close ();
                }

                if (c != null) {
                    connFactory.free (c);
                }
            } catch (Exception e1) {
                LOG.error (e1.getMessage (), e1);
                throw new DAOException (e1.getMessage ());
            }
        }

        // Null is returned only if the try block never assigns dataBean, which cannot happen
        // without an exception, so normal callers always receive a bean.
        return dataBean;
    }

    public void updateByPuid (InviteelistitemDataBean dataBean) throws DAOException {
        PreparedStatement st = null;
        Connection c = null;
        // dataBean is dereferenced before the try block, so this check sits outside the
        // DAOException conversion done below.
        if (dataBean.getPuid () == null) {
            throw new DAOException (strings [9]);
        }

        try {

            c = connFactory.getConnection ();
            String stmt = strings [15];
            LOG.debug (strings [2] + stmt);
            st = c.prepareStatement (stmt);


            // The five data columns take parameters 1 to 5, and puid goes last as parameter 6,
            // which matches the key placeholder at the end of the statement at index 15.
            st.setString (1, dataBean.getOwnerpuid ());
            LOG.debug (strings [13]
                       + dataBean.getOwnerpuid ());
            st.setTimestamp (2, dataBean.getCreated ());
            LOG.debug (strings [8]
                       + dataBean.getCreated ());
            st.setString (3, dataBean.getListpuid ());
            LOG.debug (strings [12]
                       + dataBean.getListpuid ());
            st.setString (4, dataBean.getSubjectpuid ());
            LOG.debug (strings [11]
                       + dataBean.getSubjectpuid ());
            st.setLong (5, dataBean.getVisits ());
            LOG.debug (strings [14]
                       + dataBean.getVisits ());

            st.setString (6, dataBean.getPuid ());
            LOG.debug (strings [10]
                       + dataBean.getPuid ());

            // The update count is not examined, so a puid matching no row completes without error.
            st.executeUpdate ();

        } catch (Exception e) {
            LOG.error (e.getMessage (), e);
            throw new DAOException (e.getMessage ());
        } finally {
            try {
                if (st != null) {
                    st.close ();
                }

                if (c != null) {
                    connFactory.free (c);
                }
            } catch (Exception e1) {
                LOG.error (e1.getMessage (), e1);
                throw new DAOException (e1.getMessage ());
            }
        }
    }

    /**
     * Returns the value in the first column of the first result row; with no matching rows the
     * count query is expected to yield a single zero row.
     */
    public long findPUIDCount (String aPUID) throws DAOException {
        Connection c = null;
        ResultSet rs = null;
        PreparedStatement st = null;
        long count = 0;
        if (aPUID == null) {
            throw new DAOException (strings [23]);
        }

        try {
            c = connFactory.getConnection ();
            st = c.prepareStatement (strings [33]);
            LOG.debug (strings [32] + aPUID);
            st.setString (1, aPUID);
            // rs is kept in a field-level variable here, unlike the finders, so the finally block
            // can close it explicitly.
            rs = st.executeQuery ();
            rs.next ();
            count = rs.getLong (1);
            LOG.debug (strings [31] + count);
        } catch (Exception e) {
            LOG.error (e.getMessage (), e);
            throw new DAOException (e.getMessage ());
        } finally {
            try {
                if (st != null) {
                    st.close ();
                }

                if (rs != null) {
                    rs.close ();
                }

                if (c != null) {
                    connFactory.free (c);
                }
            } catch (Exception e1) {
                LOG.error (e1.getMessage (), e1);
                throw new DAOException (e1.getMessage ());
            }
        }
        return count;
    }

    /**
     * Null is rejected before a connection is acquired, with the same message index as
     * findPUIDCount.
     */
    public void removeByPuid (String aPuid) throws DAOException {
        if (aPuid == null) {
            throw new DAOException (strings [23]);
        }

        Connection c = null;
        PreparedStatement st = null;

        try {

            c = connFactory.getConnection ();
            st = c.prepareStatement (strings [22]);
            LOG.debug (strings [21]
                       + aPuid);
            st.setString (1, aPuid);
            // The number of deleted rows is ignored; deleting a puid that does not exist is not an
            // error.
            st.executeUpdate ();

        } catch (Exception e) {
            LOG.error (e.getMessage (), e);
            throw new DAOException (e.getMessage ());
        } finally {
            try {
                if (st != null) {
                    st.close ();
                }

                if (c != null) {
                    connFactory.free (c);
                }
            } catch (Exception e1) {
                LOG.error (e1.getMessage (), e1);
                throw new DAOException (e1.getMessage ());
            }
        }
    }

    // Reads the current sequence value and stores the next one; starts at 1000 when no row exists.
    protected long findNextSequence (Connection c) throws DAOException {
        // Works on the caller's connection and never frees it; the caller owns that connection and
        // any transaction around these steps.
        ResultSet rs = null;
        Statement  st = null;
        PreparedStatement ps = null;

        long seqNumber = 0;

        try {

            st = c.createStatement ();
            String stmt = strings [29];
            rs = st.executeQuery (stmt);

            // Worked example: if the stored value is 1042, this returns 1042 and writes 1043, so
            // the next call returns 1043.
            if (rs.next ()) {
                seqNumber = rs.getLong (1);

                ps = c.prepareStatement (strings [27]);
                ps.setLong (1, seqNumber + 1L);

                ps.executeUpdate ();


            } else {
                // First use: stores 1001 and returns 1000, so the second call reads 1001 and
                // returns it.
                ps = c.prepareStatement (strings [26]);
                ps.setLong (1, 1001L);
                LOG.debug (strings [30]);
                seqNumber = 1000L;
                ps.executeUpdate ();
                // Closed early here and again in finally; closing an already closed JDBC statement
                // has no effect.
                ps.close ();

            }

            LOG.debug (strings [28] + seqNumber);


        } catch (Exception e) {
            LOG.error (e.getMessage (), e);
            throw new DAOException (e.getMessage ());
        } finally {
            try {
                if (ps != null) {
                    ps.close ();
                }

                if (rs != null) {
                    rs.close ();
                }

                if (st != null) {
                    st.close ();
                }
            }
            catch (SQLException e1) {
                LOG.error (e1.getMessage (), e1);
                throw new DAOException (e1.getMessage ());
            }
        }

        return seqNumber;
    }
    
    /**
     * Converts the checked ClassNotFoundException into an Error, so it can be called from the
     * static initializer without a throws clause.
     */
    static Class classForName (String aClass) {
        try {
            return Class.forName (aClass);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError (cnfe.getMessage ());
        }
    }

    // First decoding step: a single-character text is xored with a fixed key.
    private static char[] toChars (String toText_ar_param) {
        // toCharArray returns a new array, so the in-place xor below does not change the source
        // string; arrays of length two or more are returned untouched.
        char ar [] = toText_ar_param.toCharArray ();
        if (ar.length < 2) {
            ar [0] ^= 0x7b;
        }

        return ar;
    }

    /**
     * Mutates the array in place, cycling through the five-entry key: index 0 uses xormask[0],
     * index 5 wraps back to xormask[0], and index 7 uses xormask[2].
     */
    private static char[] xorEachElement (char ar []) {
        for (int i = 0 ;  i < ar.length;  ++ i) {
            ar [i] ^= xormask [i % 5];
        }

        return ar;
    }

    private static String toText (char ar []) {
        // Interning makes equal decoded texts share one String instance across the table.
        return new String (xorEachElement (ar)).intern ();
    }

}
