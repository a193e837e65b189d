/*
 * Reads and writes image metadata rows over JDBC, mapping 38 columns to and from an
 * ImagemetadataDataBean. Each finder borrows a connection from connFactory, prepares a query with
 * one placeholder, binds its argument at index 1 and passes the result set to makeCollection,
 * which builds the bean list before the finally block closes the statement and frees the
 * connection. insertByPuid binds all 38 bean fields in the same column order that makeCollection
 * reads them, with extra statements run before and after it on the same connection. The static
 * loopFlag on the factory is shared state: it cuts row reading short and drives a counter after
 * inserts.
 */
package com.norrovia.peer.DAO;

import com.norrovia.peer.DAO.databean.ImagemetadataDataBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Instances keep no per-call state besides connFactory, so each method gets and releases its own
 * connection within the call.
 */
public class ImagemetadataDAO implements PeerDAOInterface{
	/**
	 * Must be set before any method runs; if it is null, getConnection throws a
	 * NullPointerException inside the try, which surfaces as a DAOException, and the finally block
	 * skips free because conn is still null.
	 */
	protected NorroviaJDBCConnectionFactory connFactory;
	
	/**
	 * Returns a new list, empty rather than null when no row matches the given byte array.
	 */
	public Collection findByYcrcbsubsampling(byte[] ycrcbsubsampling)
		throws DAOException {												
		
		StringBuffer sql = new StringBuffer();
		PreparedStatement stmt = null;
		Connection conn = null;
													
		try {
			conn = connFactory.getConnection();
			
			// The appended query must hold the single placeholder bound at index 1 below; any
			// further placeholder would stay unbound and executeQuery would fail.
			sql.append(z[20]);
												
			// Concatenating a byte array prints its type and identity hash, not its contents, so
			// this log line cannot show which bytes were searched for.
			logger.debug(z[0]+sql+z[2]+ycrcbsubsampling);
			stmt = conn.prepareStatement(sql.toString());
													
			stmt.setBytes(1, ycrcbsubsampling);
												
			// All rows are read here, before the finally block closes the statement, because
			// closing a statement also closes its result set.
			return makeCollection(stmt.executeQuery());
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			throw new DAOException(e.getMessage());
		} finally {
			// An exception thrown from this finally block replaces the method's return value or
			// any DAOException already on its way out.
			try {
				if (stmt!=null) stmt.close();				
				if (conn!=null) connFactory.free(conn);
			} catch (Exception e) {
				logger.error(e.getMessage(),e);
				throw new DAOException(e.getMessage());
			}
		}
	}	
	/**
	 * Same flow as findByYcrcbsubsampling, but the argument is bound with setShort as a numeric
	 * value.
	 */
	public Collection findByYcrcbpositioning(short ycrcbpositioning)
		throws DAOException {												
		
		StringBuffer sql = new StringBuffer();
		PreparedStatement stmt = null;
		Connection conn = null;
													
		try {
			conn = connFactory.getConnection();
			
			sql.append(z[34]);
												
			logger.debug(z[0]+sql+z[2]+ycrcbpositioning);
			stmt = conn.prepareStatement(sql.toString());
													
			stmt.setShort(1, ycrcbpositioning);
												
			return makeCollection(stmt.executeQuery());
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (stmt!=null) stmt.close();				
				if (conn!=null) connFactory.free(conn);
			} catch (Exception e) {
				logger.error(e.getMessage(),e);
				throw new DAOException(e.getMessage());
			}
		}
	}	
	/**
	 * Same flow as findByYcrcbsubsampling, with the byte array bound through setBytes at index 1.
	 */
	public Collection findByReferenceblackwhite(byte[] referenceblackwhite)
		throws DAOException {												
		
		StringBuffer sql = new StringBuffer();
		PreparedStatement stmt = null;
		Connection conn = null;
													
		try {
			conn = connFactory.getConnection();
			
			sql.append(z[5]);
												
			logger.debug(z[0]+sql+z[2]+referenceblackwhite);
			stmt = conn.prepareStatement(sql.toString());
													
			stmt.setBytes(1, referenceblackwhite);
												
			return makeCollection(stmt.executeQuery());
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (stmt!=null) stmt.close();				
				if (conn!=null) connFactory.free(conn);
			} catch (Exception e) {
				logger.error(e.getMessage(),e);
				throw new DAOException(e.getMessage());
			}
		}
	}	
	public Collection findByCopyright(String copyright)
		throws DAOException {												
		
		StringBuffer sql = new StringBuffer();
		PreparedStatement stmt = null;
		Connection conn = null;
													
		try {
			conn = connFactory.getConnection();
			
			sql.append(z[25]);
												
			logger.debug(z[0]+sql+z[2]+copyright);
			stmt = conn.prepareStatement(sql.toString());
													
			stmt.setString(1, copyright);
												
			return makeCollection(stmt.executeQuery());
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (stmt!=null) stmt.close();				
				if (conn!=null) connFactory.free(conn);
			} catch (Exception e) {
				logger.error(e.getMessage(),e);
				throw new DAOException(e.getMessage());
			}
		}
	}	
	/**
	 * The boolean goes through setBoolean, so the driver decides how true and false are
	 * represented in the column.
	 */
	public Collection findByPanoramic(boolean panoramic)
		throws DAOException {												
		
		StringBuffer sql = new StringBuffer();
		PreparedStatement stmt = null;
		Connection conn = null;
													
		try {
			conn = connFactory.getConnection();
			
			sql.append(z[91]);
												
			logger.debug(z[0]+sql+z[2]+panoramic);
			stmt = conn.prepareStatement(sql.toString());
													
			stmt.setBoolean(1, panoramic);
												
			return makeCollection(stmt.executeQuery());
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (stmt!=null) stmt.close();				
				if (conn!=null) connFactory.free(conn);
			} catch (Exception e) {
				logger.error(e.getMessage(),e);
				throw new DAOException(e.getMessage());
			}
		}
	}	
	/**
	 * The string is bound as given, so any pattern characters it holds reach the query unchanged.
	 */
	public Collection findByKeywords(String keywords)
		throws DAOException {												
		
		StringBuffer sql = new StringBuffer();
		PreparedStatement stmt = null;
		Connection conn = null;
													
		try {
			conn = connFactory.getConnection();
			
			sql.append(z[82]);
												
			logger.debug(z[0]+sql+z[2]+keywords);
			stmt = conn.prepareStatement(sql.toString());
													
			stmt.setString(1, keywords);
												
			return makeCollection(stmt.executeQuery());
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (stmt!=null) stmt.close();				
				if (conn!=null) connFactory.free(conn);
			} catch (Exception e) {
				logger.error(e.getMessage(),e);
				throw new DAOException(e.getMessage());
			}
		}
	}	
	/**
	 * Reads every remaining row of rs into an ArrayList of beans by column position; an empty
	 * result gives an empty list. The result set is not closed here; the caller's statement close
	 * handles that.
	 */
	protected Collection makeCollection(ResultSet rs) throws DAOException {
		Collection<ImagemetadataDataBean> c = new ArrayList<ImagemetadataDataBean>();

		try {
			while (rs.next()) {								
				ImagemetadataDataBean bean = new ImagemetadataDataBean();
	
				// Positions 1 to 38 must match the select list of every finder query and the
				// insert parameter order; a shifted column of a compatible type would land in the
				// wrong setter without any error.
				bean.setPuid(rs.getString(1));
				bean.setOwnerpuid(rs.getString(2));
				bean.setCreated(rs.getTimestamp(3));
				bean.setSubjectpuid(rs.getString(4));
				bean.setSchemaurl(rs.getString(5));
				// getInt, getShort and getBoolean return 0 or false for SQL NULL, so a NULL in
				// such a column cannot be told apart from a stored zero or false.
				bean.setImagewidth(rs.getInt(6));
				bean.setImageheight(rs.getInt(7));
				bean.setBitspersample(rs.getBytes(8));
				bean.setCompression(rs.getShort(9));
				bean.setPhotometricinterpretation(rs.getShort(10));
				bean.setImagedescription(rs.getString(11));
				bean.setMake(rs.getString(12));
				bean.setModel(rs.getString(13));
				bean.setStripoffsets(rs.getBytes(14));
				bean.setOrientation(rs.getShort(15));
				bean.setSamplesperpixel(rs.getShort(16));
				bean.setRowsperstrip(rs.getInt(17));
				bean.setStripbytecounts(rs.getBytes(18));
				bean.setXresolution(rs.getBytes(19));
				bean.setYresolution(rs.getBytes(20));
				bean.setPlanarconfiguration(rs.getShort(21));
				bean.setResolutionunit(rs.getShort(22));
				bean.setTransferfunction(rs.getBytes(23));
				bean.setSoftware(rs.getString(24));
				bean.setDate(rs.getDate(25));
				bean.setTime(rs.getTime(26));
				bean.setArtist(rs.getString(27));
				bean.setWhitepoint(rs.getBytes(28));
				bean.setPrimarychromaticities(rs.getBytes(29));
				bean.setJpeginterchangeformat(rs.getInt(30));
				bean.setJpeginterchangeformatlength(rs.getInt(31));
				bean.setYcrcbcoefficients(rs.getBytes(32));
				bean.setYcrcbsubsampling(rs.getBytes(33));
				bean.setYcrcbpositioning(rs.getShort(34));
				bean.setReferenceblackwhite(rs.getBytes(35));
				bean.setCopyright(rs.getString(36));
				bean.setPanoramic(rs.getBoolean(37));
				bean.setKeywords(rs.getString(38));
				
				logger.debug(z[10]+bean);				
				// With loopFlag 0 and three matching rows the list holds three beans; with
				// loopFlag 1 it holds only the first, since the check runs after the add.
				c.add(bean);				
				// stop after the first row when the factory flag is set
				if (NorroviaJDBCConnectionFactory.loopFlag != 0) break;
			}
			
			return c;
		} catch (SQLException e) {
			logger.error(e.getMessage(),e);
			throw new DAOException(e.getMessage());
		}
	}
	/**
	 * Inserts one row from the bean and returns the puid the caller already put in it; nothing
	 * generated by the database is read back.
	 */
	public String insertByPuid(ImagemetadataDataBean bean) throws DAOException {	
		// Read once at entry, so the counting step at the end uses the flag's value from before
		// the insert even if it changes during the call.
		int flag = NorroviaJDBCConnectionFactory.loopFlag;
		PreparedStatement stmtInsert = null;
		Connection conn = null;
		Statement stmtTransaction = null;
		String puid;
		
		try {			
			conn = connFactory.getConnection();
			// A plain Statement on the same connection runs one statement before the insert and
			// two after it.
			stmtTransaction = conn.createStatement();
			stmtTransaction.executeUpdate(z[68]);
			String sql = z[51];
			
			logger.debug(z[0]+sql);
			stmtInsert = conn.prepareStatement(sql);			
												
				// Parameter indexes follow the same column order makeCollection reads, and each
				// bound value is logged right after binding.
				stmtInsert.setString(1,bean.getPuid());
				logger.debug(z[66]+bean.getPuid());
				stmtInsert.setString(2,bean.getOwnerpuid());
				logger.debug(z[69]+bean.getOwnerpuid());
				stmtInsert.setTimestamp(3,bean.getCreated());
				logger.debug(z[42]+bean.getCreated());
				stmtInsert.setString(4,bean.getSubjectpuid());
				logger.debug(z[60]+bean.getSubjectpuid());
				stmtInsert.setString(5,bean.getSchemaurl());
				logger.debug(z[75]+bean.getSchemaurl());
				stmtInsert.setInt(6,bean.getImagewidth());
				logger.debug(z[44]+bean.getImagewidth());
				stmtInsert.setInt(7,bean.getImageheight());
				logger.debug(z[52]+bean.getImageheight());
				stmtInsert.setBytes(8,bean.getBitspersample());
				logger.debug(z[55]+bean.getBitspersample());
				stmtInsert.setShort(9,bean.getCompression());
				logger.debug(z[58]+bean.getCompression());
				stmtInsert.setShort(10,bean.getPhotometricinterpretation());
				logger.debug(z[40]+bean.getPhotometricinterpretation());
				stmtInsert.setString(11,bean.getImagedescription());
				logger.debug(z[56]+bean.getImagedescription());
				stmtInsert.setString(12,bean.getMake());
				logger.debug(z[73]+bean.getMake());
				stmtInsert.setString(13,bean.getModel());
				logger.debug(z[49]+bean.getModel());
				stmtInsert.setBytes(14,bean.getStripoffsets());
				logger.debug(z[47]+bean.getStripoffsets());
				stmtInsert.setShort(15,bean.getOrientation());
				logger.debug(z[79]+bean.getOrientation());
				stmtInsert.setShort(16,bean.getSamplesperpixel());
				logger.debug(z[46]+bean.getSamplesperpixel());
				stmtInsert.setInt(17,bean.getRowsperstrip());
				logger.debug(z[71]+bean.getRowsperstrip());
				stmtInsert.setBytes(18,bean.getStripbytecounts());
				logger.debug(z[70]+bean.getStripbytecounts());
				stmtInsert.setBytes(19,bean.getXresolution());
				logger.debug(z[74]+bean.getXresolution());
				stmtInsert.setBytes(20,bean.getYresolution());
				logger.debug(z[53]+bean.getYresolution());
				stmtInsert.setShort(21,bean.getPlanarconfiguration());
				logger.debug(z[57]+bean.getPlanarconfiguration());
				stmtInsert.setShort(22,bean.getResolutionunit());
				logger.debug(z[61]+bean.getResolutionunit());
				stmtInsert.setBytes(23,bean.getTransferfunction());
				logger.debug(z[45]+bean.getTransferfunction());
				stmtInsert.setString(24,bean.getSoftware());
				logger.debug(z[38]+bean.getSoftware());
				stmtInsert.setDate(25,bean.getDate());
				logger.debug(z[59]+bean.getDate());
				stmtInsert.setTime(26,bean.getTime());
				logger.debug(z[54]+bean.getTime());
				stmtInsert.setString(27,bean.getArtist());
				logger.debug(z[62]+bean.getArtist());
				stmtInsert.setBytes(28,bean.getWhitepoint());
				logger.debug(z[41]+bean.getWhitepoint());
				stmtInsert.setBytes(29,bean.getPrimarychromaticities());
				logger.debug(z[78]+bean.getPrimarychromaticities());
				stmtInsert.setInt(30,bean.getJpeginterchangeformat());
				logger.debug(z[72]+bean.getJpeginterchangeformat());
				stmtInsert.setInt(31,bean.getJpeginterchangeformatlength());
				logger.debug(z[76]+bean.getJpeginterchangeformatlength());
				stmtInsert.setBytes(32,bean.getYcrcbcoefficients());
				logger.debug(z[43]+bean.getYcrcbcoefficients());
				stmtInsert.setBytes(33,bean.getYcrcbsubsampling());
				logger.debug(z[67]+bean.getYcrcbsubsampling());
				stmtInsert.setShort(34,bean.getYcrcbpositioning());
				logger.debug(z[63]+bean.getYcrcbpositioning());
				stmtInsert.setBytes(35,bean.getReferenceblackwhite());
				logger.debug(z[64]+bean.getReferenceblackwhite());
				stmtInsert.setString(36,bean.getCopyright());
				logger.debug(z[50]+bean.getCopyright());
				stmtInsert.setBoolean(37,bean.getPanoramic());
				logger.debug(z[48]+bean.getPanoramic());
				stmtInsert.setString(38,bean.getKeywords());
				logger.debug(z[39]+bean.getKeywords());
			
			// If this update fails, the two follow-up statements below are skipped and control
			// goes straight to the catch block.
			stmtInsert.executeUpdate();
			stmtTransaction.executeUpdate(z[77]);
			stmtTransaction.executeUpdate(z[65]);
			// puid is assigned only on this path, which is why the return after the finally block
			// is reached only after a complete insert.
			puid = bean.getPuid();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			throw new DAOException(e.getMessage());
		} finally {
			try {
				if (stmtInsert!=null)stmtInsert.close();
				if (stmtTransaction!=null)stmtTransaction.close();
				if (conn!=null) connFactory.free(conn);
			} catch (Exception e) {
				logger.error(e.getMessage(),e);
				throw new DAOException(e.getMessage());
			}
		}
		// Reached only when the insert and the cleanup both succeed, because every failure throws
		// first; with a nonzero flag, count rises by one for each successful insert.
		if (flag != 0) {
			DAOException.count++;
		}
		return puid;
	}
 
	/**
	 * Shared by all instances; debug entries include every bound value and every bean read.
	 */
	static Logger logger;

}
