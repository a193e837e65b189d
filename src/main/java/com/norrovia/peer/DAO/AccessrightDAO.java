/*
 * Reads and writes Accessright rows over JDBC, mapping eight columns to and from an
 * AccessrightDataBean. Each finder, insert, update, count and remove method borrows a connection
 * from the factory built in the constructor. It then prepares SQL taken by index from the static
 * strings table, binds parameters by position and frees the connection in a finally block. Finders
 * pass their result sets through makeCollection, while findDataBeanByPuid and findPUIDCount read
 * only the first row. Failures, including cleanup failures, are logged and rethrown as a
 * DAOException that carries only the original message.
 */
package com.norrovia.peer.DAO;

import com.norrovia.peer.DAO.databean.AccessrightDataBean;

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
 * Data access object for Accessright records.
 */
public class AccessrightDAO implements PeerDAOInterface {
  /**
   * Created once per instance; each method takes a connection from it and hands it back with free
   * rather than closing it, so every path that obtains one must reach its finally block.
   */
  protected NorroviaJDBCConnectionFactory connFactory;
  /**
   * Shared by all instances; assigned in the static block from the class that classForName
   * resolves.
   */
  static Logger log;
  /**
   * Caches the resolved Class, so the lookup in the static block runs only while this is still
   * null.
   */
  private static Class loggerClass;
  /**
   * Positional table of SQL texts and log labels, built by decodeString at class load. Methods
   * address entries only by index, and some indices are shared: 7 by both puid lookups, 4 by the
   * count and remove null checks, and 0 and 1 in every finder's log line. Inserting or reordering
   * entries shifts every caller.
   */
  private static String[] strings = {
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
  };

  static {
    /* logger is named after the class resolved by name at load time */
    log = Logger.getLogger((loggerClass == null
        ? (loggerClass = classForName(decodeString(decodeChars("")))) : loggerClass)
        .getName());
  }

  /**
   * A pool setup failure becomes a DAOException holding only the message, so no instance is ever
   * left with a null factory.
   */
  public AccessrightDAO() throws DAOException{
    try {
      connFactory = new NorroviaJDBCConnectionFactory();
    } catch (ConnectionPoolException e) {
      // Logged here with its stack trace because the DAOException below keeps only the text.
      log.error(e.getMessage(),e);
      throw new DAOException(e.getMessage());
    }
  }

