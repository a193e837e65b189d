/*
 * Reads and writes address book rows through a pooled JDBC connection factory and maps each row to
 * an AddressbookDataBean. Each public method borrows its own connection, runs one prepared
 * statement whose SQL is taken by index from the static strings table, and hands the connection
 * back in a finally block. Rows map by column position: 1 puid, 2 ownerpuid, 3 created, 4
 * targetpuid. Any failure is logged with its stack trace and rethrown as a DAOException that
 * carries only the message. findNextSequence works on a connection the caller supplies and leaves
 * that connection open.
 */
package com.norrovia.peer.DAO;

import com.norrovia.peer.DAO.databean.AddressbookDataBean;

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
 * Data access for address book entries: puid, ownerpuid, created, targetpuid.
 */
public class AddressbookDAO implements PeerDAOInterface {

    /**
     * Set once in the constructor. Every method calls getConnection before its work and free in
     * its finally block, so each connection goes back to this same factory.
     */
    protected NorroviaJDBCConnectionFactory connFactory = null;

    /**
     * Shared by all instances. Debug lines join a text from strings with the query or a bound
     * value, and that string is built even when debug output is off.
     */
    static Logger log =
           Logger.getLogger(AddressbookDAO.class);

    /**
     * If the factory cannot be built, the object is never usable, so the constructor fails with a
     * DAOException instead of leaving connFactory null.
     */
    public AddressbookDAO() throws DAOException {
        try {
            connFactory = new NorroviaJDBCConnectionFactory();
       } catch (ConnectionPoolException cpe) {
           // The cause is logged here because the DAOException built on the next line gets only
           // the message text.
           log.error(cpe.getMessage(), cpe);
           throw new DAOException(cpe.getMessage());
       }
    }

        /**
         * Returns every row the query at index 5 matches for the given puid, or an empty
         * collection when none match.
         */
        public Collection findByPuid(String athPuid) throws DAOException {
            Connection con = null;
            PreparedStatement prepStmt = null;

            try {
                con = connFactory.getConnection();

                // findDataBeanByPuid uses this same query text but keeps only the first row.
                String query = strings[5];
                log.debug(strings[4] + query + strings[6] + athPuid);

                prepStmt = con.prepareStatement( query );
                prepStmt.setString(1, athPuid );

                ResultSet rs = prepStmt.executeQuery();

                // The whole ResultSet is read into the list before the finally block closes the
                // statement. Under JDBC, closing the statement also closes its ResultSet, so
                // reading afterwards would fail.
                return makeCollection( rs );
            } catch (Exception ex) {
                log.error(ex.getMessage(), ex);
                throw new DAOException(ex.getMessage());
            } finally {
                // The statement is closed before the connection goes back to the factory. An
                // exception thrown here replaces any result or exception from the try block.
                try {
                    if ( prepStmt != null ) {
                        prepStmt.close();
                    }
                    if ( con != null ) {
                        connFactory.free( con );
                    }
                } catch (Exception ex) {
                   	log.error(ex.getMessage(), ex);
                    throw new DAOException(ex.getMessage());
                }
            }
        }



    /**
     * Same flow as findByPuid, but the query at index 28 filters on the owner's puid.
     */
    public Collection findByOwnerpuid(String athOwnerpuid) throws DAOException {
    Connection con = null;
    PreparedStatement prepStmt = null;

    try {
        con = connFactory.getConnection();

        String query = strings[28];
        log.debug(strings[4] + query + strings[6] + athOwnerpuid);

        prepStmt = con.prepareStatement( query );
        prepStmt.setString(1, athOwnerpuid );

        ResultSet rs = prepStmt.executeQuery();

        return makeCollection( rs );
    } catch (Exception ex) {
        log.error(ex.getMessage(), ex);
        throw new DAOException(ex.getMessage());
    } finally {
        try {
            if ( prepStmt != null ) {
                prepStmt.close();
            }
            if ( con != null ) {
                connFactory.free( con );
            }
        } catch (Exception ex) {
           	log.error(ex.getMessage(), ex);
            throw new DAOException(ex.getMessage());
        }
    }
}



