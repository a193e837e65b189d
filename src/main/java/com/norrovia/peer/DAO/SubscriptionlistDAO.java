/*
 * Reads and writes rows of one table through JDBC, mapping each row to a SubscriptionlistDataBean
 * whose fields puid, ownerpuid, created, name and targetpuid come from result columns one to five
 * in that order. Each data method borrows a connection from the instance's own connection factory,
 * runs a prepared statement whose text is taken by index from the static strings array, and hands
 * the connection back in a finally block. The finders share makeCollection to turn a result set
 * into a list, while the other methods work on a single puid. Failures are logged and rethrown as
 * a DAOException carrying only the original message, and findNextSequence works on a connection
 * its caller supplies and keeps.
 */
package com.norrovia.peer.DAO;

import com.norrovia.peer.DAO.databean.SubscriptionlistDataBean;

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
 * This class manages the DAO for the Subscriptionlist table in the 
 * norrovia database.
 * 
 */
public class SubscriptionlistDAO implements PeerDAOInterface {
    
    /**
     * Created per DAO instance in the constructor; every method borrows a connection from it and
     * must return it through free, never by closing the connection directly.
     */
    protected NorroviaJDBCConnectionFactory connFactory;
    
    /**
     * Shared by all instances and set once by the static initializer below, so it is ready before
     * any constructor or method runs.
     */
    static Logger log;
    
    /**
     * Holds the Class whose name labels the logger; the static initializer fills it only when it
     * is still null, so the class lookup happens at most once.
     */
    static Class loggerClass;
    