  /* Dao finders */
   public Collection findByPuid(String puid) throws DAOException{
     /* Declare Local variables */
     Connection conn = null;
     // Runs the query at strings[7] with puid as its single bound value and returns every matching
     // row as a bean; with no match the list is empty, not null.
     PreparedStatement pstmt = null;
     ResultSet rset = null;
     Collection vec = null;

     /* Build sql */
     String sql = strings[7];

     try {
       /* Process Query */
       conn = connFactory.getConnection();
       // strings[0] and strings[1] label the SQL text and the bound value in the debug line.
       log.debug(strings[0] + sql + strings[1] + puid);
       pstmt = conn.prepareStatement(sql);
       // JDBC parameters are 1-based, so the query text must expose exactly one placeholder for
       // this value.
       pstmt.setString(1,puid);
       rset = pstmt.executeQuery();
       // Rows are copied into beans before the finally block runs, because closing the statement
       // also closes its result set under JDBC.
       vec = makeCollection(rset);

       /* return collection regardless of result set contents */
       return vec;
     } catch(Exception e) {
       // Any exception, checked or runtime, including one from makeCollection, is logged and
       // rethrown as a DAOException with the same message.
       log.error(e.getMessage(), e);
       throw new DAOException(e.getMessage());
     } finally {
       try {
         // The statement is closed first, then the connection goes back to the pool through free.
         if (pstmt!=null) pstmt.close();
         if (conn!=null) connFactory.free(conn);
       } catch (Exception sql_e) {
         // An exception thrown from finally replaces whatever value or exception the try block
         // produced.
         log.error(sql_e.getMessage(), sql_e);
         throw new DAOException(sql_e.getMessage());
       }
     }
   }
   /**
    * Same flow as findByPuid, with the SQL at strings[3] and the owner puid bound, so one owner
    * can yield many beans.
    */
   public Collection findByOwnerpuid(String ownerpuid) throws DAOException{
     /* Declare Local variables */
     Connection conn = null;
     PreparedStatement pstmt = null;
     ResultSet rset = null;
     Collection vec = null;

     /* Build sql */
     String sql = strings[3];

     try {
       /* Process Query */
       conn = connFactory.getConnection();
       log.debug(strings[0] + sql + strings[1] + ownerpuid);
       pstmt = conn.prepareStatement(sql);
       pstmt.setString(1,ownerpuid);
       rset = pstmt.executeQuery();
       vec = makeCollection(rset);

       /* return collection regardless of result set contents */
       return vec;
     } catch(Exception e) {
       log.error(e.getMessage(), e);
       throw new DAOException(e.getMessage());
     } finally {
       try {
         if (pstmt!=null) pstmt.close();
         if (conn!=null) connFactory.free(conn);
       } catch (Exception sql_e) {
         log.error(sql_e.getMessage(), sql_e);
         throw new DAOException(sql_e.getMessage());
       }
     }
   }
   /**
    * Same flow with strings[32], binding created through setTimestamp so the driver receives a
    * timestamp value, not text.
    */
   public Collection findByCreated(java.sql.Timestamp created) throws DAOException{
     /* Declare Local variables */
     Connection conn = null;
     PreparedStatement pstmt = null;
     ResultSet rset = null;
     Collection vec = null;

     /* Build sql */
     String sql = strings[32];

     try {
       /* Process Query */
       conn = connFactory.getConnection();
       // String concatenation logs the Timestamp in its toString form.
       log.debug(strings[0] + sql + strings[1] + created);
       pstmt = conn.prepareStatement(sql);
       pstmt.setTimestamp(1,created);
       rset = pstmt.executeQuery();
       vec = makeCollection(rset);

       /* return collection regardless of result set contents */
       return vec;
     } catch(Exception e) {
       log.error(e.getMessage(), e);
       throw new DAOException(e.getMessage());
     } finally {
       try {
         if (pstmt!=null) pstmt.close();
         if (conn!=null) connFactory.free(conn);
       } catch (Exception sql_e) {
         log.error(sql_e.getMessage(), sql_e);
         throw new DAOException(sql_e.getMessage());
       }
     }
   }
   /**
    * Same flow with strings[12] and the principal class name as the bound string.
    */
   public Collection findByPrincipalclassname(String principalclassname) throws DAOException{
     /* Declare Local variables */
     Connection conn = null;
     PreparedStatement pstmt = null;
     ResultSet rset = null;
     Collection vec = null;

     /* Build sql */
     String sql = strings[12];

     try {
       /* Process Query */
       conn = connFactory.getConnection();
       log.debug(strings[0] + sql + strings[1] + principalclassname);
       pstmt = conn.prepareStatement(sql);
       pstmt.setString(1,principalclassname);
       rset = pstmt.executeQuery();
       vec = makeCollection(rset);

       /* return collection regardless of result set contents */
       return vec;
     } catch(Exception e) {
       log.error(e.getMessage(), e);
       throw new DAOException(e.getMessage());
     } finally {
       try {
         if (pstmt!=null) pstmt.close();
         if (conn!=null) connFactory.free(conn);
       } catch (Exception sql_e) {
         log.error(sql_e.getMessage(), sql_e);
         throw new DAOException(sql_e.getMessage());
       }
     }
   }
   /**
    * Same flow with strings[31] and the principal name.
    */
   public Collection findByPrincipalname(String principalname) throws DAOException{
     /* Declare Local variables */
     Connection conn = null;
     PreparedStatement pstmt = null;
     ResultSet rset = null;
     Collection vec = null;

     /* Build sql */
     String sql = strings[31];

     try {
       /* Process Query */
       conn = connFactory.getConnection();
       log.debug(strings[0] + sql + strings[1] + principalname);
       pstmt = conn.prepareStatement(sql);
       pstmt.setString(1,principalname);
       rset = pstmt.executeQuery();
       vec = makeCollection(rset);

       /* return collection regardless of result set contents */
       return vec;
     } catch(Exception e) {
       log.error(e.getMessage(), e);
       throw new DAOException(e.getMessage());
     } finally {
       try {
         if (pstmt!=null) pstmt.close();
         if (conn!=null) connFactory.free(conn);
       } catch (Exception sql_e) {
         log.error(sql_e.getMessage(), sql_e);
         throw new DAOException(sql_e.getMessage());
       }
     }
   }
   /**
    * Same flow with strings[13] and the permission class name.
    */
   public Collection findByPermissionclassname(String permissionclassname) throws DAOException{
     /* Declare Local variables */
     Connection conn = null;
     PreparedStatement pstmt = null;
     ResultSet rset = null;
     Collection vec = null;

     /* Build sql */
     String sql = strings[13];

     try {
       /* Process Query */
       conn = connFactory.getConnection();
       log.debug(strings[0] + sql + strings[1] + permissionclassname);
       pstmt = conn.prepareStatement(sql);
       pstmt.setString(1,permissionclassname);
       rset = pstmt.executeQuery();
       vec = makeCollection(rset);

       /* return collection regardless of result set contents */
       return vec;
     } catch(Exception e) {
       log.error(e.getMessage(), e);
       throw new DAOException(e.getMessage());
     } finally {
       try {
         if (pstmt!=null) pstmt.close();
         if (conn!=null) connFactory.free(conn);
       } catch (Exception sql_e) {
         log.error(sql_e.getMessage(), sql_e);
         throw new DAOException(sql_e.getMessage());
       }
     }
   }
   /**
    * Same flow with strings[11] and the permission name.
    */
   public Collection findByPermissionname(String permissionname) throws DAOException{
     /* Declare Local variables */
     Connection conn = null;
     PreparedStatement pstmt = null;
     ResultSet rset = null;
     Collection vec = null;

     /* Build sql */
     String sql = strings[11];

     try {
       /* Process Query */
       conn = connFactory.getConnection();
       log.debug(strings[0] + sql + strings[1] + permissionname);
       pstmt = conn.prepareStatement(sql);
       pstmt.setString(1,permissionname);
       rset = pstmt.executeQuery();
       vec = makeCollection(rset);

       /* return collection regardless of result set contents */
       return vec;
     } catch(Exception e) {
       log.error(e.getMessage(), e);
       throw new DAOException(e.getMessage());
     } finally {
       try {
         if (pstmt!=null) pstmt.close();
         if (conn!=null) connFactory.free(conn);
       } catch (Exception sql_e) {
         log.error(sql_e.getMessage(), sql_e);
         throw new DAOException(sql_e.getMessage());
       }
     }
   }
   /**
    * Same flow with strings[2]; the actions string is bound whole, exactly as passed.
    */
   public Collection findByActions(String actions) throws DAOException{
     /* Declare Local variables */
     Connection conn = null;
     PreparedStatement pstmt = null;
     ResultSet rset = null;
     Collection vec = null;

     /* Build sql */
     String sql = strings[2];

     try {
       /* Process Query */
       conn = connFactory.getConnection();
       log.debug(strings[0] + sql + strings[1] + actions);
       pstmt = conn.prepareStatement(sql);
       pstmt.setString(1,actions);
       rset = pstmt.executeQuery();
       vec = makeCollection(rset);

       /* return collection regardless of result set contents */
       return vec;
     } catch(Exception e) {
       log.error(e.getMessage(), e);
       throw new DAOException(e.getMessage());
     } finally {
       try {
         if (pstmt!=null) pstmt.close();
         if (conn!=null) connFactory.free(conn);
       } catch (Exception sql_e) {
         log.error(sql_e.getMessage(), sql_e);
         throw new DAOException(sql_e.getMessage());
       }
     }
   }
   /** make object from resultset */
   protected Collection makeCollection(ResultSet rset) throws DAOException{
     // Starts empty and is returned as is when the cursor has no rows; for example, three rows
     // give three beans in result-set order.
     ArrayList thevec = new ArrayList();

     try {
       /* make value beans and add them to collection */
       while(rset.next()) {
         // A fresh bean per row keeps each list entry independent of later rows.
         AccessrightDataBean dbean = new AccessrightDataBean();

         // Columns are read by position 1 to 8, so every query whose rows pass through here must
         // select puid, owner puid, created, principal class name, principal name, permission
         // class name, permission name and actions in that order.
         dbean.setPuid(rset.getString(1));
         dbean.setOwnerpuid(rset.getString(2));
         dbean.setCreated(rset.getTimestamp(3));
         dbean.setPrincipalclassname(rset.getString(4));
         dbean.setPrincipalname(rset.getString(5));
         dbean.setPermissionclassname(rset.getString(6));
         dbean.setPermissionname(rset.getString(7));
         dbean.setActions(rset.getString(8));

         log.debug(strings[9] + dbean);
         thevec.add(dbean);

       }
       return thevec;
     } catch(SQLException e) {
       // Only SQLException is caught here; the calling finder wraps any failure again in its own
       // catch.
       log.error(e.getMessage(), e);
       throw new DAOException(e.getMessage());
     }
   }

