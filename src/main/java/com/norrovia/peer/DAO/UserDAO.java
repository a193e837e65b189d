/*
 * Reads and writes user records as UserDataBean objects over JDBC, borrowing a connection from
 * NorroviaJDBCConnectionFactory for each call and handing it back in a finally block. The many
 * single-field finders share one sequence: take the query text from the static strings table, bind
 * one value to its first placeholder, and pass the ResultSet to makeCollection, which maps all 28
 * columns by position. Insert, update and single-row lookup bind or read the same 28 fields in
 * that same positional order, so the SQL texts and both mapping blocks have to stay aligned. All
 * SQL text and log labels come from the strings array, which decode and toChars build once at
 * class load, and methods refer to its entries by index. Every failure is logged with its stack
 * trace, then rethrown as DAOException carrying only the message text.
 */
package com.norrovia.peer.DAO;

import com.norrovia.peer.DAO.databean.UserDataBean;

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
 * Its only instance state is the connection factory, so each method gets and releases its own
 * connection, while every instance shares the static logger and strings table.
 */
public class UserDAO implements PeerDAOInterface {
    /**
     * Created once in the constructor and read by every public method, each of which must pair
     * getConnection with free in its finally block. findNextSequence instead works on a connection
     * its caller passes in and still owns.
     */
    protected NorroviaJDBCConnectionFactory connFactory;

    /**
     * Caches the class whose name sets the logger's category. The static block fills it only while
     * it is still null.
     */
    static Class userDAOClass;
    /**
     * Assigned in the static block, which runs before the strings array initializer because static
     * initializers execute in source order. Every method, including the constructor's error path,
     * logs through it.
     */
    static Logger logger;