    /**
     * Same flow, but binds a Timestamp. Rows match only when the database compares the stored
     * value equal to it.
     */
    public Collection findByCreated(Timestamp athCreated) throws DAOException {
    Connection con = null;
    PreparedStatement prepStmt = null;

    try {
        con = connFactory.getConnection();

        String query = strings[10];
        log.debug(strings[4] + query + strings[6] + athCreated);

        prepStmt = con.prepareStatement( query );
        prepStmt.setTimestamp(1, athCreated );

        ResultSet rs = prepStmt.executeQuery();

        return makeCollection( rs );
    } catch (Exception ex) {
        log.error(ex.getMessage(), ex);
        throw new DAOException(ex.getMessage());
    } finally {
        try {
            if ( prepStmt != null ) {
                prepStmt.close();
            }
            if ( con != null ) {
                connFactory.free( con );
            }
        } catch (Exception ex) {
           	log.error(ex.getMessage(), ex);
            throw new DAOException(ex.getMessage());
        }
    }
}



    /**
     * Same flow, but the query at index 29 filters on the target puid.
     */
    public Collection findByTargetpuid(String athTargetpuid) throws DAOException {
    Connection con = null;
    PreparedStatement prepStmt = null;

    try {
        con = connFactory.getConnection();

        String query = strings[29];
        log.debug(strings[4] + query + strings[6] + athTargetpuid);

        prepStmt = con.prepareStatement( query );
        prepStmt.setString(1, athTargetpuid );

        ResultSet rs = prepStmt.executeQuery();

        return makeCollection( rs );
    } catch (Exception ex) {
        log.error(ex.getMessage(), ex);
        throw new DAOException(ex.getMessage());
    } finally {
        try {
            if ( prepStmt != null ) {
                prepStmt.close();
            }
            if ( con != null ) {
                connFactory.free( con );
            }
        } catch (Exception ex) {
           	log.error(ex.getMessage(), ex);
            throw new DAOException(ex.getMessage());
        }
    }
}



        /**
         * Shared by all the find methods. It relies on their queries selecting the four columns in
         * bean order. An empty ResultSet gives an empty ArrayList, never null. The ResultSet is
         * not closed here; closing the caller's statement closes it.
         */
        protected Collection makeCollection( ResultSet rs ) throws DAOException {

            Collection c = new ArrayList();

            try {

                while( rs.next() ) {
                    AddressbookDataBean dataBean = new AddressbookDataBean();
                // Columns are read by position, so reordering the SELECT list in any query would
                // put values into the wrong bean fields.
                dataBean.setPuid( rs.getString(1) );
        dataBean.setOwnerpuid( rs.getString(2) );
        dataBean.setCreated( rs.getTimestamp(3) );
        dataBean.setTargetpuid( rs.getString(4) );

                    // The bean is logged through string concatenation, which calls its toString.
                    log.debug(strings[8] + dataBean);
                    c.add( dataBean );
                }
            } catch (SQLException sex) {
            log.error(sex.getMessage(), sex);
                throw new DAOException(sex.getMessage());
            }
            return c;
        }


