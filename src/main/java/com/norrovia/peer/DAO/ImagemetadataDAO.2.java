/*
 * Looks up image-metadata rows in a database through one finder method per column. Each finder
 * binds its single argument to a prepared query and returns whatever makeCollection builds from
 * the result set. Every method runs the same sequence: borrow a Connection from connFactory, log
 * the query and argument at debug level, prepare and execute the statement, then close the
 * statement and pass the connection to free in a finally block. A failure anywhere from acquiring
 * the connection to building the collection is logged with its stack trace and rethrown as a
 * DAOException that carries only the message.
 */
package com.norrovia.peer.DAO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Time;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Every finder dereferences connFactory inside its try block. If the field is null, the resulting
 * NullPointerException is caught like any other failure and reaches the caller as a DAOException.
 */
public class ImagemetadataDAO implements PeerDAOInterface {
  /**
   * Each finder takes one connection per call from this factory and hands it back through free
   * instead of closing it itself, so what happens to a returned connection is up to the factory.
   */
  protected NorroviaJDBCConnectionFactory connFactory;
  /**
   * Shared by all instances. Finders log their query text at debug level and every caught
   * exception at error level with its stack trace.
   */
  static Logger logger;
  
  /**
   * conn and ps start as null so the finally block releases only what was obtained. If
   * getConnection throws, conn stays null and free is skipped, and if prepareStatement throws,
   * only the connection is freed.
   */
  public Collection findByRowsperstrip(int rowsperstrip) throws DAOException {
    Connection conn = null;
    PreparedStatement ps = null;
    Collection col = null;
    // Index 4 of z supplies the statement text, and its single placeholder receives rowsperstrip
    // at position 1.
    String sql = z[4];
    try {
      conn = connFactory.getConnection();
      // The message is concatenated on every call, even when debug logging is off. With an
      // argument of 8, the logged text ends in the digit 8 after z[2].
      logger.debug(z[0] + sql + z[2] + rowsperstrip);
      ps = conn.prepareStatement(sql);
      ps.setInt(1, rowsperstrip);
      ResultSet rs = ps.executeQuery();
      // The result set is read inside the try, before the finally closes ps, because closing a
      // JDBC statement also closes its result set. Moving this call after the finally would leave
      // makeCollection with a closed result set.
      col = makeCollection(rs);
    } catch (Exception sqlex) {
      logger.error(sqlex.getMessage(), sqlex);
      // The new DAOException receives only the message, not the cause. The stack trace survives
      // only in the error log written on the previous line.
      throw new DAOException(sqlex.getMessage());
    } finally {
      // A failure while closing or freeing is also logged and converted. By Java's rules, an
      // exception thrown from a finally block replaces any exception already leaving the try or
      // catch, so in that case the caller sees the close failure's message instead of the query's.
      try {
        if (ps != null) {
          ps.close();
        }
        if (conn != null) {
          connFactory.free(conn);
        }
      } catch (Exception eat) {
        logger.error(eat.getMessage(), eat);
        throw new DAOException(eat.getMessage());
      }
    }
    return col;
  }
  
  /**
   * Same sequence with a byte array bound through setBytes. The debug line shows the array's
   * default Java form, such as "[B@1b6d3586", not its bytes, so matching log entries to stored
   * values needs another route.
   */
  public Collection findByStripbytecounts(byte stripbytecounts[]) throws DAOException {
    Connection conn = null;
    PreparedStatement ps = null;
    Collection col = null;
    // Index 37 of z supplies this query, and each finder uses its own index into the same array.
    String sql = z[37];
    try {
      conn = connFactory.getConnection();
      logger.debug(z[0] + sql + z[2] + stripbytecounts);
      ps = conn.prepareStatement(sql);
      ps.setBytes(1, stripbytecounts);
      ResultSet rs = ps.executeQuery();
      col = makeCollection(rs);
    } catch (Exception sqlex) {
      logger.error(sqlex.getMessage(), sqlex);
      throw new DAOException(sqlex.getMessage());
    } finally {
      try {
        if (ps != null) {
          ps.close();
        }
        if (conn != null) {
          connFactory.free(conn);
        }
      } catch (Exception eat) {
        logger.error(eat.getMessage(), eat);
        throw new DAOException(eat.getMessage());
      }
    }
    return col;
  }
  
