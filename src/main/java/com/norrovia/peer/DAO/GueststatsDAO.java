/*
 * Reads guest statistics rows through connections borrowed from a NorroviaJDBCConnectionFactory.
 * Each finder takes a connection and binds its one argument to a prepared statement whose text
 * comes from the decoded STRINGS. It then turns the rows into GueststatsDataBean objects with
 * makeCollection, and closes the statement and frees the connection in a finally block. Failures
 * are logged and rethrown as a DAOException carrying only the message. findNextSequence works on a
 * connection the caller supplies, reading a counter and writing back its successor.
 */
package com.norrovia.peer.DAO;

import com.norrovia.peer.DAO.databean.GueststatsDataBean;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class GueststatsDAO {
    /**
     * Shared by all finders for the life of the DAO; each connection taken from it is handed back
     * with free.
     */
    protected NorroviaJDBCConnectionFactory connFactory;
    
    // encoded statement and message texts, decoded when the class is loaded
    private static String[] STRINGS = {decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))};
    
    static Logger log = Logger.getLogger(classForName(decode(toChars(""))).getName());
    
    /**
     * A factory that cannot be built leaves the DAO unusable, so the ConnectionPoolException is
     * logged and surfaces as a DAOException.
     */
    public GueststatsDAO() throws DAOException {
        try{
            connFactory = new NorroviaJDBCConnectionFactory();
        } catch (ConnectionPoolException ce){
            log.error(ce.getMessage(), ce);
            throw new DAOException(ce.getMessage());
        }
    }
    
    /**
     * Returns a list of beans, empty when no row matches; the statement has a single placeholder
     * that receives puid.
     */
    public Collection findByPuid(String puid) throws DAOException {
        Connection con = null;
        PreparedStatement ps = null;
        try{
            con = connFactory.getConnection();
            String sql = STRINGS[0];
            log.debug(STRINGS[2] + sql + STRINGS[1] + puid);
            ps = con.prepareStatement(sql);
            ps.setString(1,puid);
            // makeCollection reads every row before the finally block closes the statement.
            return makeCollection(ps.executeQuery());
        }catch(Exception e) {
            log.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        } finally{
            try{
                if(ps != null){
                       ps.close();
                }
                if(con != null){
                       connFactory.free(con);
                   }
            } catch (Exception se) {
                log.error(se.getMessage(), se);
                throw new DAOException(se.getMessage());
            }
        }
    }
    
    /**
     * Same steps as findByPuid with another statement, binding accesstype to its only placeholder.
     */
    public Collection findByAccesstype(String accesstype) throws DAOException {
        Connection con = null;
        PreparedStatement ps = null;
        try{
            con = connFactory.getConnection();
            String sql = STRINGS[6];
            log.debug(STRINGS[2] + sql + STRINGS[1] + accesstype);
            ps = con.prepareStatement(sql);
            ps.setString(1,accesstype);
            return makeCollection(ps.executeQuery());
        }catch(Exception e) {
            log.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        } finally{
            try{
                if(ps != null){
                       ps.close();
                }
                if(con != null){
                       connFactory.free(con);
                   }
            } catch (Exception se) {
                log.error(se.getMessage(), se);
                throw new DAOException(se.getMessage());
            }
        }
    }
    
    /**
     * Same steps as findByPuid, binding sessionid to the statement's only placeholder.
     */
    public Collection findBySessionid(String sessionid) throws DAOException {
        Connection con = null;
        PreparedStatement ps = null;
        try{
            con = connFactory.getConnection();
            String sql = STRINGS[5];
            log.debug(STRINGS[2] + sql + STRINGS[1] + sessionid);
            ps = con.prepareStatement(sql);
            ps.setString(1,sessionid);
            return makeCollection(ps.executeQuery());
        }catch(Exception e) {
            log.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        } finally{
            try{
                if(ps != null){
                       ps.close();
                }
                if(con != null){
                       connFactory.free(con);
                   }
            } catch (Exception se) {
                log.error(se.getMessage(), se);
                throw new DAOException(se.getMessage());
            }
        }
    }
    
    public Collection findByCreateddate(Date createddate) throws DAOException {
        Connection con = null;
        PreparedStatement ps = null;
        try{
            con = connFactory.getConnection();
            String sql = STRINGS[4];
            log.debug(STRINGS[2] + sql + STRINGS[1] + createddate);
            ps = con.prepareStatement(sql);
            // Bound with setDate, whereas findByCreated binds a Timestamp.
            ps.setDate(1,createddate);
            return makeCollection(ps.executeQuery());
        }catch(Exception e) {
            log.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        } finally{
            try{
                if(ps != null){
                       ps.close();
                }
                if(con != null){
                       connFactory.free(con);
                   }
            } catch (Exception se) {
                log.error(se.getMessage(), se);
                throw new DAOException(se.getMessage());
            }
        }
    }
    
    public Collection findByCreated(Timestamp created) throws DAOException {
        Connection con = null;
        PreparedStatement ps = null;
        try{
            con = connFactory.getConnection();
            String sql = STRINGS[7];
            log.debug(STRINGS[2] + sql + STRINGS[1] + created);
            ps = con.prepareStatement(sql);
            ps.setTimestamp(1,created);
            return makeCollection(ps.executeQuery());
        }catch(Exception e) {
            log.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        } finally{
            try{
                if(ps != null){
                       ps.close();
                }
                if(con != null){
                       connFactory.free(con);
                   }
            } catch (Exception se) {
                log.error(se.getMessage(), se);
                throw new DAOException(se.getMessage());
            }
        }
    }
    
    /**
     * Columns are read by position 1 to 5 into puid, accesstype, sessionid, createddate and
     * created, so each finder's select list must keep that order; the result set is closed along
     * with the caller's statement.
     */
    protected Collection makeCollection(ResultSet rs) throws  DAOException {
        ArrayList list = new ArrayList();
        try{
            while(rs.next()) {
                GueststatsDataBean bean = new GueststatsDataBean();	  
                bean.setPuid(rs.getString(1));
                bean.setAccesstype(rs.getString(2));
                bean.setSessionid(rs.getString(3));
                bean.setCreateddate(rs.getDate(4));
                bean.setCreated(rs.getTimestamp(5));
                log.debug(STRINGS[3] + bean);
                list.add(bean);
            }
            return list;
        }catch(SQLException se) {
            log.error(se.getMessage(), se);
            throw new DAOException(se.getMessage());
        }
    }

   
    /**
     * Hands out the stored counter value and advances it by one, e.g. a stored 1042 returns 1042
     * and leaves 1043. With no counter row it inserts 1001 and returns 1000, so the next call
     * reads 1001. The caller keeps ownership of the connection.
     */
    protected long findNextSequence(Connection con) throws DAOException {
        long result = 1000;
        Statement s = null;
        ResultSet rs = null;
        PreparedStatement ps = null;

        try {
            s = con.createStatement();
            rs = s.executeQuery(STRINGS[11]);
            if (rs.next()) {
                result = rs.getLong(1);
                // Stores result+1 while returning result, so the next call gets the following
                // number.
                ps = con.prepareStatement(STRINGS[8]);
                ps.setLong(1, result+1);
                ps.executeUpdate();
            }else{
                ps = con.prepareStatement(STRINGS[9]);
                ps.setLong(1, 1001);
                log.debug(STRINGS[10]);
                result = 1000;
                ps.executeUpdate();
                // The finally block closes it again, which JDBC treats as having no effect.
                ps.close();
            }
            log.debug(STRINGS[12] + result);
            return result;
       }catch(Exception e) {
            log.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        } finally{
            // Statement and result set are closed, but the connection stays open for the caller.
            try{
                if(ps != null){
                    ps.close();
                }
                if(rs != null){
                    rs.close();
                }
                if(s != null){
                    s.close();
                }
            } catch (SQLException se) {
                log.error(se.getMessage(), se);
                throw new DAOException(se.getMessage());
            }
        }
    }    

    /**
     * Turns a missing class into NoClassDefFoundError, so a bad logger name fails class
     * initialization.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
    
    /**
     * A one-character input has its single character XORed with an extra key first.
     */
    private static char[] toChars(String s){
        char[] chars = s.toCharArray();
        if(chars.length < 2){
            chars[0] ^= 0x76;
        }
        return chars;
    }
    
    /**
     * Same scheme as in ConnectionPool with its own keys: position modulo 5 picks the key, e.g.
     * index 6 uses the second; the result is interned.
     */
    private static String decode(char[] chars){
        for(int i = 0; i < chars.length; i++){
            int key;
            switch(i % 5){
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
}
