package com.norrovia.peer.DAO;

import com.norrovia.peer.DAO.databean.UserlistitemDataBean;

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
 * DAO object for the user list item rows, mapped to UserlistitemDataBean.
 * 
 */
public class UserlistitemDAO implements PeerDAOInterface {
    
    protected NorroviaJDBCConnectionFactory connFactory;
    
    static Logger logger;
    
    /**
     * Creates the connection factory.
     */
    public UserlistitemDAO() throws DAOException {
        try {
            connFactory = new NorroviaJDBCConnectionFactory();
        } catch (ConnectionPoolException e) {
            String t = e.getMessage();
            logger.error(t, e);
            throw new DAOException(t);
        }
    }
    
    /**
     * Returns the database table rows for the column PUID (Primary Key).
     * @param PUID
     * @return rows as a collection of UserlistitemDataBean.
     */
    public Collection findByPuid(String PUID) throws DAOException {
        
        Connection c = null;
        PreparedStatement ps = null;
        
        try {
            // connection and preparestatement
            c = connFactory.getConnection();
            String query = strs[8];
            
            logger.debug(strs[4] + query + strs[20] + PUID);
            ps = c.prepareStatement(query);
            
            // parameters
            ps.setString(1, PUID);
            
            // execute query and
            // gather result
            return makeCollection(ps.executeQuery());
        } catch (Exception e) {
            String t = e.getMessage();
            logger.error(t, e);
            throw new DAOException(t);
        } finally {
            try {
                if (ps != null)
                    ps.close();
                if (c != null)
                    connFactory.free(c);
            } catch (Exception e) {
                String t = e.getMessage();
                logger.error(t, e);
                throw new DAOException(t);
            }
        }
    }
    
    /**
     * Returns the database table rows for the column OWNERPUID.
     * @param OWNERPUID
     * @return rows as a collection of UserlistitemDataBean.
     */
    public Collection findByOwnerpuid(String OWNERPUID) throws DAOException {
        
        Connection c = null;
        PreparedStatement ps = null;
        
        try {
            // connection and preparestatement
            c = connFactory.getConnection();
            String query = strs[21];
            
            logger.debug(strs[4] + query + strs[20] + OWNERPUID);
            ps = c.prepareStatement(query);
            
            // parameters
            ps.setString(1, OWNERPUID);
            
            // execute query and
            // gather result
            return makeCollection(ps.executeQuery());
        } catch (Exception e) {
            String t = e.getMessage();
            logger.error(t, e);
            throw new DAOException(t);
        } finally {
            try {
                if (ps != null)
                    ps.close();
                if (c != null)
                    connFactory.free(c);
            } catch (Exception e) {
                String t = e.getMessage();
                logger.error(t, e);
                throw new DAOException(t);
            }
        }
    }
    
    /**
     * Returns the database table rows for the column CREATED.
     * @param CREATED
     * @return rows as a collection of UserlistitemDataBean.
     */
    public Collection findByCreated(Timestamp CREATED) throws DAOException {
        
        Connection c = null;
        PreparedStatement ps = null;
        
        try {
            // connection and preparestatement
            c = connFactory.getConnection();
            String query = strs[22];
            
            logger.debug(strs[4] + query + strs[20] + CREATED);
            ps = c.prepareStatement(query);
            
            // parameters
            ps.setTimestamp(1, CREATED);
            
            // execute query and
            // gather result
            return makeCollection(ps.executeQuery());
        } catch (Exception e) {
            String t = e.getMessage();
            logger.error(t, e);
            throw new DAOException(t);
        } finally {
            try {
                if (ps != null)
                    ps.close();
                if (c != null)
                    connFactory.free(c);
            } catch (Exception e) {
                String t = e.getMessage();
                logger.error(t, e);
                throw new DAOException(t);
            }
        }
    }
    