  /* Create record, return created puid */
  public String insertByPuid(AccessrightDataBean dbean) throws DAOException{
    /* Declare Local variables */
    Connection conn = null;
    // Two statements share one connection: stmt runs strings[36] before the insert and strings[37]
    // then strings[33] after it, while pstmt carries the row. Using the same connection keeps all
    // of them in one database session.
    PreparedStatement pstmt = null;
    Statement stmt = null;
    String sql = null;

    try {
      /* Build sql */
      conn = connFactory.getConnection();
      stmt = conn.createStatement();
      // Runs before the insert is prepared; if it fails, no insert is attempted.
      stmt.executeUpdate(strings[36]);
      sql = strings[34];
      log.debug(strings[0] + sql);

      // The eight values are bound by position with puid first, so the insert text at strings[34]
      // must list its placeholders in this same column order.
      pstmt = conn.prepareStatement(sql);

      // The puid comes from the caller's bean; nothing here generates one.
      pstmt.setString(1, dbean.getPuid());
      log.debug(strings[25] + dbean.getPuid());
      pstmt.setString(2, dbean.getOwnerpuid());
      log.debug(strings[24] + dbean.getOwnerpuid());
      pstmt.setTimestamp(3, dbean.getCreated());
      log.debug(strings[30] + dbean.getCreated());
      pstmt.setString(4, dbean.getPrincipalclassname());
      log.debug(strings[22] + dbean.getPrincipalclassname());
      pstmt.setString(5, dbean.getPrincipalname());
      log.debug(strings[28] + dbean.getPrincipalname());
      pstmt.setString(6, dbean.getPermissionclassname());
      log.debug(strings[23] + dbean.getPermissionclassname());
      pstmt.setString(7, dbean.getPermissionname());
      log.debug(strings[26] + dbean.getPermissionname());
      pstmt.setString(8, dbean.getActions());
      log.debug(strings[35] + dbean.getActions());

      /* Process Insert */
      pstmt.executeUpdate();
      // These run only after the insert succeeds; if executeUpdate throws, control jumps to the
      // catch and both are skipped.
      stmt.executeUpdate(strings[37]);
      stmt.executeUpdate(strings[33]);

      // Returns the caller's own puid, unchanged.
      return dbean.getPuid();
    } catch (Exception e) {
      log.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    } finally {
      try {
        // Both statements are closed before the connection returns to the pool.
        if (pstmt!=null) pstmt.close();
        if (stmt!=null) stmt.close();
        if (conn!=null) connFactory.free(conn);
      } catch (Exception sql_e) {
        log.error(sql_e.getMessage(), sql_e);
        throw new DAOException(sql_e.getMessage());
      }
    }
  }