        /**
         * Inserts one row from the bean and returns the bean's own puid. No key is generated here.
         */
        public String insertByPuid( AddressbookDataBean athDataBean) throws DAOException {
            PreparedStatement prepStmt = null;
            Statement stmt = null;
            String query;
            Connection con = null;

            try {
                con = connFactory.getConnection();


                // This plain Statement runs the extra commands at indexes 13, 18 and 11 on the
                // same connection as the insert, so they share its session state.
                stmt = con.createStatement();
                // This runs before the insert is prepared. If it throws, nothing is inserted.
                stmt.executeUpdate(strings[13]);
                query = strings[12];
                log.debug(strings[4] + query);

                prepStmt = con.prepareStatement( query );
                // Bind positions 1 to 4 must match the placeholder order in the query at index 12:
                // puid, ownerpuid, created, targetpuid.
                prepStmt.setString( 1, athDataBean.getPuid() );
                log.debug(strings[15] + athDataBean.getPuid());

                prepStmt.setString( 2, athDataBean.getOwnerpuid() );
                log.debug(strings[14] + athDataBean.getOwnerpuid());

                prepStmt.setTimestamp( 3, athDataBean.getCreated() );
                log.debug(strings[17] + athDataBean.getCreated());

                prepStmt.setString( 4, athDataBean.getTargetpuid() );
                log.debug(strings[16] + athDataBean.getTargetpuid());

        // If the insert throws, the commands at indexes 18 and 11 are skipped and control goes to
        // the catch block.
        prepStmt.executeUpdate();
        stmt.executeUpdate(strings[18]);
        stmt.executeUpdate(strings[11]);
              return athDataBean.getPuid();
            } catch (Exception ex) {
            	log.error(ex.getMessage(), ex);
               throw new DAOException(ex.getMessage());
            } finally {
                try {
                    if (prepStmt != null)
                        prepStmt.close();
                    if (stmt != null)
                        stmt.close();
                    if ( con != null )
                        connFactory.free( con );
                } catch (Exception ex) {
                	log.error(ex.getMessage(), ex);
	                throw new DAOException(ex.getMessage());
	            }
            }
        }



        /**
         * A null puid is rejected before any connection is taken. Otherwise the first matching row
         * is returned as a single bean.
         */
        public AddressbookDataBean findDataBeanByPuid( String athPUID ) throws DAOException {

            if ( athPUID == null ) {
                throw new DAOException(strings[9]);
            }
            PreparedStatement prepStmt = null;

            Connection con = null;

            try {
                con = connFactory.getConnection();

                String query = strings[5];
                log.debug(strings[4] + query);

                prepStmt = con.prepareStatement( query );
                prepStmt.setString(1, athPUID );
                log.debug(strings[7] + athPUID);

                ResultSet rs = prepStmt.executeQuery();
                // The return value of next is not checked, so the column reads below assume the
                // query matched a row.
                rs.next();

                // Filled from columns 1 to 4 in the same order that makeCollection uses.
                AddressbookDataBean dataBean = new AddressbookDataBean();

                dataBean.setPuid( rs.getString(1) );
                dataBean.setOwnerpuid( rs.getString(2) );
                dataBean.setCreated( rs.getTimestamp(3) );
                dataBean.setTargetpuid( rs.getString(4) );


                log.debug(strings[8] + dataBean);

                return dataBean;
            } catch (Exception ex) {
            	log.error(ex.getMessage(), ex);
                throw new DAOException(ex.getMessage());
            } finally {
                try {
                    if (prepStmt != null)
                        prepStmt.close();
                    if ( con != null )
                        connFactory.free( con );
                } catch (Exception ex) {
                	log.error(ex.getMessage(), ex);
	                throw new DAOException(ex.getMessage());
                }
            }
        }