    /**
     * Returns the database table rows for the column LISTPUID.
     * @param LISTPUID
     * @return rows as a collection of UserlistitemDataBean.
     */
    public Collection findByListpuid(String LISTPUID) throws DAOException {
        
        Connection c = null;
        PreparedStatement ps = null;
        
        try {
            // connection and preparestatement
            c = connFactory.getConnection();
            String query = strs[25];
            
            logger.debug(strs[4] + query + strs[20] + LISTPUID);
            ps = c.prepareStatement(query);
            
            // parameters
            ps.setString(1, LISTPUID);
            
            // execute query and
            // gather result
            return makeCollection(ps.executeQuery());
        } catch (Exception e) {
            String t = e.getMessage();
            logger.error(t, e);
            throw new DAOException(t);
        } finally {
            try {
                if (ps != null)
                    ps.close();
                if (c != null)
                    connFactory.free(c);
            } catch (Exception e) {
                String t = e.getMessage();
                logger.error(t, e);
                throw new DAOException(t);
            }
        }
    }
    
    /**
     * Returns the database table rows for the column SUBJECTPUID.
     * @param SUBJECTPUID
     * @return rows as a collection of UserlistitemDataBean.
     */
    public Collection findBySubjectpuid(String SUBJECTPUID) throws DAOException {
        
        Connection c = null;
        PreparedStatement ps = null;
        
        try {
            // connection and preparestatement
            c = connFactory.getConnection();
            String query = strs[26];
            
            logger.debug(strs[4] + query + strs[20] + SUBJECTPUID);
            ps = c.prepareStatement(query);
            
            // parameters
            ps.setString(1, SUBJECTPUID);
            
            // execute query and
            // gather result
            return makeCollection(ps.executeQuery());
        } catch (Exception e) {
            String t = e.getMessage();
            logger.error(t, e);
            throw new DAOException(t);
        } finally {
            try {
                if (ps != null)
                    ps.close();
                if (c != null)
                    connFactory.free(c);
            } catch (Exception e) {
                String t = e.getMessage();
                logger.error(t, e);
                throw new DAOException(t);
            }
        }
    }
    
    /**
     * Converts a ResultSet to a Collection object that contains instances
     * of the relevant DataBean.
     * @param rs
     * @return the DataBeans, one per row
     * @throws DAOException
     */
    protected Collection makeCollection(ResultSet rs) throws DAOException {
        ArrayList coll = new ArrayList();
        try {
            while (rs.next()) {
                UserlistitemDataBean bean = new UserlistitemDataBean();
                bean.setPuid(rs.getString(1));
                bean.setOwnerpuid(rs.getString(2));
                bean.setCreated(rs.getTimestamp(3));
                bean.setListpuid(rs.getString(4));
                bean.setSubjectpuid(rs.getString(5));
                logger.debug(strs[10] + bean);
                coll.add(bean);
            }
        } catch (SQLException e) {
            String t = e.getMessage();
            logger.error(t, e);
            throw new DAOException(t);
        }
        return coll;
    }
    
    /**
     * Inserts a new row in the database table with the values
     * of the DataBean passed in.
     * @param ubDB the data object to insert
     * @return the key of the inserted object for easy object retrieval.
     * @throws DAOException
     * @see UserlistitemDataBean
     */
    public String insertByPuid(UserlistitemDataBean ubDB) throws DAOException {
        
        // return val
        String ret = null;
        Connection c = null;
        PreparedStatement ps = null;
        Statement s = null;
        
        try {
            
            c = connFactory.getConnection();
            s = c.createStatement();
            s.executeUpdate(strs[28]);
            String query = strs[31];
            
            logger.debug(strs[4] + query);
            
            ps = c.prepareStatement(query);
            ps.setString(1, ubDB.getPuid());
            logger.debug(strs[6] + ubDB.getPuid());
            
            ps.setString(2, ubDB.getOwnerpuid());
            logger.debug(strs[5] + ubDB.getOwnerpuid());
            
            ps.setTimestamp(3, ubDB.getCreated());
            logger.debug(strs[3] + ubDB.getCreated());
            
            ps.setString(4, ubDB.getListpuid());
            logger.debug(strs[0] + ubDB.getListpuid());
            
            ps.setString(5, ubDB.getSubjectpuid());
            logger.debug(strs[27] + ubDB.getSubjectpuid());
            
            ps.executeUpdate();
            
            s.executeUpdate(strs[29]);
            s.executeUpdate(strs[30]);
            
            ret = ubDB.getPuid();
            
        } catch (Exception e) {
            String t = e.getMessage();
            logger.error(t, e);
            throw new DAOException(t);
        } finally {
            try {
                if (ps != null)
                    ps.close();
                if (s != null)
                    s.close();
                if (c != null)
                    connFactory.free(c);
            } catch (Exception e) {
                String t = e.getMessage();
                logger.error(t, e);
                throw new DAOException(t);
            }
        }
        return ret;
    }
    