  /**
   * Binds xresolution as raw bytes at position 1. A null array is passed straight to setBytes, and
   * the debug line then prints "null".
   */
  public Collection findByXresolution(byte xresolution[]) throws DAOException {
    Connection conn = null;
    PreparedStatement ps = null;
    Collection col = null;
    String sql = z[36];
    try {
      conn = connFactory.getConnection();
      logger.debug(z[0] + sql + z[2] + xresolution);
      ps = conn.prepareStatement(sql);
      ps.setBytes(1, xresolution);
      ResultSet rs = ps.executeQuery();
      col = makeCollection(rs);
    } catch (Exception sqlex) {
      logger.error(sqlex.getMessage(), sqlex);
      throw new DAOException(sqlex.getMessage());
    } finally {
      try {
        if (ps != null) {
          ps.close();
        }
        if (conn != null) {
          connFactory.free(conn);
        }
      } catch (Exception eat) {
        logger.error(eat.getMessage(), eat);
        throw new DAOException(eat.getMessage());
      }
    }
    return col;
  }
  
  /**
   * Identical to findByXresolution apart from the query text taken from index 89 of z.
   */
  public Collection findByYresolution(byte yresolution[]) throws DAOException {
    Connection conn = null;
    PreparedStatement ps = null;
    Collection col = null;
    String sql = z[89];
    try {
      conn = connFactory.getConnection();
      logger.debug(z[0] + sql + z[2] + yresolution);
      ps = conn.prepareStatement(sql);
      ps.setBytes(1, yresolution);
      ResultSet rs = ps.executeQuery();
      col = makeCollection(rs);
    } catch (Exception sqlex) {
      logger.error(sqlex.getMessage(), sqlex);
      throw new DAOException(sqlex.getMessage());
    } finally {
      try {
        if (ps != null) {
          ps.close();
        }
        if (conn != null) {
          connFactory.free(conn);
        }
      } catch (Exception eat) {
        logger.error(eat.getMessage(), eat);
        throw new DAOException(eat.getMessage());
      }
    }
    return col;
  }
  
  /**
   * The short argument is bound with setShort, so callers are limited to Java's short range of
   * -32768 to 32767 before the value ever reaches the database.
   */
  public Collection findByPlanarconfiguration(short planarconfiguration) throws DAOException {
    Connection conn = null;
    PreparedStatement ps = null;
    Collection col = null;
    String sql = z[80];
    try {
      conn = connFactory.getConnection();
      logger.debug(z[0] + sql + z[2] + planarconfiguration);
      ps = conn.prepareStatement(sql);
      ps.setShort(1, planarconfiguration);
      ResultSet rs = ps.executeQuery();
      col = makeCollection(rs);
    } catch (Exception sqlex) {
      logger.error(sqlex.getMessage(), sqlex);
      throw new DAOException(sqlex.getMessage());
    } finally {
      try {
        if (ps != null) {
          ps.close();
        }
        if (conn != null) {
          connFactory.free(conn);
        }
      } catch (Exception eat) {
        logger.error(eat.getMessage(), eat);
        throw new DAOException(eat.getMessage());
      }
    }
    return col;
  }
  
  /**
   * Same short binding as findByPlanarconfiguration, with the query text taken from index 23 of z.
   */
  public Collection findByResolutionunit(short resolutionunit) throws DAOException {
    Connection conn = null;
    PreparedStatement ps = null;
    Collection col = null;
    String sql = z[23];
    try {
      conn = connFactory.getConnection();
      logger.debug(z[0] + sql + z[2] + resolutionunit);
      ps = conn.prepareStatement(sql);
      ps.setShort(1, resolutionunit);
      ResultSet rs = ps.executeQuery();
      col = makeCollection(rs);
    } catch (Exception sqlex) {
      logger.error(sqlex.getMessage(), sqlex);
      throw new DAOException(sqlex.getMessage());
    } finally {
      try {
        if (ps != null) {
          ps.close();
        }
        if (conn != null) {
          connFactory.free(conn);
        }
      } catch (Exception eat) {
        logger.error(eat.getMessage(), eat);
        throw new DAOException(eat.getMessage());
      }
    }
    return col;
  }
  
  /**
   * Binds transferfunction as bytes. As with the other array finders, the debug log records only
   * the array's identity form.
   */
  public Collection findByTransferfunction(byte transferfunction[]) throws DAOException {
    Connection conn = null;
    PreparedStatement ps = null;
    Collection col = null;
    String sql = z[96];
    try {
      conn = connFactory.getConnection();
      logger.debug(z[0] + sql + z[2] + transferfunction);
      ps = conn.prepareStatement(sql);
      ps.setBytes(1, transferfunction);
      ResultSet rs = ps.executeQuery();
      col = makeCollection(rs);
    } catch (Exception sqlex) {
      logger.error(sqlex.getMessage(), sqlex);
      throw new DAOException(sqlex.getMessage());
    } finally {
      try {
        if (ps != null) {
          ps.close();
        }
        if (conn != null) {
          connFactory.free(conn);
        }
      } catch (Exception eat) {
        logger.error(eat.getMessage(), eat);
        throw new DAOException(eat.getMessage());
      }
    }
    return col;
  }
  