        /**
         * Writes the bean's other three fields to the row with the bean's puid. A null bean fails
         * with a NullPointerException rather than a DAOException, because the getter is called
         * outside the try block.
         */
        public void updateByPuid( AddressbookDataBean athDataBean)  throws DAOException
        {
            if ( athDataBean.getPuid() == null ) {
                throw new DAOException(strings[24]);
            }
            PreparedStatement prepStmt = null;

            Connection con = null;

            try {
                con = connFactory.getConnection();
                // The query at index 25 must list its placeholders in the order they are bound
                // below: ownerpuid, created, targetpuid, then puid at position 4.
                String query = strings[25];
                log.debug(strings[4] + query);

                prepStmt = con.prepareStatement( query );
                prepStmt.setString( 1, athDataBean.getOwnerpuid() );
                log.debug(strings[15] + athDataBean.getOwnerpuid());

                prepStmt.setTimestamp( 2, athDataBean.getCreated() );
                log.debug(strings[14] + athDataBean.getCreated());

                prepStmt.setString( 3, athDataBean.getTargetpuid() );
                log.debug(strings[17] + athDataBean.getTargetpuid());

                prepStmt.setString( 4, athDataBean.getPuid() );
                log.debug(strings[7] + athDataBean.getPuid());

                // The update count is not read, so a puid with no row ends without error.
                prepStmt.executeUpdate();
            } catch (Exception ex) {
            	log.error(ex.getMessage(), ex);
                throw new DAOException(ex.getMessage());
            } finally {
                try {
                if ( prepStmt != null ) prepStmt.close();
                if ( con != null ) connFactory.free( con );
                } catch (Exception ex) {
                	log.error(ex.getMessage(), ex);
	                throw new DAOException(ex.getMessage());
                }
            }
        }



        /**
         * Returns the record count read for the specified puid.
         */

        public long findPUIDCount(String puid) throws DAOException {
            // The null check runs before a connection is taken, so no connection needs freeing on
            // this path.
            if ( puid == null )
                throw new DAOException( strings[2]);

            ResultSet rs = null;
            PreparedStatement prepStmt = null;
            Connection con = null;

            try {

                con = connFactory.getConnection();
                String query = strings[3];

                prepStmt = con.prepareStatement( query );
                log.debug(strings[0]+puid);
                prepStmt.setString( 1, puid );
                rs = prepStmt.executeQuery();
                // The count comes from the first column of the first row. Under JDBC, getLong
                // returns 0 for SQL NULL.
                rs.next();
                long size = rs.getLong(1);
                log.debug( strings[1] + size);
                return size;
            } catch (Exception ex) {
                log.error(ex.getMessage(), ex);
                throw new DAOException(ex.getMessage());
            } finally {
                try {
                    // The statement is closed before the result set. The connection is freed last.
                    if (prepStmt != null)
                        prepStmt.close();
                    if (rs != null)
                        rs.close();
                    if ( con != null )
                        connFactory.free( con );
                } catch (Exception ex) {
                	log.error(ex.getMessage(), ex);
	                throw new DAOException(ex.getMessage());
                }
            }
        }



        /**
         * Deletes by puid using the query at index 27. A null puid is rejected up front with the
         * same message index that findPUIDCount uses.
         */
        public void removeByPuid( String athPuid) throws DAOException {

            if ( athPuid == null ) {
                throw new DAOException(strings[2]);
            }

            PreparedStatement prepStmt = null;
            Connection con = null;

            try {
                con = connFactory.getConnection();

                String query =  strings[27];

                prepStmt = con.prepareStatement( query );
                log.debug(strings[26] + athPuid);

                prepStmt.setString( 1, athPuid);
                // The affected-row count is ignored, so deleting a puid that has no rows completes
                // without error.
                prepStmt.executeUpdate();

            } catch (Exception ex) {
            	log.error(ex.getMessage(), ex);
                throw new DAOException(ex.getMessage());
            } finally {
                try {
                    if (prepStmt != null)
                        prepStmt.close();
                    if ( con != null )
                        connFactory.free( con );
                } catch (Exception ex) {
                	log.error(ex.getMessage(), ex);
	                throw new DAOException(ex.getMessage());
                }
            }
        }


