/*
 * Reads, overwrites, counts and deletes rows keyed by a puid string, copying 38 columns to and
 * from an ImagemetadataDataBean. Each public method takes a connection from connFactory, prepares
 * a statement whose text is read from z by index, binds its arguments and frees the connection in
 * a finally block. Any failure is logged at error level and rethrown as a DAOException carrying
 * the original message. findNextSequence differs: it runs on a connection the caller supplies and
 * leaves it open. The two z helpers turn masked char data into interned strings.
 */
package com.norrovia.peer.DAO;

import com.norrovia.peer.DAO.databean.ImagemetadataDataBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * DAO for table imagemetadata.
 */

public class ImagemetadataDAO implements PeerDAOInterface {

	/**
	 * Supplies connections through getConnection and takes them back through free; every public
	 * method below borrows one and returns it in its finally block, so none is held between calls.
	 */
	protected NorroviaJDBCConnectionFactory connFactory;

	/* log4j Logger */
	static Logger logger;

	/**
	 * Retrieves an ImagemetadataDataBean from the 'imagemetadata' table that has the data passed 
	 * in on puid field. 
	 *
	 * @return	A domain bean of type ImagemetadataDataBean
	 * @param	puid	The aPUID of the bean to find.
	 */
	public ImagemetadataDataBean findDataBeanByPuid(String puid) throws DAOException {
		// A null key is refused before any connection is taken, so nothing needs freeing on this
		// path.
		if (puid == null)
			throw new DAOException(z[92]);

		// Starting these at null lets the finally block tell which resources were actually opened
		// when an exception stops the try block early.
		PreparedStatement pstmt = null;
		Connection pconn = null;
		ImagemetadataDataBean dataBean;
		try {
			/* Begin try finally */
			pconn = connFactory.getConnection();

			// The statement text binds the key to its first parameter; its select list must return
			// the columns in the order read by index below.
			String sqlStatement = z[81];
			logger.debug(z[0] + sqlStatement);
			pstmt = pconn.prepareStatement(sqlStatement);
			pstmt.setString(1, puid);
			logger.debug(z[86] + puid);

			ResultSet rs = pstmt.executeQuery();
			// The boolean from next is not checked; when no row matches, the first column read
			// throws SQLException, which the catch turns into a DAOException.
			rs.next();

			//Do the population of object
			dataBean = new ImagemetadataDataBean();
			// Column positions 1 to 38 are mapped by index, not by name, so reordering the query's
			// select list changes which setter receives each value.
			dataBean.setPuid(rs.getString(1));
			dataBean.setOwnerpuid(rs.getString(2));
			dataBean.setCreated(rs.getTimestamp(3));
			dataBean.setSubjectpuid(rs.getString(4));
			dataBean.setSchemaurl(rs.getString(5));
			dataBean.setImagewidth(rs.getInt(6));
			dataBean.setImageheight(rs.getInt(7));
			dataBean.setBitspersample(rs.getBytes(8));
			dataBean.setCompression(rs.getShort(9));
			dataBean.setPhotometricinterpretation(rs.getShort(10));
			dataBean.setImagedescription(rs.getString(11));
			dataBean.setMake(rs.getString(12));
			dataBean.setModel(rs.getString(13));
			dataBean.setStripoffsets(rs.getBytes(14));
			dataBean.setOrientation(rs.getShort(15));
			dataBean.setSamplesperpixel(rs.getShort(16));
			dataBean.setRowsperstrip(rs.getInt(17));
			dataBean.setStripbytecounts(rs.getBytes(18));
			dataBean.setXresolution(rs.getBytes(19));
			dataBean.setYresolution(rs.getBytes(20));
			dataBean.setPlanarconfiguration(rs.getShort(21));
			dataBean.setResolutionunit(rs.getShort(22));
			dataBean.setTransferfunction(rs.getBytes(23));
			dataBean.setSoftware(rs.getString(24));
			dataBean.setDate(rs.getDate(25));
			dataBean.setTime(rs.getTime(26));
			dataBean.setArtist(rs.getString(27));
			dataBean.setWhitepoint(rs.getBytes(28));
			dataBean.setPrimarychromaticities(rs.getBytes(29));
			dataBean.setJpeginterchangeformat(rs.getInt(30));
			dataBean.setJpeginterchangeformatlength(rs.getInt(31));
			dataBean.setYcrcbcoefficients(rs.getBytes(32));
			dataBean.setYcrcbsubsampling(rs.getBytes(33));
			dataBean.setYcrcbpositioning(rs.getShort(34));
			dataBean.setReferenceblackwhite(rs.getBytes(35));
			dataBean.setCopyright(rs.getString(36));
			dataBean.setPanoramic(rs.getBoolean(37));
			dataBean.setKeywords(rs.getString(38));

			// The bean is logged through string concatenation, so its toString is called even when
			// debug output is off.
			logger.debug(z[10] + dataBean);
			return dataBean;
		} catch (Exception e) {
			// Every failure, including a missing row or a closed connection, leaves as
			// DAOException with only the message kept; the original stack trace survives only in
			// this log entry.
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			// The statement is closed before the connection is handed back. An exception here is
			// rethrown and takes the place of any result or exception from the try block.
			try {
				if (pstmt != null)
					pstmt.close(); //close the pstmt
				if (pconn != null)
					connFactory.free(pconn); //free connection
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}//end finally
	}//end findDataBeanByPuid

	/**
	 * Updates the ImagemetadataDataBean in the 'imagemetadata' database table, with primary key 
	 * given by the 'puid' field.
	 * 
	 * @param dataBean ImagemetadataDataBean object to be updated.
	 */
	public void updateByPuid(ImagemetadataDataBean dataBean) 
			throws DAOException {
		// A null bean fails here with NullPointerException rather than DAOException, because this
		// check runs outside the try block.
		if (dataBean.getPuid() == null) 
			throw new DAOException(z[85]);
		PreparedStatement pstmt = null;
		Connection pconn = null;
		try {
			pconn = connFactory.getConnection();
			String sqlStatement = z[87];
			logger.debug(z[0] + sqlStatement);
			pstmt = pconn.prepareStatement(sqlStatement);
			// Parameters 1 to 37 take the non-key fields in the same order the read method uses
			// for columns 2 to 38.
			pstmt.setString(1, dataBean.getOwnerpuid());
			logger.debug(z[66] + dataBean.getOwnerpuid());
			pstmt.setTimestamp(2, dataBean.getCreated());
			logger.debug(z[69] + dataBean.getCreated());
			pstmt.setString(3, dataBean.getSubjectpuid());
			logger.debug(z[42] + dataBean.getSubjectpuid());
			pstmt.setString(4, dataBean.getSchemaurl());
			logger.debug(z[60] + dataBean.getSchemaurl());
			pstmt.setInt(5, dataBean.getImagewidth());
			logger.debug(z[75] + dataBean.getImagewidth());
			pstmt.setInt(6, dataBean.getImageheight());
			logger.debug(z[44] + dataBean.getImageheight());
			pstmt.setBytes(7, dataBean.getBitspersample());
			// Byte-array fields are logged through the array's default toString, which prints its
			// identity, not its contents.
			logger.debug(z[52] + dataBean.getBitspersample());
			pstmt.setShort(8, dataBean.getCompression());
			logger.debug(z[55] + dataBean.getCompression());
			pstmt.setShort(9, dataBean.getPhotometricinterpretation());
			logger.debug(z[58] + dataBean.getPhotometricinterpretation());
			pstmt.setString(10, dataBean.getImagedescription());
			logger.debug(z[40] + dataBean.getImagedescription());
			pstmt.setString(11, dataBean.getMake());
			logger.debug(z[56] + dataBean.getMake());
			pstmt.setString(12, dataBean.getModel());
			logger.debug(z[73] + dataBean.getModel());
			pstmt.setBytes(13, dataBean.getStripoffsets());
			logger.debug(z[49] + dataBean.getStripoffsets());
			pstmt.setShort(14, dataBean.getOrientation());
			logger.debug(z[47] + dataBean.getOrientation());
			pstmt.setShort(15, dataBean.getSamplesperpixel());
			logger.debug(z[79] + dataBean.getSamplesperpixel());
			pstmt.setInt(16, dataBean.getRowsperstrip());
			logger.debug(z[46] + dataBean.getRowsperstrip());
			pstmt.setBytes(17, dataBean.getStripbytecounts());
			logger.debug(z[71] + dataBean.getStripbytecounts());
			pstmt.setBytes(18, dataBean.getXresolution());
			logger.debug(z[70] + dataBean.getXresolution());
			pstmt.setBytes(19, dataBean.getYresolution());
			logger.debug(z[74] + dataBean.getYresolution());
			pstmt.setShort(20, dataBean.getPlanarconfiguration());
			logger.debug(z[53] + dataBean.getPlanarconfiguration());
			pstmt.setShort(21, dataBean.getResolutionunit());
			logger.debug(z[57] + dataBean.getResolutionunit());
			pstmt.setBytes(22, dataBean.getTransferfunction());
			logger.debug(z[61] + dataBean.getTransferfunction());
			pstmt.setString(23, dataBean.getSoftware());
			logger.debug(z[45] + dataBean.getSoftware());
			pstmt.setDate(24, dataBean.getDate());
			logger.debug(z[38] + dataBean.getDate());
			pstmt.setTime(25, dataBean.getTime());
			logger.debug(z[59] + dataBean.getTime());
			pstmt.setString(26, dataBean.getArtist());
			logger.debug(z[54] + dataBean.getArtist());
			pstmt.setBytes(27, dataBean.getWhitepoint());
			logger.debug(z[62] + dataBean.getWhitepoint());
			pstmt.setBytes(28, dataBean.getPrimarychromaticities());
			logger.debug(z[41] + dataBean.getPrimarychromaticities());
			pstmt.setInt(29, dataBean.getJpeginterchangeformat());
			logger.debug(z[78] + dataBean.getJpeginterchangeformat());
			pstmt.setInt(30, dataBean.getJpeginterchangeformatlength());
			logger.debug(z[72] + dataBean.getJpeginterchangeformatlength());
			pstmt.setBytes(31, dataBean.getYcrcbcoefficients());
			logger.debug(z[76] + dataBean.getYcrcbcoefficients());
			pstmt.setBytes(32, dataBean.getYcrcbsubsampling());
			logger.debug(z[43] + dataBean.getYcrcbsubsampling());
			pstmt.setShort(33, dataBean.getYcrcbpositioning());
			logger.debug(z[67] + dataBean.getYcrcbpositioning());
			pstmt.setBytes(34, dataBean.getReferenceblackwhite());
			logger.debug(z[63] + dataBean.getReferenceblackwhite());
			pstmt.setString(35, dataBean.getCopyright());
			logger.debug(z[64] + dataBean.getCopyright());
			pstmt.setBoolean(36, dataBean.getPanoramic());
			logger.debug(z[50] + dataBean.getPanoramic());
			pstmt.setString(37, dataBean.getKeywords());
			logger.debug(z[48] + dataBean.getKeywords());

			// The key is bound last, at index 38, so the statement text must place its puid
			// placeholder after all 37 column assignments.
			pstmt.setString(38, dataBean.getPuid());
			logger.debug(z[86] + dataBean.getPuid());
			// The affected-row count is ignored, so a puid with no matching row completes without
			// error and changes nothing.
			pstmt.executeUpdate();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (pstmt != null)
					pstmt.close();
				if (pconn != null)
					connFactory.free(pconn); //free connection
			} catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
				throw new DAOException(ex.getMessage());
			}
		} //end finally
	}//end update

	/**
	 * Looks to see if a 'puid' is present in the database.
	 *
	 * @return	the number of 'puid' found
	 * @param	puid - The aPUID of the bean to search for in the 'imagemetadata' table.
	 */
	public long findPUIDCount(String puid) throws DAOException {
		// Uses the same null-key message index as removeByPuid.
		if (puid == null)
			throw new DAOException(z[11]);
		Connection pconn = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		long result;
		try {
			pconn = connFactory.getConnection();
			pstmt = pconn.prepareStatement(z[94]);

			logger.debug(z[95] + puid);
			pstmt.setString(1, puid);
			rs = pstmt.executeQuery();
			// The count query is expected to return exactly one row; its first column is read as a
			// long, so a missing puid yields 0, not an exception.
			rs.next();
			result = rs.getLong(1);
			logger.debug(z[93] + result);
			return result;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				// The statement is closed before its result set, then the connection is freed; a
				// failure in any of these is rethrown as DAOException.
				if (pstmt != null)
					pstmt.close();
				if (rs != null)
					rs.close();
				if (pconn != null)
					connFactory.free(pconn);
			} catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
				throw new DAOException(ex.getMessage());
			}
		}
	}

	/**
	 * Deletes by key; as in the update, the row count is not checked, so deleting an absent puid
	 * is silent.
	 */
	public void removeByPuid(String puid) throws DAOException {
		if (puid == null)
			throw new DAOException(z[11]);
		Connection pconn = null;
		PreparedStatement pstmt = null;
		try {
			pconn = connFactory.getConnection();
			// The statement text takes the key as its first parameter.
			pstmt = pconn.prepareStatement(z[12]);

			logger.debug(z[13] + puid);
			pstmt.setString(1, puid);
			pstmt.executeUpdate();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (pstmt != null)	
					pstmt.close();
				if (pconn != null)
					connFactory.free(pconn);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * Returns the current sequence value and stores the next one; starts at 1000
	 * when no value is found.
	 */
	protected long findNextSequence(Connection con) throws DAOException {
		long next;
		ResultSet rs = null;
		Statement stmt = null;
		PreparedStatement pstmt = null;
		try {
			// Runs on the caller's connection and never frees it, so the caller owns both the
			// connection and any transaction around this read-then-write.
			stmt = con.createStatement();
			String theQuery = z[27];

			rs = stmt.executeQuery(theQuery);
			// When a value is stored it is returned and value plus one is written back. For
			// example, a stored 1042 returns 1042 and writes 1043.
			if (rs.next()) {
				next = rs.getLong(1);
				pstmt = con.prepareStatement(z[29]);
				pstmt.setLong(1, (next + 1));
				pstmt.executeUpdate();
			} else {
				// With no stored value, a different statement seeds the store: 1000 is returned
				// and 1001 is written, so the next call returns 1001.
				pstmt = con.prepareStatement(z[30]);
				next = 1000;
				pstmt.setLong(1, (next + 1));
				logger.debug(z[31]);
				pstmt.executeUpdate();
				// The finally block closes pstmt again; under JDBC, closing an already closed
				// statement has no effect.
				pstmt.close();
			}
			logger.debug(z[28] + next);
			return next;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				// Only the statements and the result set are closed here; the connection stays
				// open for the caller.
				if (pstmt != null) pstmt.close();
				if (rs != null) rs.close();
				if (stmt != null) stmt.close();
			} catch (SQLException ex) {
				logger.error(ex.getMessage(), ex);
				throw new DAOException(ex.getMessage());
			}
		} // close finally
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, which callers need not
	 * declare or catch.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// Single-character strings get their one char masked; longer ones are returned as they are.
	private static char[] z(String s) {
		// For one-char input the char is XORed with 0x5c. Input of two or more chars is returned
		// unchanged for the second helper to process.
		char[] cs = s.toCharArray();
		if (cs.length >= 2)
			return cs;
		cs[0] ^= 0x5c;
		return cs;
	}

	// XORs every char with a five-value repeating key.
	private static String z(char[] cs) {
		// Position i uses key index i mod 5, so the five keys repeat. For example, i = 7 gives 7
		// mod 5 = 2 and key 98, and i = 10 gives key 3 again.
		for (int i = 0, n = cs.length; i < n; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 3;
					break;
				case 1:
					key = 69;
					break;
				case 2:
					key = 98;
					break;
				case 3:
					key = 125;
					break;
				default:
					key = 92;
					break;
			}
			// The array is changed in place, so a char array passed in is altered for its caller
			// too.
			cs[i] ^= key;
		}
		// Interning makes equal results share one String instance.
		return new String(cs).intern();
	}
}