  /* Unique Key(s) */
  public AccessrightDataBean findDataBeanByPuid(String puid) throws DAOException{
    /* Declare Local variables */
    Connection conn = null;
    // Uses the same SQL as findByPuid but builds a bean from the first row only.
    PreparedStatement pstmt = null;
    ResultSet rset = null;

    /* Check to see if Primary/AK key is not null */
    if (puid==null)
      throw new DAOException(strings[8]);

    /* Build sql */
    String sql = strings[7];

    // A null puid has already been rejected above with strings[8], before any connection is taken.
    try {
      /* Process Query */
      conn = connFactory.getConnection();
      log.debug(strings[0] + sql);
      pstmt = conn.prepareStatement(sql);
      pstmt.setString(1, puid);
      log.debug(strings[10] + puid);
      rset = pstmt.executeQuery();
      /* Advance cursor and make object */
      rset.next();
      // With no matching row, next returns false and the column reads below throw SQLException,
      // which surfaces as a DAOException; with several rows only the first is used.
      AccessrightDataBean dbean = new AccessrightDataBean();
      // Same positional mapping as makeCollection; keep the two in step if the columns change.
      dbean.setPuid(rset.getString(1));
      dbean.setOwnerpuid(rset.getString(2));
      dbean.setCreated(rset.getTimestamp(3));
      dbean.setPrincipalclassname(rset.getString(4));
      dbean.setPrincipalname(rset.getString(5));
      dbean.setPermissionclassname(rset.getString(6));
      dbean.setPermissionname(rset.getString(7));
      dbean.setActions(rset.getString(8));

      log.debug(strings[9] + dbean);
      return dbean;
    } catch(Exception e) {
      log.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    } finally {
      try {
        if (pstmt!=null) pstmt.close();
        if (conn!=null) connFactory.free(conn);
      } catch (Exception sql_e) {
        log.error(sql_e.getMessage(), sql_e);
        throw new DAOException(sql_e.getMessage());
      }
    }
  }