        /**
         * Uses the caller's connection, which it does not free. It closes only the statements and
         * the result set it creates, so the caller keeps ownership of the connection.
         */
        protected long findNextSequence(Connection c) throws DAOException {

            ResultSet rs = null;
            PreparedStatement ps = null;
                Statement stmt = null;
            long recnum;

            try {
                stmt = c.createStatement();
                rs = stmt.executeQuery( strings[22]);

                if ( rs.next() ) { // we have a sequence number to use
                    // The stored value is handed out as is, and that value plus one is written
                    // back. For example, a stored 1005 returns 1005 and leaves 1006.
                    recnum = rs.getLong( 1 );
                    // update the sequence number
                    ps = c.prepareStatement( strings[19]);
                    ps.setLong( 1, recnum + 1 );
                    ps.executeUpdate();
                } else {
                    // no sequence number exists yet in the table
                    ps = c.prepareStatement( strings[21]);
                    // With no stored row, 1000 is returned and 1001 is written through the query
                    // at index 21, so the next call takes the first branch and returns 1001.
                    recnum = 1000L;
                    ps.setLong( 1, recnum + 1 );
                    log.debug(strings[20]);
                    ps.executeUpdate();
                    ps.close();
                }

                log.debug( strings[23] +recnum);
                return recnum;
            } catch (Exception ex) {
            	log.error(ex.getMessage(), ex);
                throw new DAOException(ex.getMessage());
            } finally {
                // ps can have been closed already in the else branch, so this call may close it a
                // second time.
                try {
                    if ( ps != null ) {
                       ps.close();
                    }
                    if ( rs != null ) {
                       rs.close();
                    }
                    if ( stmt != null ) {
                        stmt.close();
                    }
                } catch (SQLException ex) {
                	log.error(ex.getMessage(), ex);
	                throw new DAOException(ex.getMessage());
                }
            }
        }


/**
 * Built once at class load. Each entry passes through unpackChars and then unpackString, and the
 * resulting 30 texts, indexed 0 to 29, serve as the SQL and log prefixes for every method above.
 */
private static String strings[] = {unpackString(unpackChars("")), unpackString(unpackChars("")), unpackString(unpackChars("")), unpackString(unpackChars("")), 
unpackString(unpackChars("")), unpackString(unpackChars("")), unpackString(unpackChars("")), unpackString(unpackChars("")), unpackString(unpackChars("")), 
unpackString(unpackChars("")), unpackString(unpackChars("")), unpackString(unpackChars("")), unpackString(unpackChars("")), unpackString(unpackChars("")), 
unpackString(unpackChars("")), unpackString(unpackChars("")), unpackString(unpackChars("")), unpackString(unpackChars("")), unpackString(unpackChars("")), 
unpackString(unpackChars("")), unpackString(unpackChars("")), unpackString(unpackChars("")), unpackString(unpackChars("")), unpackString(unpackChars("")), 
unpackString(unpackChars("")), unpackString(unpackChars("")), unpackString(unpackChars("")), unpackString(unpackChars("")), unpackString(unpackChars("")), 
unpackString(unpackChars(""))

};

// strings shorter than two chars get their first char flipped before decoding
private static char[] unpackChars(String s) 
{
	// toCharArray returns a new array, so unpackString can change it in place without touching the
	// literal.
	char ac[] = s.toCharArray();
	if (ac.length >= 2)
		return ac;
	// For a one-char input, XOR with 0x7e flips that char before the cycled key is applied.
	ac[0] ^= 0x7e;
	return ac;
}


// XORs each char with a key that cycles through five values
		private static String unpackString(char ac[])
{
			 // The array passed in is changed in place and then copied into the returned String.
			 for (int i = 0; i < ac.length; i++)
			 {
			 int k;
			 // The key depends only on the position. For example, index 7 gives 7 % 5 = 2, so it
			 // uses 94; index 10 gives 0, so it uses 91.
			 switch(i % 5)
			 {
			 case 0:
			 k = 91;
			 break;

			 case 1:
			 k = 2;
			 break;

			 case 2:
			 k = 94;
			 break;

			 case 3:
			 k = 108;
			 break;

			 default:
			 k = 126;
			 break;
			 }

			 // XOR with the same key is self-inverse, so applying the same position keys twice
			 // gives back the input chars.
			 ac[i] = (char)(ac[i] ^ k);
			 }
			 	// intern returns one shared instance for equal texts, so repeated entries in
			 	// strings refer to the same String object.
			 	return new String(ac).intern();
}

}