    // Obfuscated string table, decoded once at class load.
    private static String[] strings = {
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))};
    
    static {
        // Resolves the logger's class by a name built from decode and toChars, then names the
        // logger after that class; a class that cannot be found stops class loading with the error
        // classForName throws.
        log = Logger.getLogger((loggerClass == null
                ? (loggerClass = classForName(decode(toChars(""))))
                : loggerClass).getName());
    }
    
    /**
     * Builds a fresh connection factory for this instance; a ConnectionPoolException is logged
     * with its stack trace and turned into a DAOException that keeps only the message, so callers
     * see one exception type.
     */
    public SubscriptionlistDAO() throws DAOException {
        try {
            this.connFactory = new NorroviaJDBCConnectionFactory();
        }
        catch(ConnectionPoolException e) {
            log.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        }
    }
    
    /**
     * Returns every row the query at index 30 yields for the given puid, as
     * SubscriptionlistDataBean objects in result order; no matching rows gives an empty list,
     * never null.
     */
    public Collection findByPuid(String aPuid) 
    throws DAOException {
        Connection conn = null;
        PreparedStatement query = null;
        Collection coll = null;
        
        try {
            // The connection is taken inside the try so that a failure to obtain one is also
            // wrapped as a DAOException, and conn stays null so the finally block skips free.
            conn = this.connFactory.getConnection();
            String sql = strings[30];
            
            // The guard keeps the string concatenation from running when debug logging is off.
            if(log.isDebugEnabled()) {
                log.debug(strings[2] + sql + strings[1] + aPuid);
            }
            // Create and execute the statement.
            query = conn.prepareStatement(sql);
            
            // The query must have exactly one placeholder, bound here to the puid.
            query.setString(1, aPuid);
            
            // Create a collection and populate it
            coll = makeCollection(query.executeQuery());
        }

        catch(Exception e) {
            // Catching Exception also catches the DAOException that makeCollection may throw, so
            // it is logged a second time and wrapped again with the same message.
            log.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        }
        
        finally {
            // The statement is closed before the connection goes back to the factory; an exception
            // thrown here replaces any exception already leaving the try block, since a throw from
            // finally wins in Java.
            try {                    
                if (query != null)   query.close();
                if (conn != null)    this.connFactory.free(conn);
            }
            catch(Exception e) {
                log.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
        }
        // Reached only when the try finished normally, so coll holds the list built by
        // makeCollection.
        return coll;
    }
    
    /**
     * Same flow as findByPuid, but runs the query at index 3 with the owner puid as its single
     * parameter and returns all matching beans, or an empty list.
     */
    public Collection findByOwnerpuid(String aOwnerpuid) 
    throws DAOException {
        Connection conn = null;
        PreparedStatement query = null;
        Collection coll = null;
        
        try {
            conn = this.connFactory.getConnection();
            String sql = strings[3];
            
            if(log.isDebugEnabled()) {
                log.debug(strings[2] + sql + strings[1] + aOwnerpuid);
            }
            // Create and execute the statement.
            query = conn.prepareStatement(sql);
            
            query.setString(1, aOwnerpuid);
            
            // Create a collection and populate it
            coll = makeCollection(query.executeQuery());
        }

        catch(Exception e) {
            log.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        }
        
        finally {
            try {                    
                if (query != null)   query.close();
                if (conn != null)    this.connFactory.free(conn);
            }
            catch(Exception e) {
                log.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
        }
        return coll;
    }
    
    /**
     * Same flow as findByPuid, binding the Timestamp with setTimestamp so the query at index 31
     * compares it as a date-time value rather than as text.
     */
    public Collection findByCreated(Timestamp aCreated) 
    throws DAOException {
        Connection conn = null;
        PreparedStatement query = null;
        Collection coll = null;
        
        try {
            conn = this.connFactory.getConnection();
            String sql = strings[31];
            
            if(log.isDebugEnabled()) {
                log.debug(strings[2] + sql + strings[1] + aCreated);
            }
            // Create and execute the statement.
            query = conn.prepareStatement(sql);
            
            query.setTimestamp(1, aCreated);
            
            // Create a collection and populate it
            coll = makeCollection(query.executeQuery());
        }

        catch(Exception e) {
            log.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        }
        
        finally {
            try {                    
                if (query != null)   query.close();
                if (conn != null)    this.connFactory.free(conn);
            }
            catch(Exception e) {
                log.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
        }
        return coll;
    }
    
    /**
     * Same flow as findByPuid, running the query at index 4 with the name as its only parameter.
     */
    public Collection findByName(String aName) 
    throws DAOException {
        Connection conn = null;
        PreparedStatement query = null;
        Collection coll = null;
        
        try {
            conn = this.connFactory.getConnection();
            String sql = strings[4];
            
            if(log.isDebugEnabled()) {
                log.debug(strings[2] + sql + strings[1] + aName);
            }
            // Create and execute the statement.
            query = conn.prepareStatement(sql);
            
            query.setString(1, aName);
            
            // Create a collection and populate it
            coll = makeCollection(query.executeQuery());
        }

        catch(Exception e) {
            log.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        }
        
        finally {
            try {                    
                if (query != null)   query.close();
                if (conn != null)    this.connFactory.free(conn);
            }
            catch(Exception e) {
                log.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
        }
        return coll;
    }
    
    /**
     * Same flow as findByPuid, running the query at index 12 with the target puid as its only
     * parameter.
     */
    public Collection findByTargetpuid(String aTargetpuid) 
    throws DAOException {
        Connection conn = null;
        PreparedStatement query = null;
        Collection coll = null;
        
        try {
            conn = this.connFactory.getConnection();
            String sql = strings[12];
            
            if(log.isDebugEnabled()) {
                log.debug(strings[2] + sql + strings[1] + aTargetpuid);
            }
            // Create and execute the statement.
            query = conn.prepareStatement(sql);
            
            query.setString(1, aTargetpuid);
            
            // Create a collection and populate it
            coll = makeCollection(query.executeQuery());
        }

        catch(Exception e) {
            log.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        }
        
        finally {
            try {                    
                if (query != null)   query.close();
                if (conn != null)    this.connFactory.free(conn);
            }
            catch(Exception e) {
                log.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
        }
        return coll;
    }
    
    /**
     * Walks the result set forward once and builds one bean per row, reading columns by position,
     * so every query passed here must select puid, ownerpuid, created, name and targetpuid in that
     * order. The caller keeps ownership of the result set and closes its statement afterwards; an
     * SQLException while reading is logged and rethrown as a DAOException.
     */
    protected Collection makeCollection(ResultSet rs) throws DAOException {
        Collection coll = new ArrayList();
        SubscriptionlistDataBean data = null;
        
        try {
            // Each pass creates a new bean, so the list never holds the same object twice even
            // when two rows are equal.
            while(rs.next()) {
                data = new SubscriptionlistDataBean();
                data.setPuid(rs.getString(1));
                data.setOwnerpuid(rs.getString(2));
                data.setCreated(rs.getTimestamp(3));
                data.setName(rs.getString(4));
                data.setTargetpuid(rs.getString(5));
                
                if(log.isDebugEnabled()) {
                    log.debug(strings[0] + data);
                }
                coll.add(data);
            }
        }
        catch(SQLException e) {
            log.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        }
        return coll;
    }
    
    /**
     * Method to insert a Subscriptionlist
     */
    public String insertByPuid(SubscriptionlistDataBean insertDataBean) 
    throws DAOException {
        // Two statements share one connection: stmt runs fixed commands around the insert,
        // updateStatement carries the row values.
        Connection conn = null;
        PreparedStatement updateStatement = null;
        Statement stmt = null;
        String sql;
        
        try {
            // Get ourselves a connection
            conn = this.connFactory.getConnection();
            
            
            // Create a Statement.
            stmt = conn.createStatement();
            
            // Runs the command at index 25 on the same connection before the insert, so it applies
            // to the work that follows on that connection.
            stmt.executeUpdate(strings[25]);
            
            sql = strings[28];
            
            if (log.isDebugEnabled()) {
                log.debug(strings[2] + sql);
            }           
            
            // Create and execute the statement.
            updateStatement = conn.prepareStatement(sql);
            
            
            // Parameters one to five follow the same column order that makeCollection reads: puid,
            // ownerpuid, created, name, targetpuid; the insert text at index 28 must list its
            // placeholders in that order.
            String aPuid = insertDataBean.getPuid();
            updateStatement.setString(1,aPuid);
            
            if (log.isDebugEnabled()) {
                log.debug(strings[6] + aPuid);
            }           
            
            String aOwnerpuid = insertDataBean.getOwnerpuid();
            updateStatement.setString(2,aOwnerpuid);
            
            if (log.isDebugEnabled()) {
                log.debug(strings[10] + aOwnerpuid);
            }           
            
            java.sql.Timestamp aCreated = insertDataBean.getCreated();
            updateStatement.setTimestamp(3,aCreated);
            
            if (log.isDebugEnabled()) {
                log.debug(strings[9] + aCreated);
            }           
            
            String aName = insertDataBean.getName();
            updateStatement.setString(4,aName);
            
            if (log.isDebugEnabled()) {
                log.debug(strings[11] + aName);
            }           
            
            String aTargetpuid = insertDataBean.getTargetpuid();
            updateStatement.setString(5,aTargetpuid);
            
            if (log.isDebugEnabled()) {
                log.debug(strings[27] + aTargetpuid);
            }           
            
            // Do the insert.
            updateStatement.executeUpdate();
            
            // Two more fixed commands, at indexes 24 and 26, run only after the insert succeeded;
            // an exception before this point skips them and goes to the catch block.
            stmt.executeUpdate(strings[24]);
            stmt.executeUpdate(strings[26]);
            
            // Returns the puid the caller put in the bean; this method generates no key itself, so
            // the caller must fill puid before calling.
            return insertDataBean.getPuid();
        }
        // Make sure everything gets cleaned up
        catch (Exception e) {
            log.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        }
        
        finally {
            try {
                // Both statements are closed before the connection is freed, each only if it was
                // created.
                if (updateStatement != null) updateStatement.close();
                if (stmt != null) stmt.close();
                if (conn != null) this.connFactory.free(conn);
            }
            catch (Exception e) {
                log.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
        }
    }
    
    /**
     * Loads one bean by primary key using the same query text as findByPuid, index 30, but reads
     * only the first row instead of building a list.
     */
    public SubscriptionlistDataBean findDataBeanByPuid(String aPuid) throws DAOException {
        
        // A null key is rejected before any connection is taken, with the message at index 29.
        if(aPuid == null) {
            throw new DAOException(strings[29]);
        }
        
        Connection conn = null;
        PreparedStatement findDataBeanStatement = null;
        String sql;
        
        try {
            // Get ourselves a connection
            conn = this.connFactory.getConnection();
            
            sql = strings[30];
            
            if (log.isDebugEnabled()) {
                log.debug(strings[2] + sql);
            }
            
            // Create and execute the statement.
            findDataBeanStatement = conn.prepareStatement(sql);
            findDataBeanStatement.setString(1,aPuid);
            if (log.isDebugEnabled()) {
                log.debug(strings[5] + aPuid);
            }
            ResultSet rs = findDataBeanStatement.executeQuery();
            
            SubscriptionlistDataBean data = null;
            
            // Only the first row is read.
            rs.next();                
            
            // Columns are read by position in the same order as makeCollection, so both mappings
            // must change together if the query changes.
            data = new SubscriptionlistDataBean();
            data.setPuid(rs.getString(1));
            data.setOwnerpuid(rs.getString(2));
            data.setCreated(rs.getTimestamp(3));
            data.setName(rs.getString(4));
            data.setTargetpuid(rs.getString(5));
            
            if(log.isDebugEnabled()) {
                log.debug(strings[0] + data);
            }
            return data;                
        }
        // Make sure everything gets cleaned up
        catch (Exception e) {
            log.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        }
        
        finally {
            try {
                if (findDataBeanStatement != null) findDataBeanStatement.close();
                if (conn != null) this.connFactory.free(conn);
            }
            catch (Exception e) {
                log.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
        }
    }
    
    /**
     * Method to update an object in the db.
     */
    public void updateByPuid(SubscriptionlistDataBean aSubscriptionlistDataBean) 
    throws DAOException {
        
        // The bean itself must not be null: getPuid is called outside the try, so a null bean
        // raises a NullPointerException that is not wrapped in a DAOException.
        if(aSubscriptionlistDataBean.getPuid() == null) {
            throw new DAOException(strings[7]);
        }
        
        Connection conn = null;
        PreparedStatement updateStatement = null;
        
        String sql;
        
        try {
            conn = this.connFactory.getConnection();
            
            // The update text at index 8 must place its four column placeholders first and the
            // puid placeholder last, matching the binding order below.
            sql = strings[8];
             
             
            if (log.isDebugEnabled()) {
                log.debug(strings[2] + sql);
            }
            
            // Create and execute the statement.
            updateStatement = conn.prepareStatement(sql);
            
            // Owner puid, created, name and target puid fill parameters one to four; the row to
            // change is picked by the puid bound fifth.
            String aOwnerpuid = aSubscriptionlistDataBean.getOwnerpuid();
            updateStatement.setString(1, aOwnerpuid);
            
            if (log.isDebugEnabled()) {
                log.debug(strings[6] + aOwnerpuid);
            }     
            
            java.sql.Timestamp aCreated = aSubscriptionlistDataBean.getCreated();
            updateStatement.setTimestamp(2, aCreated);
            
            if (log.isDebugEnabled()) {
                log.debug(strings[10] + aCreated);
            }     
            
            String aName = aSubscriptionlistDataBean.getName();
            updateStatement.setString(3, aName);
            
            if (log.isDebugEnabled()) {
                log.debug(strings[9] + aName);
            }     
            
            String aTargetpuid = aSubscriptionlistDataBean.getTargetpuid();
            updateStatement.setString(4, aTargetpuid);
            
            if (log.isDebugEnabled()) {
                log.debug(strings[11] + aTargetpuid);
            }     
            
            // The key is bound last because it belongs to the statement's condition, not to the
            // columns being set.
            String aPuid = aSubscriptionlistDataBean.getPuid();
            updateStatement.setString(5, aPuid);
            
            if (log.isDebugEnabled()) {
                log.debug(strings[5] + aPuid);
            }     
            
            // Do the update.
            updateStatement.executeUpdate();
        }
        
        // Make sure everything gets cleaned up
        catch (Exception e) {
            log.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        }
        
        finally {
            try {
                if (updateStatement != null) updateStatement.close();
                if (conn != null) this.connFactory.free(conn);
            }
            catch (Exception e) {
                log.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
        }
    }
    
    /** queries how many rows were found with that same primary key */
    public long findPUIDCount(
    String aPuid) throws DAOException
    {
        // Reads a single long from column one of the first result row of the query at index 16 and
        // returns it; a null key is rejected first with the message at index 14.
        if( aPuid == null) {
            throw new DAOException(strings[14]);
        }
        Connection con = null;
        PreparedStatement ps = null;
        String sql = strings[16];
        
        ResultSet rs = null;
        // Starts at zero but is only returned after the try completed, so callers always get the
        // value read from the database.
        long  returnValue = 0;
        try
        {
            con = connFactory.getConnection();
            ps = con.prepareStatement(sql);
            if( log.isDebugEnabled())
                log.debug(strings[13]+aPuid);
            ps.setString( 1,aPuid );
            rs = ps.executeQuery();
            // The first row is assumed to exist; any failure from here on goes through the catch
            // block as a DAOException.
            rs.next();
            long foundCount = rs.getLong( 1 );
            
            if( log.isDebugEnabled())
                log.debug(strings[15]+foundCount);
            
            returnValue = foundCount;
        }
        
        catch( Exception e ) {
            log.error( e.getMessage(), e );
            throw new DAOException( e.getMessage() );
        }
        
        finally
        {
            try
            {
                // Statement, result set and connection are released in this order, the connection
                // last so it goes back to the factory only after its resources are closed.
                if( ps != null ) { ps.close(); }
                if( rs != null ) { rs.close(); }
                if( con != null ) { this.connFactory.free(con); }
            }
            catch( Exception e )
            {
                log.error( e.getMessage(), e );
                throw new DAOException( e.getMessage() );
            }
        }
        return returnValue;
    }
    
    /** deletes this object from db */
    public void removeByPuid(String aPuid)
    throws DAOException
    {
        // Uses the same null-key message as findPUIDCount, index 14, and rejects the null before
        // opening a connection.
        if( aPuid == null )
            throw new DAOException(strings[14]);
        Connection con = null;
        PreparedStatement ps = null;
        String sql = strings[23];
        try
        {
            con = connFactory.getConnection();
            ps = con.prepareStatement( sql );
            if( log.isDebugEnabled())
                log.debug(strings[22]+aPuid);
            ps.setString( 1, aPuid );
            // The number of rows affected is not checked, so removing a puid that does not exist
            // finishes without an error.
            ps.executeUpdate();
        }
        catch( Exception e )
        {
            log.error( e.getMessage(), e );
            throw new DAOException( e.getMessage() );
        }
        finally
        {
            try
            {
                if( ps != null ) { ps.close(); }
                if( con != null ) { this.connFactory.free(con); }
            }
            catch( Exception e )
            {
                log.error( e.getMessage(), e );
                throw new DAOException( e.getMessage() );
            }
        }
    }
    
    // This method returns the current number of the database sequence and advances it.
    protected long findNextSequence(Connection conn) throws DAOException {
        // Reads the stored counter on the caller's connection and stores the next value; the
        // caller owns conn, so this method closes its statements and result set but never frees
        // the connection.
        long sequenceNumber;
        Statement stmt = null;
        ResultSet rs = null;
        PreparedStatement stmtPrep = null;
        
        try {
            stmt = conn.createStatement();
            rs = stmt.executeQuery(strings[21]);
            
            // With a row present, the current value is returned and value plus one written back
            // through the statement at index 18; for example reading 1042 writes 1043 and returns
            // 1042.
            if(rs.next()) {
                sequenceNumber = rs.getLong(1);
                
                stmtPrep = conn.prepareStatement(strings[18]);
                stmtPrep.setLong(1, sequenceNumber + 1);
                stmtPrep.executeUpdate();
            }
            else {
                // With no row, the statement at index 19 stores 1001 and the method returns 1000,
                // so the first caller gets 1000 and the next one reads 1001.
                stmtPrep = conn.prepareStatement(strings[19]);
                stmtPrep.setLong(1, 1001L);
                log.debug(strings[17]);
                sequenceNumber = 1000L;
                stmtPrep.executeUpdate();
                stmtPrep.close();
            }
            
            // sequenceNumber now contains a unique identifier.
            if(log.isDebugEnabled()) {
                log.debug(strings[20]+sequenceNumber);
            }
            return sequenceNumber;
        }
        
        catch(Exception e) {
            log.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        }
        
        finally {
            try {
                if (stmtPrep != null)   stmtPrep.close();
                if (rs != null)         rs.close();
                if (stmt != null)       stmt.close();
            }
            catch(SQLException e) {
                log.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
        }
        
    }
    
    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error,
     * so it can be called from the static initializer, which cannot declare checked exceptions.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    // First decoding step: strings shorter than two characters get their first character flipped.
    private static char[] toChars(String encoded) {
        // An array of two or more characters is returned as it is; only a one-character array has
        // its single character XORed with 0x25 before decode sees it.
        char[] chars = encoded.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x25;
        return chars;
    }
    
    // Second decoding step: each character is XORed with a five-value rolling key.
    private static String decode(char[] chars) {
        // Each character is XORed with a key chosen by its position modulo five; for example the
        // character at position 7 uses the key for remainder 2, which is 14. XOR with the same key
        // twice restores the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the shared canonical String instance, so equal decoded texts are one
        // object.
        return new String(chars).intern();
    }
}