    /**
     * A pool failure while building the factory is logged and rethrown as DAOException with just
     * its message, so no instance is ever left without a factory.
     */
    public UserDAO() throws DAOException {
        try {
            connFactory = new NorroviaJDBCConnectionFactory();
        } catch (ConnectionPoolException e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        }
    }
    /**
     * Borrows a connection, runs the query at strings[58] with puid bound to the first
     * placeholder, and returns one UserDataBean per matching row. As written, makeCollection
     * returns an empty list when nothing matches, not null.
     */
    public Collection findByPuid(String puid) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        // Stays null only on paths that throw, so a normal return always carries the list that
        // makeCollection built.
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[58];
            // strings[1] and strings[2] are the labels that almost every finder places before the
            // SQL text and before the bound value in its debug line.
            logger.debug(strings[1]  + sql + strings[2] + puid );
            ps = conn.prepareStatement(sql);
            ps.setString(1, puid);
            // The rows are read here, before finally closes the statement. JDBC closes a
            // statement's ResultSet together with the statement, so reading the rows after that
            // point would fail.
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            // Any failure, including one raised by the pool, is logged with its stack trace. The
            // DAOException that follows carries only the message text, so callers cannot reach the
            // original exception type.
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            // Cleanup closes the statement and then frees the connection. If cleanup itself
            // throws, the new DAOException replaces any exception the try block was already
            // propagating.
            try {
                if (ps    != null ) ps.close();
                // Hands the borrowed connection back to connFactory. conn is null here only when
                // getConnection itself failed, and in that case there is nothing to return.
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Follows the same borrow, bind, read and free sequence as findByPuid, using the query at
     * strings[3] with the owner key bound as a string.
     */
    public Collection findByOwnerpuid(String ownerpuid) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[3];
            logger.debug(strings[1]  + sql + strings[2] + ownerpuid );
            ps = conn.prepareStatement(sql);
            ps.setString(1, ownerpuid);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Same sequence as findByPuid using strings[71], except that the creation time is bound with
     * setTimestamp rather than setString.
     */
    public Collection findByCreated(Timestamp created) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[71];
            logger.debug(strings[1]  + sql + strings[2] + created );
            ps = conn.prepareStatement(sql);
            // The JDBC timestamp binding sends the value with its fractional seconds. Whether an
            // equality match succeeds therefore depends on the precision that the column stores.
            ps.setTimestamp(1, created);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Same sequence using strings[67], with the flag bound through setBoolean. The debug line
     * prints it as true or false.
     */
    public Collection findByIspeer(boolean ispeer) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[67];
            logger.debug(strings[1]  + sql + strings[2] + ispeer );
            ps = conn.prepareStatement(sql);
            ps.setBoolean(1, ispeer);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Uses strings[41]. Because the result is a collection rather than a single bean, a caller
     * that expects one user per username has to check the size itself.
     */
    public Collection findByUsername(String username) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[41];
            logger.debug(strings[1]  + sql + strings[2] + username );
            ps = conn.prepareStatement(sql);
            ps.setString(1, username);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Uses strings[60] and binds the password argument exactly as it is received. No
     * transformation is applied to it before the query runs.
     */
    public Collection findByPassword(String password) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[60];
            // Unlike the other finders, this debug line ends with the label strings[61] instead of
            // the bound value, so the password argument never reaches the log.
            logger.debug(strings[1]  + sql + strings[61] );
            ps = conn.prepareStatement(sql);
            ps.setString(1, password);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Same sequence using strings[59], with the hint text bound as a string to the first
     * placeholder.
     */
    public Collection findByPasswordhint(String passwordhint) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[59];
            logger.debug(strings[1]  + sql + strings[2] + passwordhint );
            ps = conn.prepareStatement(sql);
            ps.setString(1, passwordhint);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Same sequence using strings[65]. The address is bound as given, so any case or whitespace
     * handling is left to the SQL and the database.
     */
    public Collection findByEmailaddress(String emailaddress) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[65];
            logger.debug(strings[1]  + sql + strings[2] + emailaddress );
            ps = conn.prepareStatement(sql);
            ps.setString(1, emailaddress);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Same sequence using strings[40], with the first name bound as a string.
     */
    public Collection findByFirstname(String firstname) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[40];
            logger.debug(strings[1]  + sql + strings[2] + firstname );
            ps = conn.prepareStatement(sql);
            ps.setString(1, firstname);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Same sequence using strings[0], the first entry of the table, with the middle name bound as
     * a string.
     */
    public Collection findByMiddlename(String middlename) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[0];
            logger.debug(strings[1]  + sql + strings[2] + middlename );
            ps = conn.prepareStatement(sql);
            ps.setString(1, middlename);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Same sequence using strings[39], with the last name bound as a string.
     */
    public Collection findByLastname(String lastname) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[39];
            logger.debug(strings[1]  + sql + strings[2] + lastname );
            ps = conn.prepareStatement(sql);
            ps.setString(1, lastname);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Same sequence using strings[64], with the photo key bound as a string.
     */
    public Collection findByPhotopuid(String photopuid) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[64];
            logger.debug(strings[1]  + sql + strings[2] + photopuid );
            ps = conn.prepareStatement(sql);
            ps.setString(1, photopuid);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Same sequence using strings[51], with the status text bound as a string.
     */
    public Collection findByStatus(String status) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[51];
            logger.debug(strings[1]  + sql + strings[2] + status );
            ps = conn.prepareStatement(sql);
            ps.setString(1, status);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Same sequence using strings[7]. Like findByCreated, it binds a Timestamp through
     * setTimestamp.
     */
    public Collection findByLastlogin(Timestamp lastlogin) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[7];
            logger.debug(strings[1]  + sql + strings[2] + lastlogin );
            ps = conn.prepareStatement(sql);
            ps.setTimestamp(1, lastlogin);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Same sequence using strings[66], with the image collection key bound as a string.
     */
    public Collection findByImagecollectionpuid(String imagecollectionpuid) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[66];
            logger.debug(strings[1]  + sql + strings[2] + imagecollectionpuid );
            ps = conn.prepareStatement(sql);
            ps.setString(1, imagecollectionpuid);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Same sequence using strings[52], with the music collection key bound as a string.
     */
    public Collection findByMusiccollectionpuid(String musiccollectionpuid) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[52];
            logger.debug(strings[1]  + sql + strings[2] + musiccollectionpuid );
            ps = conn.prepareStatement(sql);
            ps.setString(1, musiccollectionpuid);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Same sequence using strings[50], with the video collection key bound as a string.
     */
    public Collection findByVideocollectionpuid(String videocollectionpuid) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[50];
            logger.debug(strings[1]  + sql + strings[2] + videocollectionpuid );
            ps = conn.prepareStatement(sql);
            ps.setString(1, videocollectionpuid);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Same sequence using strings[62], with the clipboard key bound as a string.
     */
    public Collection findByClipboardpuid(String clipboardpuid) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[62];
            logger.debug(strings[1]  + sql + strings[2] + clipboardpuid );
            ps = conn.prepareStatement(sql);
            ps.setString(1, clipboardpuid);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Same sequence using strings[6], with the first address line bound as a string.
     */
    public Collection findByAddressline1(String addressline1) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[6];
            logger.debug(strings[1]  + sql + strings[2] + addressline1 );
            ps = conn.prepareStatement(sql);
            ps.setString(1, addressline1);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Same sequence using strings[72], with the second address line bound as a string.
     */
    public Collection findByAddressline2(String addressline2) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[72];
            logger.debug(strings[1]  + sql + strings[2] + addressline2 );
            ps = conn.prepareStatement(sql);
            ps.setString(1, addressline2);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Same sequence using strings[53], with the city bound as a string.
     */
    public Collection findByCity(String city) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[53];
            logger.debug(strings[1]  + sql + strings[2] + city );
            ps = conn.prepareStatement(sql);
            ps.setString(1, city);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Same sequence using strings[77], the last entry of the table, with the state bound as a
     * string.
     */
    public Collection findByState(String state) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[77];
            logger.debug(strings[1]  + sql + strings[2] + state );
            ps = conn.prepareStatement(sql);
            ps.setString(1, state);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Same sequence using strings[68], with the country bound as a string.
     */
    public Collection findByCountry(String country) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[68];
            logger.debug(strings[1]  + sql + strings[2] + country );
            ps = conn.prepareStatement(sql);
            ps.setString(1, country);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Same sequence using strings[75], with the zip code bound as a string.
     */
    public Collection findByZip(String zip) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[75];
            logger.debug(strings[1]  + sql + strings[2] + zip );
            ps = conn.prepareStatement(sql);
            ps.setString(1, zip);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Same sequence using strings[5], with the zip extension bound as a string.
     */
    public Collection findByZipextension(String zipextension) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[5];
            logger.debug(strings[1]  + sql + strings[2] + zipextension );
            ps = conn.prepareStatement(sql);
            ps.setString(1, zipextension);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Same sequence using strings[4], with the phone number bound as a string.
     */
    public Collection findByPhone(String phone) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[4];
            logger.debug(strings[1]  + sql + strings[2] + phone );
            ps = conn.prepareStatement(sql);
            ps.setString(1, phone);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Same sequence using strings[76], with the fax number bound as a string.
     */
    public Collection findByFax(String fax) throws DAOException {
        Connection conn  = null;
        PreparedStatement ps = null;
        Collection collection = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[76];
            logger.debug(strings[1]  + sql + strings[2] + fax );
            ps = conn.prepareStatement(sql);
            ps.setString(1, fax);
            collection = makeCollection(ps.executeQuery());
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps    != null ) ps.close();
                if (conn != null ) connFactory.free(conn);
            } catch (Exception e)  {
                logger.error(e.getMessage(),e);
                throw new DAOException(e.getMessage());
            }
        }
        return collection;
    }

    /**
     * Advances the cursor to the end and builds one UserDataBean per row, reading columns by
     * position rather than by name. The SELECT behind every finder must therefore return these 28
     * columns in exactly this order.
     */
    protected Collection makeCollection(ResultSet rs) throws DAOException {
        // A new ArrayList keeps the rows in the order the query returned them. It also keeps
        // duplicate beans if the query yields duplicate rows.
        Collection collection = new ArrayList();
        try  {
            // This method only reads from rs and leaves closing it to the caller, whose finally
            // block closes the statement that owns it.
            while (rs.next()) {
                UserDataBean bean = new UserDataBean();
                bean.setPuid(rs.getString(1));
                bean.setOwnerpuid(rs.getString(2));
                // JDBC getTimestamp returns null for SQL NULL, so created, and lastlogin below,
                // may be null in the bean.
                bean.setCreated(rs.getTimestamp(3));
                // JDBC getBoolean returns false for SQL NULL, so once the value is in the bean a
                // missing ispeer cannot be told apart from false.
                bean.setIspeer(rs.getBoolean(4));
                bean.setUsername(rs.getString(5));
                // The password column is copied into each bean, so every finder's result hands it
                // to the caller.
                bean.setPassword(rs.getString(6));
                bean.setPasswordhint(rs.getString(7));
                bean.setEmailaddress(rs.getString(8));
                bean.setFirstname(rs.getString(9));
                bean.setMiddlename(rs.getString(10));
                bean.setLastname(rs.getString(11));
                bean.setPhotopuid(rs.getString(12));
                bean.setStatus(rs.getString(13));
                bean.setLastlogin(rs.getTimestamp(14));
                bean.setImagecollectionpuid(rs.getString(15));
                bean.setMusiccollectionpuid(rs.getString(16));
                bean.setVideocollectionpuid(rs.getString(17));
                bean.setClipboardpuid(rs.getString(18));
                bean.setAddressline1(rs.getString(19));
                bean.setAddressline2(rs.getString(20));
                bean.setCity(rs.getString(21));
                bean.setState(rs.getString(22));
                bean.setCountry(rs.getString(23));
                bean.setZip(rs.getString(24));
                bean.setZipextension(rs.getString(25));
                bean.setPhone(rs.getString(26));
                bean.setFax(rs.getString(27));
                // As with ispeer, a SQL NULL in this column arrives in the bean as false.
                bean.setIspublic(rs.getBoolean(28));
                // strings[63] labels each logged bean, and the bean's own toString decides what
                // follows the label.
                logger.debug(strings[63] + bean );
                collection.add(bean);
            }
        } catch (SQLException e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        }
        return collection;
    }

    /**
     * Issues four writes in a fixed order on one borrowed connection: the plain statement
     * strings[16], the 28-value statement strings[36] filled from the bean, and then strings[38]
     * and strings[30]. It returns the bean's own puid, so the caller must set the key beforehand,
     * because nothing here generates it.
     */
    public String insertByPuid(UserDataBean bean) throws DAOException {
        PreparedStatement ps = null;
        Statement stmt = null;
        Connection conn = null;
        try {
            conn = connFactory.getConnection();
            // One Statement object runs all three fixed SQL texts. They take no parameters, so the
            // bean's values reach the database only through ps.
            stmt = conn.createStatement();
            String insertIntoUserSql = strings[16];
            // Runs before the bean's values are written. If it throws, none of the later
            // statements run and the failure surfaces as DAOException.
            stmt.executeUpdate(insertIntoUserSql);

            String sql = strings[36];
            logger.debug(strings[1] + sql );
            ps = conn.prepareStatement(sql);
            // Placeholders 1 to 28 follow the same column order that makeCollection reads, from
            // puid through ispublic. Keeping both lists aligned is what lets an inserted bean read
            // back field for field.
            ps.setString(1, bean.getPuid());
            logger.debug(strings[35] + bean.getPuid());

            ps.setString(2, bean.getOwnerpuid());
            logger.debug(strings[15] + bean.getOwnerpuid());

            ps.setTimestamp(3, bean.getCreated());
            logger.debug(strings[32] + bean.getCreated());

            ps.setBoolean(4, bean.getIspeer());
            logger.debug(strings[29] + bean.getIspeer());

            ps.setString(5, bean.getUsername());
            logger.debug(strings[24] + bean.getUsername());

            // The password is bound like any other field, but only the label strings[34] is
            // logged, so its value stays out of the debug output.
            ps.setString(6, bean.getPassword());
            logger.debug(strings[34]);

            ps.setString(7, bean.getPasswordhint());
            logger.debug(strings[27] + bean.getPasswordhint());

            ps.setString(8, bean.getEmailaddress());
            logger.debug(strings[11] + bean.getEmailaddress());

            ps.setString(9, bean.getFirstname());
            logger.debug(strings[9] + bean.getFirstname());

            ps.setString(10, bean.getMiddlename());
            logger.debug(strings[26] + bean.getMiddlename());

            ps.setString(11, bean.getLastname());
            logger.debug(strings[10] + bean.getLastname());

            ps.setString(12, bean.getPhotopuid());
            logger.debug(strings[20] + bean.getPhotopuid());

            ps.setString(13, bean.getStatus());
            logger.debug(strings[33] + bean.getStatus());

            ps.setTimestamp(14, bean.getLastlogin());
            logger.debug(strings[22] + bean.getLastlogin());

            ps.setString(15, bean.getImagecollectionpuid());
            logger.debug(strings[12] + bean.getImagecollectionpuid());

            ps.setString(16, bean.getMusiccollectionpuid());
            logger.debug(strings[13] + bean.getMusiccollectionpuid());

            ps.setString(17, bean.getVideocollectionpuid());
            logger.debug(strings[21] + bean.getVideocollectionpuid());

            ps.setString(18, bean.getClipboardpuid());
            logger.debug(strings[8] + bean.getClipboardpuid());

            ps.setString(19, bean.getAddressline1());
            logger.debug(strings[14] + bean.getAddressline1());

            ps.setString(20, bean.getAddressline2());
            logger.debug(strings[37] + bean.getAddressline2());

            ps.setString(21, bean.getCity());
            logger.debug(strings[28] + bean.getCity());

            ps.setString(22, bean.getState());
            logger.debug(strings[25] + bean.getState());

            ps.setString(23, bean.getCountry());
            logger.debug(strings[18] + bean.getCountry());

            ps.setString(24, bean.getZip());
            logger.debug(strings[31] + bean.getZip());

            ps.setString(25, bean.getZipextension());
            logger.debug(strings[17] + bean.getZipextension());

            ps.setString(26, bean.getPhone());
            logger.debug(strings[23] + bean.getPhone());

            ps.setString(27, bean.getFax());
            logger.debug(strings[19] + bean.getFax());

            ps.setBoolean(28, bean.getIspublic());
            logger.debug(strings[19] + bean.getIspublic());

            // Runs only after all 28 placeholders are set. Adding a column therefore means adding
            // its bind before this call and extending the SQL at strings[36].
            ps.executeUpdate();

		    // These two fixed statements run only if the bean's row was written. The method issues
		    // no commit or rollback, so what remains written after a failure here depends on the
		    // connection's commit mode.
		    String insertIntoUserProfileSql = strings[38];
		    stmt.executeUpdate(insertIntoUserProfileSql );

		    String insertIntoNetworkUserSql = strings[30];
		    stmt.executeUpdate(insertIntoNetworkUserSql);

            // Returning from inside try still runs finally, which closes ps and stmt and frees the
            // connection before the caller receives the key.
            return bean.getPuid();

        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                // Cleanup closes the prepared statement, then the plain statement, then frees the
                // connection.
                if (ps != null) ps.close();
                if (stmt != null) stmt.close();
                if (conn != null) connFactory.free(conn);
            } catch (Exception sqe) {
                logger.error(sqe.getMessage(),sqe);
                throw new DAOException(sqe.getMessage());
            }
        }
    }

    /**
     * Loads the row for a single key through strings[74] and copies its 28 columns into a new
     * bean, in the same order makeCollection uses. A null key is rejected with the message
     * strings[73] before any connection is borrowed.
     */
    public UserDataBean findDataBeanByPuid(String puid) throws DAOException {
        UserDataBean bean = null;
        if ( puid == null ) {
            throw new DAOException(strings[73]);
        }
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[74];
            logger.debug(strings[1] + sql  );
            ps = conn.prepareStatement(sql);
            ps.setString(1, puid);
            logger.debug(strings[48] + puid );
            ResultSet rs = ps.executeQuery();
            // When no row matches, next() returns false and the column reads below throw
            // SQLException, which reaches the caller as DAOException rather than a null bean. When
            // several rows match, only the first is used.
            rs.next();
            // This mapping repeats makeCollection column by column, so any change to the column
            // order has to be made in both places.
            bean = new UserDataBean();
            bean.setPuid(rs.getString(1));
            bean.setOwnerpuid(rs.getString(2));
            bean.setCreated(rs.getTimestamp(3));
            bean.setIspeer(rs.getBoolean(4));
            bean.setUsername(rs.getString(5));
            bean.setPassword(rs.getString(6));
            bean.setPasswordhint(rs.getString(7));
            bean.setEmailaddress(rs.getString(8));
            bean.setFirstname(rs.getString(9));
            bean.setMiddlename(rs.getString(10));
            bean.setLastname(rs.getString(11));
            bean.setPhotopuid(rs.getString(12));
            bean.setStatus(rs.getString(13));
            bean.setLastlogin(rs.getTimestamp(14));
            bean.setImagecollectionpuid(rs.getString(15));
            bean.setMusiccollectionpuid(rs.getString(16));
            bean.setVideocollectionpuid(rs.getString(17));
            bean.setClipboardpuid(rs.getString(18));
            bean.setAddressline1(rs.getString(19));
            bean.setAddressline2(rs.getString(20));
            bean.setCity(rs.getString(21));
            bean.setState(rs.getString(22));
            bean.setCountry(rs.getString(23));
            bean.setZip(rs.getString(24));
            bean.setZipextension(rs.getString(25));
            bean.setPhone(rs.getString(26));
            bean.setFax(rs.getString(27));
            bean.setIspublic(rs.getBoolean(28));
            logger.debug(strings[63] + bean );
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                 if (ps != null) ps.close();
                 if (conn != null) connFactory.free(conn);
            } catch (Exception sqe) {
                logger.error(sqe.getMessage(),sqe);
                throw new DAOException(sqe.getMessage());
            }
        }
        // Every failure path throws before this point, so a bean returned here is non-null.
        return bean;
    }

    /**
     * Sends all 27 non-key fields of the bean through strings[49] for the row named by its puid.
     * Every field is written, so a partly filled bean replaces the stored values with whatever the
     * bean holds.
     */
    public void updateByPuid(UserDataBean bean) throws DAOException {
        // The bean itself must be non-null. A null puid is rejected with strings[47] before a
        // connection is borrowed.
        if ( bean.getPuid() == null ) {
            throw new DAOException(strings[47]);
        }
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = connFactory.getConnection();
            String sql = strings[49];
            logger.debug(strings[1] + sql  );
            ps = conn.prepareStatement(sql);
            // Placeholders 1 to 27 take the fields in makeCollection order without puid, and puid
            // is bound last at 28, so the SQL must list its placeholders in that order.
            ps.setString(1, bean.getOwnerpuid());
            logger.debug(strings[35] + bean.getOwnerpuid());

            ps.setTimestamp(2, bean.getCreated());
            logger.debug(strings[15] + bean.getCreated());

            ps.setBoolean(3, bean.getIspeer());
            logger.debug(strings[32] + bean.getIspeer());

            ps.setString(4, bean.getUsername());
            logger.debug(strings[29] + bean.getUsername());

            ps.setString(5, bean.getPassword());
            // Only a label is logged for the password, so its value stays out of the debug output.
            logger.debug(strings[24]);

            ps.setString(6, bean.getPasswordhint());
            logger.debug(strings[34] + bean.getPasswordhint());

            ps.setString(7, bean.getEmailaddress());
            logger.debug(strings[27] + bean.getEmailaddress());

            ps.setString(8, bean.getFirstname());
            logger.debug(strings[11] + bean.getFirstname());

            ps.setString(9, bean.getMiddlename());
            logger.debug(strings[9] + bean.getMiddlename());

            ps.setString(10, bean.getLastname());
            logger.debug(strings[26] + bean.getLastname());

            ps.setString(11, bean.getPhotopuid());
            logger.debug(strings[10] + bean.getPhotopuid());

            ps.setString(12, bean.getStatus());
            logger.debug(strings[20] + bean.getStatus());

            ps.setTimestamp(13, bean.getLastlogin());
            logger.debug(strings[33] + bean.getLastlogin());

            ps.setString(14, bean.getImagecollectionpuid());
            logger.debug(strings[22] + bean.getImagecollectionpuid());

            ps.setString(15, bean.getMusiccollectionpuid());
            logger.debug(strings[12] + bean.getMusiccollectionpuid());

            ps.setString(16, bean.getVideocollectionpuid());
            logger.debug(strings[13] + bean.getVideocollectionpuid());

            ps.setString(17, bean.getClipboardpuid());
            logger.debug(strings[21] + bean.getClipboardpuid());

            ps.setString(18, bean.getAddressline1());
            logger.debug(strings[8] + bean.getAddressline1());

            ps.setString(19, bean.getAddressline2());
            logger.debug(strings[14] + bean.getAddressline2());

            ps.setString(20, bean.getCity());
            logger.debug(strings[37] + bean.getCity());

            ps.setString(21, bean.getState());
            logger.debug(strings[28] + bean.getState());

            ps.setString(22, bean.getCountry());
            logger.debug(strings[25] + bean.getCountry());

            ps.setString(23, bean.getZip());
            logger.debug(strings[18] + bean.getZip());

            ps.setString(24, bean.getZipextension());
            logger.debug(strings[31] + bean.getZipextension());

            ps.setString(25, bean.getPhone());
            logger.debug(strings[17] + bean.getPhone());

            ps.setString(26, bean.getFax());
            logger.debug(strings[23] + bean.getFax());

            ps.setBoolean(27, bean.getIspublic());
            logger.debug(strings[19] + bean.getIspublic());

            ps.setString(28, bean.getPuid());
            logger.debug(strings[48] + bean.getPuid());

            // The affected-row count is discarded, so an update whose key matches no row completes
            // without error.
            ps.executeUpdate();
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                 if (ps != null) ps.close();
                 if (conn != null) connFactory.free(conn);
            } catch (Exception sqe) {
                logger.error(sqe.getMessage(),sqe);
                throw new DAOException(sqe.getMessage());
            }
        }
    }

    /**
     * Returns the long in the first column of the first row that the query at strings[56] yields
     * for the given key. A null key is rejected with strings[54], the same message removeByPuid
     * uses.
     */
    public long findPUIDCount(String puid) throws DAOException {
        if ( puid == null ) {
            throw new DAOException(strings[54]);
        }
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        // No initial value is needed: the compiler accepts the final return because every path
        // that skips the assignment throws.
        long result;
        try {
            conn = connFactory.getConnection();
            ps = conn.prepareStatement(strings[56]);
            logger.debug(strings[57] + puid );
            ps.setString(1, puid);
            rs = ps.executeQuery();
            // When the query returns no row, getLong throws and the caller receives DAOException
            // instead of a count.
            rs.next();
            result = rs.getLong(1);
            logger.debug(strings[55] + result);
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                 // The statement is closed before its ResultSet. JDBC closes the ResultSet along
                 // with its statement, and closing an already-closed ResultSet does nothing.
                 if (ps != null) ps.close();
                 if (rs != null) rs.close();
                 if (conn != null) connFactory.free(conn);
            } catch (Exception sqe) {
                logger.error(sqe.getMessage(),sqe);
                throw new DAOException(sqe.getMessage());
            }
        }
        return (result);
    }

    /**
     * Runs strings[70] with the key bound to its first placeholder. The affected-row count is
     * discarded, so a key that matches no row completes without error.
     */
    public void removeByPuid(String puid) throws DAOException {
        if ( puid == null ) {
            throw new DAOException(strings[54]);
        }
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = connFactory.getConnection();
            // The SQL text is passed straight to prepareStatement without the debug line that the
            // other methods log through strings[1].
            ps = conn.prepareStatement(strings[70]);
            logger.debug(strings[69] + puid );
            ps.setString(1, puid);
            ps.executeUpdate();
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                 if (ps != null) ps.close();
                 if (conn != null) connFactory.free(conn);
            } catch (Exception sqe) {
                logger.error(sqe.getMessage(),sqe);
                throw new DAOException(sqe.getMessage());
            }
        }
    }

    /**
     * Reads a value with strings[42], stores the next one and returns the value it read. The
     * connection belongs to the caller and is neither freed nor closed here; only the statements
     * and ResultSet created on it are closed.
     */
    protected long findNextSequence(Connection conn) throws DAOException {
        ResultSet rs = null;
        Statement stmt = null;
        PreparedStatement ps = null;
        long newSequence = 0;
        try {
            stmt = conn.createStatement();
        	rs = stmt.executeQuery(strings[42]);
            // When a row exists, its first column is returned and that value plus one is stored
            // through strings[46]. For example, a stored 1005 makes this call return 1005 and
            // leave 1006.
            if (rs.next()) {
                newSequence = rs.getLong(1);
                ps = conn.prepareStatement(strings[46]);
                ps.setLong(1, newSequence + 1);
                ps.executeUpdate();
            } else {
                // With no row, 1000 is returned and 1001 is stored through a different statement,
                // strings[43]. Once that write lands, the next call takes the branch above and
                // returns 1001.
                newSequence = 1000;
                ps = conn.prepareStatement(strings[43]);
                ps.setLong(1, newSequence+1);
                logger.debug(strings[44]);
                ps.executeUpdate();
                // ps is closed here and again in finally. JDBC treats closing an already-closed
                // statement as a no-op.
                ps.close();
            }
            logger.debug(strings[45] + newSequence );
            // Returning from inside try still runs finally, which releases ps, rs and stmt before
            // the caller continues.
            return newSequence;
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw new DAOException(e.getMessage());
        } finally {
            try {
                if (ps != null) ps.close();
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
            } catch (SQLException sqe) {
                logger.error(sqe.getMessage(),sqe);
                throw new DAOException(sqe.getMessage());
            }
        }
    }


    static {
        // Resolves the logger's class once, at class initialization. The class name is produced by
        // decode, and classForName turns a failed lookup into NoClassDefFoundError.
        Class clz = userDAOClass;
        if ( clz == null ) {
            clz = userDAOClass = classForName(decode(toChars("")));
        }
        // Runs before the strings array is built, since static initializers execute in source
        // order. That is why the name is decoded directly here instead of being read from strings.
        logger = Logger.getLogger( clz.getName() );
    }

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError. Thrown during static
     * initialization, that Error propagates unchanged and leaves the class unusable.
     */
    static Class classForName(String s) {
        try {
            return (Class.forName(s));
        } catch(ClassNotFoundException e){
            throw (new NoClassDefFoundError(e.getMessage()));
        }
    }

    /**
     * Holds every SQL text and log label the methods use, each built and interned once at class
     * load. Methods refer to entries only by index, so inserting or reordering entries changes
     * which text each method runs without any compile error. Some entries are shared: index 1
     * prefixes each SQL debug line, index 2 precedes a finder's bound value, and index 63 precedes
     * each logged bean.
     */
    private static String[] strings = new String[] {
    	/* 0 */ decode(toChars("")),
    	/* 1 */ decode(toChars("")),
    	/* 2 */ decode(toChars("")),
    	/* 3 */ decode(toChars("")),
    	/* 4 */ decode(toChars("")),
    	/* 5 */ decode(toChars("")),
    	/* 6 */ decode(toChars("")),
    	/* 7 */ decode(toChars("")),
    	/* 8 */ decode(toChars("")),
    	/* 9 */ decode(toChars("")),
    	/* 10 */ decode(toChars("")),
    	/* 11 */ decode(toChars("")),
    	/* 12 */ decode(toChars("")),
    	/* 13 */ decode(toChars("")),
    	/* 14 */ decode(toChars("")),
    	/* 15 */ decode(toChars("")),
    	/* 16 */ decode(toChars("")),
    	/* 17 */ decode(toChars("")),
    	/* 18 */ decode(toChars("")),
    	/* 19 */ decode(toChars("")),
    	/* 20 */ decode(toChars("")),
    	/* 21 */ decode(toChars("")),
    	/* 22 */ decode(toChars("")),
    	/* 23 */ decode(toChars("")),
    	/* 24 */ decode(toChars("")),
    	/* 25 */ decode(toChars("")),
    	/* 26 */ decode(toChars("")),
    	/* 27 */ decode(toChars("")),
    	/* 28 */ decode(toChars("")),
    	/* 29 */ decode(toChars("")),
    	/* 30 */ decode(toChars("")),
    	/* 31 */ decode(toChars("")),
    	/* 32 */ decode(toChars("")),
    	/* 33 */ decode(toChars("")),
    	/* 34 */ decode(toChars("")),
    	/* 35 */ decode(toChars("")),
    	/* 36 */ decode(toChars("")),
    	/* 37 */ decode(toChars("")),
    	/* 38 */ decode(toChars("")),
    	/* 39 */ decode(toChars("")),
    	/* 40 */ decode(toChars("")),
    	/* 41 */ decode(toChars("")),
    	/* 42 */ decode(toChars("")),
    	/* 43 */ decode(toChars("")),
    	/* 44 */ decode(toChars("")),
    	/* 45 */ decode(toChars("")),
    	/* 46 */ decode(toChars("")),
    	/* 47 */ decode(toChars("")),
    	/* 48 */ decode(toChars("")),
    	/* 49 */ decode(toChars("")),
    	/* 50 */ decode(toChars("")),
    	/* 51 */ decode(toChars("")),
    	/* 52 */ decode(toChars("")),
    	/* 53 */ decode(toChars("")),
    	/* 54 */ decode(toChars("")),
    	/* 55 */ decode(toChars("")),
    	/* 56 */ decode(toChars("")),
    	/* 57 */ decode(toChars("")),
    	/* 58 */ decode(toChars("")),
    	/* 59 */ decode(toChars("")),
    	/* 60 */ decode(toChars("")),
    	/* 61 */ decode(toChars("")),
    	/* 62 */ decode(toChars("")),
    	/* 63 */ decode(toChars("")),
    	/* 64 */ decode(toChars("")),
    	/* 65 */ decode(toChars("")),
    	/* 66 */ decode(toChars("")),
    	/* 67 */ decode(toChars("")),
    	/* 68 */ decode(toChars("")),
    	/* 69 */ decode(toChars("")),
    	/* 70 */ decode(toChars("")),
    	/* 71 */ decode(toChars("")),
    	/* 72 */ decode(toChars("")),
    	/* 73 */ decode(toChars("")),
    	/* 74 */ decode(toChars("")),
    	/* 75 */ decode(toChars("")),
    	/* 76 */ decode(toChars("")),
    	/* 77 */ decode(toChars(""))
    };

    // Masks the only character of a one-character string; longer strings pass through unchanged.
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        // Only a one-character array reaches this line. It is XORed with 74 here and then with 113
        // by decode at index 0, for a net mask of 74 ^ 113 = 59, while longer arrays skip this
        // step and start at 113.
        chars[0] = (char) (chars[0] ^ 74);
        return chars;
    }

    // XORs every character with a repeating five-value key and interns the result.
    private static String decode(char[] c) {
        int length = c.length;
        int index = 0;
        do {
            int key;
            // The key depends only on the position modulo 5. For example, position 7 gives 7 % 5 =
            // 2 and key 67, position 9 falls to the default key 74, and the cycle restarts at
            // position 10.
            switch (index % 5) {
             case 0:
                 key = 113;
                 break;
             case 1:
                 key = 107;
                 break;
             case 2:
                 key = 67;
                 break;
             case 3:
                 key = 31;
                 break;
             default:
                 key = 74;
            }
            // The array passed in is overwritten in place, so the caller's char array holds the
            // result afterwards. Because XOR is its own inverse, applying the same key cycle twice
            // returns the input.
            c[index] = (char) (c[index] ^ key);
            index++;
        } while (index < length);
        // Interning makes equal results share a single String instance across the whole table.
        return new String(c).intern();
    }
}
