/*
 * A data-access class that reads and writes four-column rows (puid, owner puid, created timestamp,
 * subject puid) as CollectionlistproxyDataBean objects over JDBC. Each public query or update
 * method borrows a connection from connFactory, prepares SQL taken by position from the static
 * strings table, binds parameters and returns the connection in a finally block. The multi-row
 * finders hand their result sets to makeCollection. Every failure is logged and rethrown as
 * DAOException carrying only the message text. Class initialization builds strings first and then
 * the logger, because static initializers run in textual order.
 */
package com.norrovia.peer.DAO;

import com.norrovia.peer.DAO.databean.CollectionlistproxyDataBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class CollectionlistproxyDAO implements PeerDAOInterface
{
  /**
   * Built once per instance by the constructor; every public query or update method borrows a
   * connection through it and hands it back with free.
   */
  protected NorroviaJDBCConnectionFactory connFactory;
  /**
   * Assigned only in the static block at the end of the class, so it is still null while strings
   * is being built; decode and toChars must not log.
   */
  static Logger logger;
  /**
   * Caches the Class looked up in the static block; the null test there means classForName runs
   * only when no class is cached yet.
   */
  static Class loggerClass;
  /**
   * Each entry is built by toChars and then decode and is interned. Methods pick SQL text and log
   * prefixes by index, so reordering entries changes which statement a method runs. Some indices
   * are shared: 25 is the query for both findByPuid and findDataBeanByPuid, 13 is the null-puid
   * message for both findPUIDCount and removeByPuid, and 1 and 15 prefix every SQL and bean debug
   * line.
   */
  private static String[] strings = { decode(toChars("")), decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")), decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")), decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")) };

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so it can be
   * called from the static initializer, which may not throw checked exceptions.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * If the factory cannot be built, the error is logged and rethrown as a DAOException holding
   * only the message; the original cause is not attached.
   */
  public CollectionlistproxyDAO()
    throws DAOException
  {
    try
    {
      connFactory = new NorroviaJDBCConnectionFactory();
    }
    catch (ConnectionPoolException e)
    {
      logger.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    }
  }

  /**
   * Returns every matching row as a bean list, which is empty when nothing matches; the debug line
   * logs the SQL followed by the bound value.
   */
  public Collection findByPuid(String puid)
    throws DAOException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    try
    {
      conn = connFactory.getConnection();
      String sql = strings[25];
      logger.debug(strings[1] + sql + strings[0] + puid);
      ps = conn.prepareStatement(sql);
      ps.setString(1, puid);
      // makeCollection reads the whole result set before finally closes ps; closing a JDBC
      // statement also closes its open result set.
      return makeCollection(ps.executeQuery());
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    }
    finally
    {
      // If closing or freeing fails here, the new DAOException thrown from finally replaces the
      // pending return value or exception.
      try
      {
        // The statement is closed before the connection goes back to the factory, so nothing is
        // still open on a pooled connection.
        if (ps != null)
          ps.close();
        if (conn != null)
          connFactory.free(conn);
      }
      catch (Exception e)
      {
        logger.error(e.getMessage(), e);
        throw new DAOException(e.getMessage());
      }
    }
  }

  /**
   * Same flow as findByPuid, but it uses the query at index 2 and binds the owner puid.
   */
  public Collection findByOwnerpuid(String ownerpuid)
    throws DAOException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    try
    {
      conn = connFactory.getConnection();
      String sql = strings[2];
      logger.debug(strings[1] + sql + strings[0] + ownerpuid);
      ps = conn.prepareStatement(sql);
      ps.setString(1, ownerpuid);
      return makeCollection(ps.executeQuery());
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    }
    finally
    {
      try
      {
        if (ps != null)
          ps.close();
        if (conn != null)
          connFactory.free(conn);
      }
      catch (Exception e)
      {
        logger.error(e.getMessage(), e);
        throw new DAOException(e.getMessage());
      }
    }
  }

  /**
   * Binds the value with setTimestamp; which rows match depends entirely on the SQL at index 26.
   */
  public Collection findByCreated(Timestamp created)
    throws DAOException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    try
    {
      conn = connFactory.getConnection();
      String sql = strings[26];
      logger.debug(strings[1] + sql + strings[0] + created);
      ps = conn.prepareStatement(sql);
      ps.setTimestamp(1, created);
      return makeCollection(ps.executeQuery());
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    }
    finally
    {
      try
      {
        if (ps != null)
          ps.close();
        if (conn != null)
          connFactory.free(conn);
      }
      catch (Exception e)
      {
        logger.error(e.getMessage(), e);
        throw new DAOException(e.getMessage());
      }
    }
  }

  /**
   * Same flow as findByPuid, with the query at index 29 and the subject puid as its only
   * parameter.
   */
  public Collection findBySubjectpuid(String subjectpuid)
    throws DAOException
  {
    Connection conn = null;
    PreparedStatement ps = null;
    try
    {
      conn = connFactory.getConnection();
      String sql = strings[29];
      logger.debug(strings[1] + sql + strings[0] + subjectpuid);
      ps = conn.prepareStatement(sql);
      ps.setString(1, subjectpuid);
      return makeCollection(ps.executeQuery());
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    }
    finally
    {
      try
      {
        if (ps != null)
          ps.close();
        if (conn != null)
          connFactory.free(conn);
      }
      catch (Exception e)
      {
        logger.error(e.getMessage(), e);
        throw new DAOException(e.getMessage());
      }
    }
  }

  /**
   * Reads columns by position, 1 to 4 as puid, owner puid, created and subject puid, so every
   * query passed in must select them in that order. It does not close rs, which stays owned by the
   * caller's statement. It returns an ArrayList, empty when there are no rows.
   */
  protected Collection makeCollection(ResultSet rs)
    throws DAOException
  {
    CollectionlistproxyDataBean dataBean = null;
    ArrayList list = new ArrayList();
    try
    {
      while (rs.next())
      {
        // A fresh bean per row keeps list entries from sharing state.
        dataBean = new CollectionlistproxyDataBean();
        dataBean.setPuid(rs.getString(1));
        dataBean.setOwnerpuid(rs.getString(2));
        dataBean.setCreated(rs.getTimestamp(3));
        dataBean.setSubjectpuid(rs.getString(4));
        logger.debug(strings[15] + dataBean);
        list.add(dataBean);
      }
    }
    catch (SQLException e)
    {
      logger.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    }
    return list;
  }

  /**
   * The returned key is the bean's own puid, so the caller must set it before inserting; nothing
   * here generates one.
   */
  public String insertByPuid(CollectionlistproxyDataBean dataBean)
    throws DAOException
  {
    Connection conn = null;
    Statement stmt = null;
    PreparedStatement ps = null;
    String sql = null;
    try
    {
      conn = connFactory.getConnection();
      // A plain Statement on the same connection runs the fixed SQL at index 10 before the insert
      // and indices 5 and 6 after it; if the insert throws, those two later statements are
      // skipped.
      stmt = conn.createStatement();
      stmt.executeUpdate(strings[10]);
      sql = strings[9];
      logger.debug(strings[1] + sql);
      ps = conn.prepareStatement(sql);
      // Parameter order matches makeCollection's column order: puid, owner puid, created, subject
      // puid.
      ps.setString(1, dataBean.getPuid());
      logger.debug(strings[3] + dataBean.getPuid());
      ps.setString(2, dataBean.getOwnerpuid());
      logger.debug(strings[4] + dataBean.getOwnerpuid());
      ps.setTimestamp(3, dataBean.getCreated());
      logger.debug(strings[7] + dataBean.getCreated());
      ps.setString(4, dataBean.getSubjectpuid());
      logger.debug(strings[8] + dataBean.getSubjectpuid());
      ps.executeUpdate();
      stmt.executeUpdate(strings[5]);
      stmt.executeUpdate(strings[6]);
      return dataBean.getPuid();
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    }
    finally
    {
      try
      {
        if (ps != null)
          ps.close();
        if (stmt != null)
          stmt.close();
        if (conn != null)
          connFactory.free(conn);
      }
      catch (Exception e)
      {
        logger.error(e.getMessage(), e);
        throw new DAOException(e.getMessage());
      }
    }
  }

  public CollectionlistproxyDataBean findDataBeanByPuid(String puid)
    throws DAOException
  {
    // A null puid is rejected before any connection is borrowed.
    if (puid == null)
      throw new DAOException(strings[24]);
    CollectionlistproxyDataBean dataBean = null;
    PreparedStatement ps = null;
    Connection conn = null;
    try
    {
      conn = connFactory.getConnection();
      String sql = strings[25];
      logger.debug(strings[1] + sql);
      ps = conn.prepareStatement(sql);
      ps.setString(1, puid);
      logger.debug(strings[23] + puid);
      ResultSet rs = ps.executeQuery();
      // Only the first row is read. With no matching row, the column reads below run after next()
      // returned false; the driver's resulting SQLException surfaces as DAOException.
      rs.next();
      dataBean = new CollectionlistproxyDataBean();
      dataBean.setPuid(rs.getString(1));
      dataBean.setOwnerpuid(rs.getString(2));
      dataBean.setCreated(rs.getTimestamp(3));
      dataBean.setSubjectpuid(rs.getString(4));
      logger.debug(strings[15] + dataBean);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    }
    finally
    {
      try
      {
        if (ps != null)
          ps.close();
        if (conn != null)
          connFactory.free(conn);
      }
      catch (Exception e)
      {
        logger.error(e.getMessage(), e);
        throw new DAOException(e.getMessage());
      }
    }
    return dataBean;
  }

  public void updateByPuid(CollectionlistproxyDataBean dataBean)
    throws DAOException
  {
    // A null dataBean fails with NullPointerException on this line, outside the try, so it is not
    // wrapped in DAOException.
    if (dataBean.getPuid() == null)
      throw new DAOException(strings[28]);
    PreparedStatement ps = null;
    Connection conn = null;
    try
    {
      conn = connFactory.getConnection();
      String sql = strings[27];
      logger.debug(strings[1] + sql);
      ps = conn.prepareStatement(sql);
      // The three data columns are bound first and the puid last, as parameter 4.
      ps.setString(1, dataBean.getOwnerpuid());
      logger.debug(strings[3] + dataBean.getOwnerpuid());
      ps.setTimestamp(2, dataBean.getCreated());
      logger.debug(strings[4] + dataBean.getCreated());
      ps.setString(3, dataBean.getSubjectpuid());
      logger.debug(strings[7] + dataBean.getSubjectpuid());
      ps.setString(4, dataBean.getPuid());
      logger.debug(strings[23] + dataBean.getPuid());
      // The affected-row count is ignored, so an update that matches no puid returns normally.
      ps.executeUpdate();
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    }
    finally
    {
      try
      {
        if (ps != null)
          ps.close();
        if (conn != null)
          connFactory.free(conn);
      }
      catch (Exception e)
      {
        logger.error(e.getMessage(), e);
        throw new DAOException(e.getMessage());
      }
    }
  }

  /**
   * Returns the long in column 1 of the first result row from the query at index 12.
   */
  public long findPUIDCount(String puid)
    throws DAOException
  {
    if (puid == null)
      throw new DAOException(strings[13]);
    Connection conn = null;
    ResultSet rs = null;
    PreparedStatement ps = null;
    try
    {
      conn = connFactory.getConnection();
      ps = conn.prepareStatement(strings[12]);
      logger.debug(strings[11] + puid);
      ps.setString(1, puid);
      rs = ps.executeQuery();
      rs.next();
      long count = rs.getLong(1);
      logger.debug(strings[14] + count);
      return count;
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    }
    finally
    {
      try
      {
        if (ps != null)
          ps.close();
        if (rs != null)
          rs.close();
        if (conn != null)
          connFactory.free(conn);
      }
      catch (Exception e)
      {
        logger.error(e.getMessage(), e);
        throw new DAOException(e.getMessage());
      }
    }
  }

  /**
   * The affected-row count is ignored, so removing a puid that does not exist succeeds without
   * error.
   */
  public void removeByPuid(String puid)
    throws DAOException
  {
    if (puid == null)
      throw new DAOException(strings[13]);
    Connection conn = null;
    PreparedStatement ps = null;
    try
    {
      conn = connFactory.getConnection();
      ps = conn.prepareStatement(strings[17]);
      logger.debug(strings[16] + puid);
      ps.setString(1, puid);
      ps.executeUpdate();
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    }
    finally
    {
      try
      {
        if (ps != null)
          ps.close();
        if (conn != null)
          connFactory.free(conn);
      }
      catch (Exception e)
      {
        logger.error(e.getMessage(), e);
        throw new DAOException(e.getMessage());
      }
    }
  }

  /**
   * Works on the caller's connection and never frees it. If a row is found, it returns that value
   * and writes value plus one; otherwise it inserts 1001 and returns 1000. For example, a stored
   * 1005 returns 1005 and writes 1006. The read and the write are separate statements.
   */
  protected long findNextSequence(Connection conn)
    throws DAOException
  {
    ResultSet rs = null;
    Statement stmt = null;
    PreparedStatement ps = null;
    try
    {
      stmt = conn.createStatement();
      rs = stmt.executeQuery(strings[20]);
      long sequence;
      if (rs.next())
      {
        sequence = rs.getLong(1);
        ps = conn.prepareStatement(strings[19]);
        ps.setLong(1, sequence + 1L);
        ps.executeUpdate();
      }
      else
      {
        ps = conn.prepareStatement(strings[22]);
        ps.setLong(1, 1001L);
        sequence = 1000L;
        logger.debug(strings[18]);
        ps.executeUpdate();
        // Closing it again in finally has no effect, because JDBC close on an already closed
        // statement does nothing.
        ps.close();
      }
      logger.debug(strings[21] + sequence);
      return sequence;
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    }
    finally
    {
      try
      {
        if (ps != null)
          ps.close();
        if (rs != null)
          rs.close();
        if (stmt != null)
          stmt.close();
      }
      catch (SQLException e)
      {
        logger.error(e.getMessage(), e);
        throw new DAOException(e.getMessage());
      }
    }
  }

  // A single-character string has its first character flipped with key 1.
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    // Empty arrays and arrays of two or more characters are returned unchanged, so only length 1
    // gets the extra flip.
    if ((chars.length > 0) && (chars.length < 2))
      chars[0] = (char)(chars[0] ^ 1);
    return chars;
  }

  // XORs each character with a repeating five-value key.
  private static String decode(char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // The key is chosen by index modulo 5. For example, index 7 gives 7 % 5 = 2 and key 82. XOR
      // with the same key undoes itself.
      switch (i % 5)
      {
      case 0:
        key = 65;
        break;
      case 1:
        key = 68;
        break;
      case 2:
        key = 82;
        break;
      case 3:
        key = 80;
        break;
      default:
        key = 1;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    // Interning makes equal entries share one String instance.
    return new String(chars).intern();
  }

  /**
   * Runs after strings is built and names the logger after the class returned by classForName; a
   * lookup failure stops class initialization.
   */
  static
  {
    logger = Logger.getLogger((loggerClass == null
      ? (loggerClass = classForName(decode(toChars("")))) : loggerClass).getName());
  }
}