  /**
   * String concatenation in the debug line prints a null argument as the word "null". setString
   * still receives the real null, so the log and the bound value differ in kind.
   */
  public Collection findBySoftware(String software) throws DAOException {
    Connection conn = null;
    PreparedStatement ps = null;
    Collection col = null;
    String sql = z[9];
    try {
      conn = connFactory.getConnection();
      logger.debug(z[0] + sql + z[2] + software);
      ps = conn.prepareStatement(sql);
      ps.setString(1, software);
      ResultSet rs = ps.executeQuery();
      col = makeCollection(rs);
    } catch (Exception sqlex) {
      logger.error(sqlex.getMessage(), sqlex);
      throw new DAOException(sqlex.getMessage());
    } finally {
      try {
        if (ps != null) {
          ps.close();
        }
        if (conn != null) {
          connFactory.free(conn);
        }
      } catch (Exception eat) {
        logger.error(eat.getMessage(), eat);
        throw new DAOException(eat.getMessage());
      }
    }
    return col;
  }
  
  /**
   * Takes java.sql.Date, not java.util.Date, so callers must convert first. The debug line uses
   * Date.toString, which renders a value as yyyy-mm-dd.
   */
  public Collection findByDate(Date date) throws DAOException {
    Connection conn = null;
    PreparedStatement ps = null;
    Collection col = null;
    String sql = z[15];
    try {
      conn = connFactory.getConnection();
      logger.debug(z[0] + sql + z[2] + date);
      ps = conn.prepareStatement(sql);
      ps.setDate(1, date);
      ResultSet rs = ps.executeQuery();
      col = makeCollection(rs);
    } catch (Exception sqlex) {
      logger.error(sqlex.getMessage(), sqlex);
      throw new DAOException(sqlex.getMessage());
    } finally {
      try {
        if (ps != null) {
          ps.close();
        }
        if (conn != null) {
          connFactory.free(conn);
        }
      } catch (Exception eat) {
        logger.error(eat.getMessage(), eat);
        throw new DAOException(eat.getMessage());
      }
    }
    return col;
  }
  
  /**
   * Takes java.sql.Time, bound with setTime. Its toString form in the debug line is hh:mm:ss.
   */
  public Collection findByTime(Time time) throws DAOException {
    Connection conn = null;
    PreparedStatement ps = null;
    Collection col = null;
    String sql = z[26];
    try {
      conn = connFactory.getConnection();
      logger.debug(z[0] + sql + z[2] + time);
      ps = conn.prepareStatement(sql);
      ps.setTime(1, time);
      ResultSet rs = ps.executeQuery();
      col = makeCollection(rs);
    } catch (Exception sqlex) {
      logger.error(sqlex.getMessage(), sqlex);
      throw new DAOException(sqlex.getMessage());
    } finally {
      try {
        if (ps != null) {
          ps.close();
        }
        if (conn != null) {
          connFactory.free(conn);
        }
      } catch (Exception eat) {
        logger.error(eat.getMessage(), eat);
        throw new DAOException(eat.getMessage());
      }
    }
    return col;
  }
  
  /**
   * Same string binding as findBySoftware, with the query text taken from index 8 of z.
   */
  public Collection findByArtist(String artist) throws DAOException {
    Connection conn = null;
    PreparedStatement ps = null;
    Collection col = null;
    String sql = z[8];
    try {
      conn = connFactory.getConnection();
      logger.debug(z[0] + sql + z[2] + artist);
      ps = conn.prepareStatement(sql);
      ps.setString(1, artist);
      ResultSet rs = ps.executeQuery();
      col = makeCollection(rs);
    } catch (Exception sqlex) {
      logger.error(sqlex.getMessage(), sqlex);
      throw new DAOException(sqlex.getMessage());
    } finally {
      try {
        if (ps != null) {
          ps.close();
        }
        if (conn != null) {
          connFactory.free(conn);
        }
      } catch (Exception eat) {
        logger.error(eat.getMessage(), eat);
        throw new DAOException(eat.getMessage());
      }
    }
    return col;
  }
  
  /**
   * Binds whitepoint as raw bytes with the query text from index 7 of z. Any exception follows the
   * same log-then-wrap path as the other finders.
   */
  public Collection findByWhitepoint(byte whitepoint[]) throws DAOException {
    Connection conn = null;
    PreparedStatement ps = null;
    Collection col = null;
    String sql = z[7];
    try {
      conn = connFactory.getConnection();
      logger.debug(z[0] + sql + z[2] + whitepoint);
      ps = conn.prepareStatement(sql);
      ps.setBytes(1, whitepoint);
      ResultSet rs = ps.executeQuery();
      col = makeCollection(rs);
    } catch (Exception sqlex) {
      logger.error(sqlex.getMessage(), sqlex);
      throw new DAOException(sqlex.getMessage());
    } finally {
      try {
        if (ps != null) {
          ps.close();
        }
        if (conn != null) {
          connFactory.free(conn);
        }
      } catch (Exception eat) {
        logger.error(eat.getMessage(), eat);
        throw new DAOException(eat.getMessage());
      }
    }
    return col;
  }
  