  /* Update */
  public void updateByPuid(AccessrightDataBean dbean) throws DAOException{
    /* Declare Local variables */
    Connection conn = null;
    // Rewrites every non-key column of the row named by dbean.getPuid(); a null dbean raises
    // NullPointerException at the key check, outside the try.
    PreparedStatement pstmt = null;

    /* Check to see if Primary/AK key is not null */
    if (dbean.getPuid()==null)
      throw new DAOException(strings[27]);

    /* Build sql */
    String sql = strings[29];

    // The seven data values fill placeholders 1 to 7 and the key fills 8, so strings[29] must
    // carry its puid condition as the eighth placeholder.
    try {
      /* Process Update */
      conn = connFactory.getConnection();
      log.debug(strings[0] + sql);
      pstmt = conn.prepareStatement(sql);
      pstmt.setString(1, dbean.getOwnerpuid());
      log.debug(strings[25] + dbean.getOwnerpuid());
      pstmt.setTimestamp(2, dbean.getCreated());
      log.debug(strings[24] + dbean.getCreated());
      pstmt.setString(3, dbean.getPrincipalclassname());
      log.debug(strings[30] + dbean.getPrincipalclassname());
      pstmt.setString(4, dbean.getPrincipalname());
      log.debug(strings[22] + dbean.getPrincipalname());
      pstmt.setString(5, dbean.getPermissionclassname());
      log.debug(strings[28] + dbean.getPermissionclassname());
      pstmt.setString(6, dbean.getPermissionname());
      log.debug(strings[23] + dbean.getPermissionname());
      pstmt.setString(7, dbean.getActions());
      log.debug(strings[26] + dbean.getActions());

      pstmt.setString(8,dbean.getPuid());
      log.debug(strings[10] + dbean.getPuid());

      // The affected-row count is ignored, so an unknown puid updates nothing and raises no error.
      pstmt.executeUpdate();
    } catch (Exception e) {
      log.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    } finally {
      try {
        if (pstmt!=null) pstmt.close();
        if (conn!=null) connFactory.free(conn);
      } catch (Exception sql_e) {
        log.error(sql_e.getMessage(), sql_e);
        throw new DAOException(sql_e.getMessage());
      }
    }
  }

  /* find number of records for specified key */
  public long findPUIDCount(String puid) throws DAOException{
    /* Declare Local variables */
    Connection conn = null;
    // Returns the first column of the first row produced by strings[16], read as a long.
    PreparedStatement pstmt = null;
    ResultSet rset = null;

    /* Check to see if Primary/AK key is not null */
    if (puid==null)
      throw new DAOException(strings[4]);

    // A null puid has already been rejected above with strings[4], the same message removeByPuid
    // uses.
    try {
      /* Process Query */
      conn = connFactory.getConnection();
      pstmt = conn.prepareStatement(strings[16]);
      log.debug(strings[14] + puid);
      pstmt.setString(1,puid);
      rset = pstmt.executeQuery();
      /* Advance cursor and make object */
      rset.next();
      // getLong yields 0 when the column is SQL NULL.
      long thecount = rset.getLong(1);
      log.debug(strings[15] + thecount);
      return thecount;
    } catch(Exception e) {
      log.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    } finally {
      try {
        if (pstmt!=null) pstmt.close();
        // Unlike the finders, this also closes its result set explicitly, after the statement.
        if (rset!=null) rset.close();
        if (conn!=null) connFactory.free(conn);
      } catch (Exception sql_e) {
        log.error(sql_e.getMessage(), sql_e);
        throw new DAOException(sql_e.getMessage());
      }
    }
  }