    /**
     * Retrieves a row detail from the database table and sets
     * the DataBean with data.
     * @param PUID
     * @return a DataBean that contains the data
     * @throws DAOException if the row is not found
     * @see UserlistitemDataBean
     */
    public UserlistitemDataBean findDataBeanByPuid(String PUID) throws DAOException {
        
        if (PUID == null)
            throw new DAOException(strs[9]);
        
        Connection c = null;
        PreparedStatement ps = null;
        
        
        try {
            c = connFactory.getConnection();
            String query = strs[8];
            
            logger.debug(strs[4] + query);
            
            ps = c.prepareStatement(query);
            // set key
            ps.setString(1, PUID);
            
            logger.debug(strs[1] + PUID);
            
            ResultSet rs = ps.executeQuery();
            
            rs.next();
            
            UserlistitemDataBean nbDB = new UserlistitemDataBean();
            
            // associate data items with fields
            nbDB.setPuid(rs.getString(1));
            nbDB.setOwnerpuid(rs.getString(2));
            nbDB.setCreated(rs.getTimestamp(3));
            nbDB.setListpuid(rs.getString(4));
            nbDB.setSubjectpuid(rs.getString(5));
            
            logger.debug(strs[10] + nbDB);
            return nbDB;
            
        } catch (Exception e) {
            String t = e.getMessage();
            logger.error(t, e);
            throw new DAOException(t);
        } finally {
            try {
                if (ps != null)
                    ps.close();
                if (c != null)
                    connFactory.free(c);
            } catch (Exception e) {
                String t = e.getMessage();
                logger.error(t, e);
                throw new DAOException(t);
            }
        }
    }
    
    /**
     * Updates the table with the content of the DataBean.
     * The key value is used to select the correct row.
     * @param ubDB
     * @throws DAOException
     * @see UserlistitemDataBean
     */
    public void updateByPuid(UserlistitemDataBean ubDB) throws DAOException {
        
        if (ubDB.getPuid() == null)
            throw new DAOException(strs[7]);
        
        Connection c = null;
        PreparedStatement ps = null;
        
        try {
            // get our connection
            
            c = connFactory.getConnection();
            
            String query = strs[2];
            
            logger.debug(strs[4] + query);

            ps = c.prepareStatement(query);
            
            // set non-key fields
            ps.setString(1, ubDB.getOwnerpuid());
            logger.debug(strs[6] + ubDB.getOwnerpuid());
            
            ps.setTimestamp(2, ubDB.getCreated());
            logger.debug(strs[5] + ubDB.getCreated());
            
            ps.setString(3, ubDB.getListpuid());
            logger.debug(strs[3] + ubDB.getListpuid());
            
            ps.setString(4, ubDB.getSubjectpuid());
            logger.debug(strs[0] + ubDB.getSubjectpuid());
            
            // set key field
            ps.setString(5, ubDB.getPuid());
            logger.debug(strs[1] + ubDB.getPuid());
            
            // execute update
            ps.executeUpdate();
        } catch (Exception e) {
            String t = e.getMessage();
            logger.error(t, e);
            throw new DAOException(t);
        } finally {
            try {
                if (ps != null)
                    ps.close();
                if (c != null)
                    connFactory.free(c);
            } catch (Exception e) {
                String t = e.getMessage();
                logger.error(t, e);
                throw new DAOException(t);
            }
        }
    }
    
    /**
     * Checks if a row with the same PUID
     * exists as that passed in.
     * @return count of rows with the same key
     * @throws DAOException
     * @see UserlistitemDataBean
     */
    public long findPUIDCount(String PUID) throws DAOException {
        if (PUID == null)
            throw new DAOException(strs[16]);
        
        Connection c = null;
        
        ResultSet rs = null;
        PreparedStatement ps = null;
        
        try {
            
            c = connFactory.getConnection();
            ps = c.prepareStatement(strs[18]);
            logger.debug(strs[19] + PUID);
            
            ps.setString(1, PUID);
            rs = ps.executeQuery();
            
            // and grab the first row
            rs.next();
            long count = rs.getLong(1);
            logger.debug(strs[17] + count);
            
            return count;
            
        } catch (Exception e) {
            String t = e.getMessage();
            logger.error(t, e);
            throw new DAOException(t);
        } finally {
            try {
                if (ps != null)
                    ps.close();
                if (rs != null)
                    rs.close();
                if (c != null)
                    connFactory.free(c);
            } catch (Exception e) {
                String t = e.getMessage();
                logger.error(t, e);
                throw new DAOException(t);
            }
        }
    }
    