  /**
   * Binds primarychromaticities as bytes with the query from index 3 of z. A closing failure in
   * the finally block still turns into a DAOException.
   */
  public Collection findByPrimarychromaticities(byte primarychromaticities[]) throws DAOException {
    Connection conn = null;
    PreparedStatement ps = null;
    Collection col = null;
    String sql = z[3];
    try {
      conn = connFactory.getConnection();
      logger.debug(z[0] + sql + z[2] + primarychromaticities);
      ps = conn.prepareStatement(sql);
      ps.setBytes(1, primarychromaticities);
      ResultSet rs = ps.executeQuery();
      col = makeCollection(rs);
    } catch (Exception sqlex) {
      logger.error(sqlex.getMessage(), sqlex);
      throw new DAOException(sqlex.getMessage());
    } finally {
      try {
        if (ps != null) {
          ps.close();
        }
        if (conn != null) {
          connFactory.free(conn);
        }
      } catch (Exception eat) {
        logger.error(eat.getMessage(), eat);
        throw new DAOException(eat.getMessage());
      }
    }
    return col;
  }
  
  /**
   * An int argument bound with setInt, so values are limited to the signed 32-bit range of
   * -2147483648 to 2147483647.
   */
  public Collection findByJpeginterchangeformat(int jpeginterchangeformat) throws DAOException {
    Connection conn = null;
    PreparedStatement ps = null;
    Collection col = null;
    String sql = z[19];
    try {
      conn = connFactory.getConnection();
      logger.debug(z[0] + sql + z[2] + jpeginterchangeformat);
      ps = conn.prepareStatement(sql);
      ps.setInt(1, jpeginterchangeformat);
      ResultSet rs = ps.executeQuery();
      col = makeCollection(rs);
    } catch (Exception sqlex) {
      logger.error(sqlex.getMessage(), sqlex);
      throw new DAOException(sqlex.getMessage());
    } finally {
      try {
        if (ps != null) {
          ps.close();
        }
        if (conn != null) {
          connFactory.free(conn);
        }
      } catch (Exception eat) {
        logger.error(eat.getMessage(), eat);
        throw new DAOException(eat.getMessage());
      }
    }
    return col;
  }
  
  /**
   * Same int binding as findByJpeginterchangeformat, with the query text taken from index 22 of z.
   */
  public Collection findByJpeginterchangeformatlength(int jpeginterchangeformatlength) throws DAOException {
    Connection conn = null;
    PreparedStatement ps = null;
    Collection col = null;
    String sql = z[22];
    try {
      conn = connFactory.getConnection();
      logger.debug(z[0] + sql + z[2] + jpeginterchangeformatlength);
      ps = conn.prepareStatement(sql);
      ps.setInt(1, jpeginterchangeformatlength);
      ResultSet rs = ps.executeQuery();
      col = makeCollection(rs);
    } catch (Exception sqlex) {
      logger.error(sqlex.getMessage(), sqlex);
      throw new DAOException(sqlex.getMessage());
    } finally {
      try {
        if (ps != null) {
          ps.close();
        }
        if (conn != null) {
          connFactory.free(conn);
        }
      } catch (Exception eat) {
        logger.error(eat.getMessage(), eat);
        throw new DAOException(eat.getMessage());
      }
    }
    return col;
  }
  
  /**
   * Binds ycbcrcoefficients as bytes using the query at index 1 of z. Like every finder here, it
   * returns the collection only after the finally block has freed the connection.
   */
  public Collection findByYcrcbcoefficients(byte ycbcrcoefficients[]) throws DAOException {
    Connection conn = null;
    PreparedStatement ps = null;
    Collection col = null;
    String sql = z[1];
    try {
      conn = connFactory.getConnection();
      logger.debug(z[0] + sql + z[2] + ycbcrcoefficients);
      ps = conn.prepareStatement(sql);
      ps.setBytes(1, ycbcrcoefficients);
      ResultSet rs = ps.executeQuery();
      col = makeCollection(rs);
    } catch (Exception sqlex) {
      logger.error(sqlex.getMessage(), sqlex);
      throw new DAOException(sqlex.getMessage());
    } finally {
      try {
        if (ps != null) {
          ps.close();
        }
        if (conn != null) {
          connFactory.free(conn);
        }
      } catch (Exception eat) {
        logger.error(eat.getMessage(), eat);
        throw new DAOException(eat.getMessage());
      }
    }
    return col;
  }
}
