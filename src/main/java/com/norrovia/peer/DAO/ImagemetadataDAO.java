package com.norrovia.peer.DAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Data access object for image metadata. The finder methods look up image
 * metadata rows by a single column, run the query, and return the collected
 * results while releasing the connection afterwards.
 */
public class ImagemetadataDAO implements PeerDAOInterface {

	protected NorroviaJDBCConnectionFactory connFactory;

	static Logger logger;
	static Class loggerClass;

	/* this retrieves the logger for the class */
	static {
		logger = Logger.getLogger((loggerClass == null ? (loggerClass = classForName(z(z("")))) : loggerClass).getName());
	}

	public ImagemetadataDAO() throws DAOException {
		try {
			connFactory = new NorroviaJDBCConnectionFactory();
		} catch (ConnectionPoolException e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
	}

	/**
	 * This method retrieves a collection of Imagemetadata value beans from
	 * a data store by puid.
	 * @param puid The String puid of the Imagemetadata.
	 * @return Collection of Imagemetadata value beans.
	 */
	public Collection findByPuid(String puid)
		throws DAOException {
		Connection conn = null;
		PreparedStatement statement = null;
		try{
			conn = connFactory.getConnection();
			String q = z[81];
			logger.debug(z[0] + q + z[2] + puid);
			// prepare the statement
			statement = conn.prepareStatement(q);
			statement.setString(1, puid);
			// execute the statement
			return(makeCollection(statement.executeQuery()));
		}
		catch (Exception e){
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally {
			try {
				if (statement != null)
					statement.close();
				if (conn != null) {
					connFactory.free(conn);
				}
			}
			catch (Exception e){
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * This method retrieves a collection of Imagemetadata value beans from
	 * a data store by ownerpuid.
	 * @param ownerpuid The String ownerpuid of the Imagemetadata.
	 * @return Collection of Imagemetadata value beans.
	 */
	public Collection findByOwnerpuid(String ownerpuid)
		throws DAOException {
		Connection conn = null;
		PreparedStatement statement = null;
		try{
			conn = connFactory.getConnection();
			String q = z[16];
			logger.debug(z[0] + q + z[2] + ownerpuid);
			// prepare the statement
			statement = conn.prepareStatement(q);
			statement.setString(1, ownerpuid);
			// execute the statement
			return(makeCollection(statement.executeQuery()));
		}
		catch (Exception e){
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally {
			try {
				if (statement != null)
					statement.close();
				if (conn != null) {
					connFactory.free(conn);
				}
			}
			catch (Exception e){
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * This method retrieves a collection of Imagemetadata value beans from
	 * a data store by created.
	 * @param created The Timestamp created of the Imagemetadata.
	 * @return Collection of Imagemetadata value beans.
	 */
	public Collection findByCreated(Timestamp created)
		throws DAOException {
		Connection conn = null;
		PreparedStatement statement = null;
		try{
			conn = connFactory.getConnection();
			String q = z[33];
			logger.debug(z[0] + q + z[2] + created);
			// prepare the statement
			statement = conn.prepareStatement(q);
			statement.setTimestamp(1, created);
			// execute the statement
			return(makeCollection(statement.executeQuery()));
		}
		catch (Exception e){
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally {
			try {
				if (statement != null)
					statement.close();
				if (conn != null) {
					connFactory.free(conn);
				}
			}
			catch (Exception e){
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * This method retrieves a collection of Imagemetadata value beans from
	 * a data store by subjectpuid.
	 * @param subjectpuid The String subjectpuid of the Imagemetadata.
	 * @return Collection of Imagemetadata value beans.
	 */
	public Collection findBySubjectpuid(String subjectpuid)
		throws DAOException {
		Connection conn = null;
		PreparedStatement statement = null;
		try{
			conn = connFactory.getConnection();
			String q = z[21];
			logger.debug(z[0] + q + z[2] + subjectpuid);
			// prepare the statement
			statement = conn.prepareStatement(q);
			statement.setString(1, subjectpuid);
			// execute the statement
			return(makeCollection(statement.executeQuery()));
		}
		catch (Exception e){
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally {
			try {
				if (statement != null)
					statement.close();
				if (conn != null) {
					connFactory.free(conn);
				}
			}
			catch (Exception e){
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * This method retrieves a collection of Imagemetadata value beans from
	 * a data store by schemaurl.
	 * @param schemaurl The String schemaurl of the Imagemetadata.
	 * @return Collection of Imagemetadata value beans.
	 */
	public Collection findBySchemaurl(String schemaurl)
		throws DAOException {
		Connection conn = null;
		PreparedStatement statement = null;
		try{
			conn = connFactory.getConnection();
			String q = z[97];
			logger.debug(z[0] + q + z[2] + schemaurl);
			// prepare the statement
			statement = conn.prepareStatement(q);
			statement.setString(1, schemaurl);
			// execute the statement
			return(makeCollection(statement.executeQuery()));
		}
		catch (Exception e){
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally {
			try {
				if (statement != null)
					statement.close();
				if (conn != null) {
					connFactory.free(conn);
				}
			}
			catch (Exception e){
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * This method retrieves a collection of Imagemetadata value beans from
	 * a data store by imagewidth.
	 * @param imagewidth The int imagewidth of the Imagemetadata.
	 * @return Collection of Imagemetadata value beans.
	 */
	public Collection findByImagewidth(int imagewidth)
		throws DAOException {
		Connection conn = null;
		PreparedStatement statement = null;
		try{
			conn = connFactory.getConnection();
			String q = z[84];
			logger.debug(z[0] + q + z[2] + imagewidth);
			// prepare the statement
			statement = conn.prepareStatement(q);
			statement.setInt(1, imagewidth);
			// execute the statement
			return(makeCollection(statement.executeQuery()));
		}
		catch (Exception e){
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally {
			try {
				if (statement != null)
					statement.close();
				if (conn != null) {
					connFactory.free(conn);
				}
			}
			catch (Exception e){
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * This method retrieves a collection of Imagemetadata value beans from
	 * a data store by imageheight.
	 * @param imageheight The int imageheight of the Imagemetadata.
	 * @return Collection of Imagemetadata value beans.
	 */
	public Collection findByImageheight(int imageheight)
		throws DAOException {
		Connection conn = null;
		PreparedStatement statement = null;
		try{
			conn = connFactory.getConnection();
			String q = z[18];
			logger.debug(z[0] + q + z[2] + imageheight);
			// prepare the statement
			statement = conn.prepareStatement(q);
			statement.setInt(1, imageheight);
			// execute the statement
			return(makeCollection(statement.executeQuery()));
		}
		catch (Exception e){
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally {
			try {
				if (statement != null)
					statement.close();
				if (conn != null) {
					connFactory.free(conn);
				}
			}
			catch (Exception e){
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * This method retrieves a collection of Imagemetadata value beans from
	 * a data store by bitspersample.
	 * @param bitspersample The byte[] bitspersample of the Imagemetadata.
	 * @return Collection of Imagemetadata value beans.
	 */
	public Collection findByBitspersample(byte[] bitspersample)
		throws DAOException {
		Connection conn = null;
		PreparedStatement statement = null;
		try{
			conn = connFactory.getConnection();
			String q = z[24];
			logger.debug(z[0] + q + z[2] + bitspersample);
			// prepare the statement
			statement = conn.prepareStatement(q);
			statement.setBytes(1, bitspersample);
			// execute the statement
			return(makeCollection(statement.executeQuery()));
		}
		catch (Exception e){
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally {
			try {
				if (statement != null)
					statement.close();
				if (conn != null) {
					connFactory.free(conn);
				}
			}
			catch (Exception e){
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * This method retrieves a collection of Imagemetadata value beans from
	 * a data store by compression.
	 * @param compression The short compression of the Imagemetadata.
	 * @return Collection of Imagemetadata value beans.
	 */
	public Collection findByCompression(short compression)
		throws DAOException {
		Connection conn = null;
		PreparedStatement statement = null;
		try{
			conn = connFactory.getConnection();
			String q = z[14];
			logger.debug(z[0] + q + z[2] + compression);
			// prepare the statement
			statement = conn.prepareStatement(q);
			statement.setShort(1, compression);
			// execute the statement
			return(makeCollection(statement.executeQuery()));
		}
		catch (Exception e){
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally {
			try {
				if (statement != null)
					statement.close();
				if (conn != null) {
					connFactory.free(conn);
				}
			}
			catch (Exception e){
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * This method retrieves a collection of Imagemetadata value beans from
	 * a data store by photometricinterpretation.
	 * @param photometricinterpretation The short photometricinterpretation of the Imagemetadata.
	 * @return Collection of Imagemetadata value beans.
	 */
	public Collection findByPhotometricinterpretation(short photometricinterpretation)
		throws DAOException {
		Connection conn = null;
		PreparedStatement statement = null;
		try{
			conn = connFactory.getConnection();
			String q = z[6];
			logger.debug(z[0] + q + z[2] + photometricinterpretation);
			// prepare the statement
			statement = conn.prepareStatement(q);
			statement.setShort(1, photometricinterpretation);
			// execute the statement
			return(makeCollection(statement.executeQuery()));
		}
		catch (Exception e){
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally {
			try {
				if (statement != null)
					statement.close();
				if (conn != null) {
					connFactory.free(conn);
				}
			}
			catch (Exception e){
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * This method retrieves a collection of Imagemetadata value beans from
	 * a data store by imagedescription.
	 * @param imagedescription The String imagedescription of the Imagemetadata.
	 * @return Collection of Imagemetadata value beans.
	 */
	public Collection findByImagedescription(String imagedescription)
		throws DAOException {
		Connection conn = null;
		PreparedStatement statement = null;
		try{
			conn = connFactory.getConnection();
			String q = z[17];
			logger.debug(z[0] + q + z[2] + imagedescription);
			// prepare the statement
			statement = conn.prepareStatement(q);
			statement.setString(1, imagedescription);
			// execute the statement
			return(makeCollection(statement.executeQuery()));
		}
		catch (Exception e){
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally {
			try {
				if (statement != null)
					statement.close();
				if (conn != null) {
					connFactory.free(conn);
				}
			}
			catch (Exception e){
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * This method retrieves a collection of Imagemetadata value beans from
	 * a data store by make.
	 * @param make The String make of the Imagemetadata.
	 * @return Collection of Imagemetadata value beans.
	 */
	public Collection findByMake(String make)
		throws DAOException {
		Connection conn = null;
		PreparedStatement statement = null;
		try{
			conn = connFactory.getConnection();
			String q = z[83];
			logger.debug(z[0] + q + z[2] + make);
			// prepare the statement
			statement = conn.prepareStatement(q);
			statement.setString(1, make);
			// execute the statement
			return(makeCollection(statement.executeQuery()));
		}
		catch (Exception e){
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally {
			try {
				if (statement != null)
					statement.close();
				if (conn != null) {
					connFactory.free(conn);
				}
			}
			catch (Exception e){
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * This method retrieves a collection of Imagemetadata value beans from
	 * a data store by model.
	 * @param model The String model of the Imagemetadata.
	 * @return Collection of Imagemetadata value beans.
	 */
	public Collection findByModel(String model)
		throws DAOException {
		Connection conn = null;
		PreparedStatement statement = null;
		try{
			conn = connFactory.getConnection();
			String q = z[35];
			logger.debug(z[0] + q + z[2] + model);
			// prepare the statement
			statement = conn.prepareStatement(q);
			statement.setString(1, model);
			// execute the statement
			return(makeCollection(statement.executeQuery()));
		}
		catch (Exception e){
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally {
			try {
				if (statement != null)
					statement.close();
				if (conn != null) {
					connFactory.free(conn);
				}
			}
			catch (Exception e){
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * This method retrieves a collection of Imagemetadata value beans from
	 * a data store by stripoffsets.
	 * @param stripoffsets The byte[] stripoffsets of the Imagemetadata.
	 * @return Collection of Imagemetadata value beans.
	 */
	public Collection findByStripoffsets(byte[] stripoffsets)
		throws DAOException {
		Connection conn = null;
		PreparedStatement statement = null;
		try{
			conn = connFactory.getConnection();
			String q = z[32];
			logger.debug(z[0] + q + z[2] + stripoffsets);
			// prepare the statement
			statement = conn.prepareStatement(q);
			statement.setBytes(1, stripoffsets);
			// execute the statement
			return(makeCollection(statement.executeQuery()));
		}
		catch (Exception e){
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally {
			try {
				if (statement != null)
					statement.close();
				if (conn != null) {
					connFactory.free(conn);
				}
			}
			catch (Exception e){
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * This method retrieves a collection of Imagemetadata value beans from
	 * a data store by orientation.
	 * @param orientation The short orientation of the Imagemetadata.
	 * @return Collection of Imagemetadata value beans.
	 */
	public Collection findByOrientation(short orientation)
		throws DAOException {
		Connection conn = null;
		PreparedStatement statement = null;
		try{
			conn = connFactory.getConnection();
			String q = z[88];
			logger.debug(z[0] + q + z[2] + orientation);
			// prepare the statement
			statement = conn.prepareStatement(q);
			statement.setShort(1, orientation);
			// execute the statement
			return(makeCollection(statement.executeQuery()));
		}
		catch (Exception e){
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally {
			try {
				if (statement != null)
					statement.close();
				if (conn != null) {
					connFactory.free(conn);
				}
			}
			catch (Exception e){
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}

	/**
	 * This method retrieves a collection of Imagemetadata value beans from
	 * a data store by samplesperpixel.
	 * @param samplesperpixel The short samplesperpixel of the Imagemetadata.
	 * @return Collection of Imagemetadata value beans.
	 */
	public Collection findBySamplesperpixel(short samplesperpixel)
		throws DAOException {
		Connection conn = null;
		PreparedStatement statement = null;
		try{
			conn = connFactory.getConnection();
			String q = z[90];
			logger.debug(z[0] + q + z[2] + samplesperpixel);
			// prepare the statement
			statement = conn.prepareStatement(q);
			statement.setShort(1, samplesperpixel);
			// execute the statement
			return(makeCollection(statement.executeQuery()));
		}
		catch (Exception e){
			logger.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
		}
		finally {
			try {
				if (statement != null)
					statement.close();
				if (conn != null) {
					connFactory.free(conn);
				}
			}
			catch (Exception e){
				logger.error(e.getMessage(), e);
				throw new DAOException(e.getMessage());
			}
		}
	}
}