    /**
     * Removes a row from the database with
     * the given PUID (Key).
     * @param PUID
     * @throws DAOException
     */
    public void removeByPuid(String PUID) throws DAOException {
        
        if (PUID == null)
            throw new DAOException(strs[16]);
        
        Connection c = null;
        PreparedStatement ps = null;
        
        try {
            // get our connection
            
            c = connFactory.getConnection();
            
            ps = c.prepareStatement(strs[23]);
            
            // set key
            logger.debug(strs[24] + PUID);
            ps.setString(1, PUID);
            
            // execute the removal
            ps.executeUpdate();
        } catch (Exception e) {
            String t = e.getMessage();
            logger.error(t, e);
            throw new DAOException(t);
        } finally {
            try {
                if (ps != null)
                    ps.close();
                if (c != null)
                    connFactory.free(c);
            } catch (Exception e) {
                String t = e.getMessage();
                logger.error(t, e);
                throw new DAOException(t);
            }
        }
    }
    
    /**
     * Reads the stored sequence value and stores the value after it.
     * When no value is stored yet, 1000 is returned and 1001 is stored.
     * @param connection
     * @return the next sequence value
     */
    protected long findNextSequence(Connection connection) throws DAOException {
        
        ResultSet rs = null;
        Statement s = null;
        PreparedStatement ps = null;
        
        try {
            
            s = connection.createStatement();
            rs = s.executeQuery(strs[14]);
            
            long nextSequence = 1000; // default value...
            if (rs.next()) {
                
                nextSequence = rs.getLong(1);
                ps = connection.prepareStatement(strs[11]);
                ps.setLong(1, nextSequence + 1);
                ps.executeUpdate();
            } else {
                
                ps = connection.prepareStatement(strs[15]);
                ps.setLong(1, nextSequence + 1);
                logger.debug(strs[13]);
                
                ps.executeUpdate();
                
                ps.close();
            }
            logger.debug(strs[12] + nextSequence);
            
            return nextSequence;
        } catch (Exception e) {
            String t = e.getMessage();
            logger.error(t, e);
            throw new DAOException(t);
        } finally {
            try {
                if (ps != null)
                    ps.close();
                if (rs != null)
                    rs.close();
                if (s != null)
                    s.close();
            } catch (SQLException e) {
                String t = e.getMessage();
                logger.error(t, e);
                throw new DAOException(t);
            }
        }
    }
    
    static Class classRef;
    
    // encoded strings used for the queries, log lines and messages
    private static String[] strs = new String[] {
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")), };
    
    static {
        logger = Logger.getLogger((classRef == null
                ? (classRef = loadClass(decode(toChars(""))))
                : classRef).getName());
    }
    
    static Class loadClass(String className) {
        
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    private static char[] toChars(String originalString) {
        
        char[] charArray = originalString.toCharArray();
        if (charArray.length >= 2) return charArray;
        // a single character gets an extra xor
        charArray[0] ^= 0x64;
        return charArray;
    }
    
    private static String decode(char[] charArray) {
        int index = 0;
        int length = charArray.length;
        boolean marker = length > 1;
        // xor every character with a key cycling through five values
        while(true) {
            if (marker) {
                if (length <= 0) return new String(charArray).intern();
                marker = false;
            } else {
                switch (index % 5) {
                    case 0 : charArray[index] = (char)(charArray[index] ^ '\131');
                    break;
                    case 1 : charArray[index] = (char)(charArray[index] ^ '\071');
                    break;
                    case 2 : charArray[index] = (char)(charArray[index] ^ '\u0070');                    
                    break;
                    case 3 : charArray[index] = (char)(charArray[index] ^ '\015');
                    break;
                    default : charArray[index] = (char)(charArray[index] ^ '\144');
                    break;
                }
                ++index;
                length--;
                marker = true;
            }
        }
    }
    
}