  /* Remove */
  public void removeByPuid(String puid) throws DAOException{
    /* Declare Local variables */
    Connection conn = null;
    // Deletes by puid with the SQL at strings[6]; the affected-row count is ignored, so removing
    // an absent puid succeeds silently.
    PreparedStatement pstmt = null;

    /* Check to see if Primary/AK key is not null */
    if (puid==null)
      throw new DAOException(strings[4]);

    try {
      /* Process Delete */
      conn = connFactory.getConnection();
      pstmt = conn.prepareStatement(strings[6]);
      log.debug(strings[5] + puid);
      pstmt.setString(1,puid);
      pstmt.executeUpdate();
    } catch(Exception e) {
      log.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    } finally {
      try {
        if (pstmt!=null) pstmt.close();
        if (conn!=null) connFactory.free(conn);
      } catch (Exception sql_e) {
        log.error(sql_e.getMessage(), sql_e);
        throw new DAOException(sql_e.getMessage());
      }
    }
  }

  /**
   * Hands out the next number from a counter row read by strings[18] and advanced by strings[19].
   * It runs on the caller's connection and never frees it; the caller owns that connection and any
   * transaction around it.
   */
  protected long findNextSequence(Connection conn) throws DAOException { 
    long seqval = 0;
    ResultSet rset = null;
    Statement stmt = null;
    PreparedStatement pstmt = null;

    try {
      stmt = conn.createStatement();
      rset = stmt.executeQuery(strings[18]);

      // When a row exists, the stored value is returned and value+1 is written back; for example,
      // a stored 1005 returns 1005 and leaves 1006.
      if (rset.next()) {
        seqval = rset.getLong(1);
        pstmt = conn.prepareStatement(strings[19]);
        pstmt.setLong(1, (seqval+1));
        pstmt.executeUpdate();
      }
      else {
      /* initialize for first call */
        pstmt = conn.prepareStatement(strings[17]);
        // When no row exists, strings[17] seeds the counter at 1001 and 1000 is returned, so the
        // next call returns 1001.
        pstmt.setLong(1, 1001L);
        log.debug(strings[21]);
        seqval = 1000L;
        pstmt.executeUpdate();
        // The statement is closed here and again in finally; under JDBC, closing an already closed
        // statement has no effect.
        pstmt.close();
      }
    log.debug(strings[20] + seqval);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
      throw new DAOException(e.getMessage());
    } finally {
      try {
        if (pstmt!=null) pstmt.close();
        if (rset!=null) rset.close();
        if (stmt!=null) stmt.close();
      } catch (SQLException sql_e) {
        log.error(sql_e.getMessage(), sql_e);
        throw new DAOException(sql_e.getMessage());
      }
    }
    // Returned only after cleanup, so a cleanup failure throws instead of returning a value.
    return seqval;
  }

  /**
   * Turns a missing class into NoClassDefFoundError; an Error from the static block propagates as
   * is, so the class fails to initialize rather than running with a null logger.
   */
  static Class classForName(String className){
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException ex){
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
  /**
   * Produces the char array that decodeString transforms; the length check below applies before
   * that step.
   */
  private static char[] decodeChars(String s){
    char[] ca = s.toCharArray();
    // a single-character string carries an extra mask on its only char
    if (ca.length < 2) {
      ca[0] ^= 0x51;
    }
    return ca;
  }
  /**
   * XORs each char with a five-entry key picked by index modulo 5; for example, index 7 uses
   * keys[2]. Applying it twice restores the input. The clone leaves the caller's array untouched,
   * and interning makes equal results share one String.
   */
  private static String decodeString(char[] key){
    char[] keys = new char[] {43, 107, 68, 67, 81};
    char[] ca = key.clone();
    // Walks down from the last index; the order has no effect because each char depends only on
    // its own position.
    for (int i=ca.length;--i>=0;){
      ca[i] = (char)(ca[i] ^ keys[i % 5]);
    }
    return new String(ca).intern();
  }
}
