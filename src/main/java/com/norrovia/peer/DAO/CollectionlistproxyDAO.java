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
  protected NorroviaJDBCConnectionFactory connFactory;
  static Logger logger;
  static Class loggerClass;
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

  static Class classForName(String paramString)
  {
    Class localClass;
    try
    {
      localClass = Class.forName(paramString);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
    return localClass;
  }

  public CollectionlistproxyDAO()
    throws DAOException
  {
    try
    {
      this.connFactory = new NorroviaJDBCConnectionFactory();
    }
    catch (ConnectionPoolException localConnectionPoolException)
    {
      logger.error(localConnectionPoolException.getMessage(), localConnectionPoolException);
      throw new DAOException(localConnectionPoolException.getMessage());
    }
  }

  public Collection findByPuid(String paramString)
    throws DAOException
  {
    Connection localConnection = null;
    PreparedStatement localPreparedStatement = null;
    try
    {
      localConnection = this.connFactory.getConnection();
      String str = strings[25];
      logger.debug(strings[1] + str + strings[0] + paramString);
      localPreparedStatement = localConnection.prepareStatement(str);
      localPreparedStatement.setString(1, paramString);
      ResultSet localResultSet = localPreparedStatement.executeQuery();
      Collection localCollection = makeCollection(localResultSet);
      return localCollection;
    }
    catch (Exception localException)
    {
      logger.error(localException.getMessage(), localException);
      throw new DAOException(localException.getMessage());
    }
    finally
    {
      try
      {
        if (localPreparedStatement != null)
          localPreparedStatement.close();
        if (localConnection != null)
          this.connFactory.free(localConnection);
      }
      catch (Exception localException1)
      {
        logger.error(localException1.getMessage(), localException1);
        throw new DAOException(localException1.getMessage());
      }
    }
  }

  public Collection findByOwnerpuid(String paramString)
    throws DAOException
  {
    Connection localConnection = null;
    PreparedStatement localPreparedStatement = null;
    try
    {
      localConnection = this.connFactory.getConnection();
      String str = strings[2];
      logger.debug(strings[1] + str + strings[0] + paramString);
      localPreparedStatement = localConnection.prepareStatement(str);
      localPreparedStatement.setString(1, paramString);
      ResultSet localResultSet = localPreparedStatement.executeQuery();
      Collection localCollection = makeCollection(localResultSet);
      return localCollection;
    }
    catch (Exception localException)
    {
      logger.error(localException.getMessage(), localException);
      throw new DAOException(localException.getMessage());
    }
    finally
    {
      try
      {
        if (localPreparedStatement != null)
          localPreparedStatement.close();
        if (localConnection != null)
          this.connFactory.free(localConnection);
      }
      catch (Exception localException1)
      {
        logger.error(localException1.getMessage(), localException1);
        throw new DAOException(localException1.getMessage());
      }
    }
  }

  public Collection findByCreated(Timestamp paramTimestamp)
    throws DAOException
  {
    Connection localConnection = null;
    PreparedStatement localPreparedStatement = null;
    try
    {
      localConnection = this.connFactory.getConnection();
      String str = strings[26];
      logger.debug(strings[1] + str + strings[0] + paramTimestamp);
      localPreparedStatement = localConnection.prepareStatement(str);
      localPreparedStatement.setTimestamp(1, paramTimestamp);
      ResultSet localResultSet = localPreparedStatement.executeQuery();
      Collection localCollection = makeCollection(localResultSet);
      return localCollection;
    }
    catch (Exception localException)
    {
      logger.error(localException.getMessage(), localException);
      throw new DAOException(localException.getMessage());
    }
    finally
    {
      try
      {
        if (localPreparedStatement != null)
          localPreparedStatement.close();
        if (localConnection != null)
          this.connFactory.free(localConnection);
      }
      catch (Exception localException1)
      {
        logger.error(localException1.getMessage(), localException1);
        throw new DAOException(localException1.getMessage());
      }
    }
  }

  public Collection findBySubjectpuid(String paramString)
    throws DAOException
  {
    Connection localConnection = null;
    PreparedStatement localPreparedStatement = null;
    try
    {
      localConnection = this.connFactory.getConnection();
      String str = strings[29];
      logger.debug(strings[1] + str + strings[0] + paramString);
      localPreparedStatement = localConnection.prepareStatement(str);
      localPreparedStatement.setString(1, paramString);
      ResultSet localResultSet = localPreparedStatement.executeQuery();
      Collection localCollection = makeCollection(localResultSet);
      return localCollection;
    }
    catch (Exception localException)
    {
      logger.error(localException.getMessage(), localException);
      throw new DAOException(localException.getMessage());
    }
    finally
    {
      try
      {
        if (localPreparedStatement != null)
          localPreparedStatement.close();
        if (localConnection != null)
          this.connFactory.free(localConnection);
      }
      catch (Exception localException1)
      {
        logger.error(localException1.getMessage(), localException1);
        throw new DAOException(localException1.getMessage());
      }
    }
  }

  protected Collection makeCollection(ResultSet paramResultSet)
    throws DAOException
  {
    CollectionlistproxyDataBean localCollectionlistproxyDataBean = null;
    ArrayList localArrayList = new ArrayList();
    try
    {
      while (paramResultSet.next())
      {
        localCollectionlistproxyDataBean = new CollectionlistproxyDataBean();
        localCollectionlistproxyDataBean.setPuid(paramResultSet.getString(1));
        localCollectionlistproxyDataBean.setOwnerpuid(paramResultSet.getString(2));
        localCollectionlistproxyDataBean.setCreated(paramResultSet.getTimestamp(3));
        localCollectionlistproxyDataBean.setSubjectpuid(paramResultSet.getString(4));
        logger.debug(strings[15] + localCollectionlistproxyDataBean);
        localArrayList.add(localCollectionlistproxyDataBean);
      }
    }
    catch (SQLException localSQLException)
    {
      logger.error(localSQLException.getMessage(), localSQLException);
      throw new DAOException(localSQLException.getMessage());
    }
    return localArrayList;
  }

  public String insertByPuid(CollectionlistproxyDataBean paramCollectionlistproxyDataBean)
    throws DAOException
  {
    Connection localConnection = null;
    Statement localStatement = null;
    PreparedStatement localPreparedStatement = null;
    String str = null;
    try
    {
      localConnection = this.connFactory.getConnection();
      localStatement = localConnection.createStatement();
      localStatement.executeUpdate(strings[10]);
      str = strings[9];
      logger.debug(strings[1] + str);
      localPreparedStatement = localConnection.prepareStatement(str);
      localPreparedStatement.setString(1, paramCollectionlistproxyDataBean.getPuid());
      logger.debug(strings[3] + paramCollectionlistproxyDataBean.getPuid());
      localPreparedStatement.setString(2, paramCollectionlistproxyDataBean.getOwnerpuid());
      logger.debug(strings[4] + paramCollectionlistproxyDataBean.getOwnerpuid());
      localPreparedStatement.setTimestamp(3, paramCollectionlistproxyDataBean.getCreated());
      logger.debug(strings[7] + paramCollectionlistproxyDataBean.getCreated());
      localPreparedStatement.setString(4, paramCollectionlistproxyDataBean.getSubjectpuid());
      logger.debug(strings[8] + paramCollectionlistproxyDataBean.getSubjectpuid());
      localPreparedStatement.executeUpdate();
      localStatement.executeUpdate(strings[5]);
      localStatement.executeUpdate(strings[6]);
      return paramCollectionlistproxyDataBean.getPuid();
    }
    catch (Exception localException)
    {
      logger.error(localException.getMessage(), localException);
      throw new DAOException(localException.getMessage());
    }
    finally
    {
      try
      {
        if (localPreparedStatement != null)
          localPreparedStatement.close();
        if (localStatement != null)
          localStatement.close();
        if (localConnection != null)
          this.connFactory.free(localConnection);
      }
      catch (Exception localException1)
      {
        logger.error(localException1.getMessage(), localException1);
        throw new DAOException(localException1.getMessage());
      }
    }
  }

  public CollectionlistproxyDataBean findDataBeanByPuid(String paramString)
    throws DAOException
  {
    if (paramString == null)
      throw new DAOException(strings[24]);
    CollectionlistproxyDataBean localCollectionlistproxyDataBean = null;
    PreparedStatement localPreparedStatement = null;
    Connection localConnection = null;
    try
    {
      localConnection = this.connFactory.getConnection();
      String str = strings[25];
      logger.debug(strings[1] + str);
      localPreparedStatement = localConnection.prepareStatement(str);
      localPreparedStatement.setString(1, paramString);
      logger.debug(strings[23] + paramString);
      ResultSet localResultSet = localPreparedStatement.executeQuery();
      localResultSet.next();
      localCollectionlistproxyDataBean = new CollectionlistproxyDataBean();
      localCollectionlistproxyDataBean.setPuid(localResultSet.getString(1));
      localCollectionlistproxyDataBean.setOwnerpuid(localResultSet.getString(2));
      localCollectionlistproxyDataBean.setCreated(localResultSet.getTimestamp(3));
      localCollectionlistproxyDataBean.setSubjectpuid(localResultSet.getString(4));
      logger.debug(strings[15] + localCollectionlistproxyDataBean);
    }
    catch (Exception localException)
    {
      logger.error(localException.getMessage(), localException);
      throw new DAOException(localException.getMessage());
    }
    finally
    {
      try
      {
        if (localPreparedStatement != null)
          localPreparedStatement.close();
        if (localConnection != null)
          this.connFactory.free(localConnection);
      }
      catch (Exception localException1)
      {
        logger.error(localException1.getMessage(), localException1);
        throw new DAOException(localException1.getMessage());
      }
    }
    return localCollectionlistproxyDataBean;
  }

  public void updateByPuid(CollectionlistproxyDataBean paramCollectionlistproxyDataBean)
    throws DAOException
  {
    if (paramCollectionlistproxyDataBean.getPuid() == null)
      throw new DAOException(strings[28]);
    PreparedStatement localPreparedStatement = null;
    Connection localConnection = null;
    try
    {
      localConnection = this.connFactory.getConnection();
      String str = strings[27];
      logger.debug(strings[1] + str);
      localPreparedStatement = localConnection.prepareStatement(str);
      localPreparedStatement.setString(1, paramCollectionlistproxyDataBean.getOwnerpuid());
      logger.debug(strings[3] + paramCollectionlistproxyDataBean.getOwnerpuid());
      localPreparedStatement.setTimestamp(2, paramCollectionlistproxyDataBean.getCreated());
      logger.debug(strings[4] + paramCollectionlistproxyDataBean.getCreated());
      localPreparedStatement.setString(3, paramCollectionlistproxyDataBean.getSubjectpuid());
      logger.debug(strings[7] + paramCollectionlistproxyDataBean.getSubjectpuid());
      localPreparedStatement.setString(4, paramCollectionlistproxyDataBean.getPuid());
      logger.debug(strings[23] + paramCollectionlistproxyDataBean.getPuid());
      localPreparedStatement.executeUpdate();
    }
    catch (Exception localException)
    {
      logger.error(localException.getMessage(), localException);
      throw new DAOException(localException.getMessage());
    }
    finally
    {
      try
      {
        if (localPreparedStatement != null)
          localPreparedStatement.close();
        if (localConnection != null)
          this.connFactory.free(localConnection);
      }
      catch (Exception localException1)
      {
        logger.error(localException1.getMessage(), localException1);
        throw new DAOException(localException1.getMessage());
      }
    }
  }

  public long findPUIDCount(String paramString)
    throws DAOException
  {
    if (paramString == null)
      throw new DAOException(strings[13]);
    Connection localConnection = null;
    ResultSet localResultSet = null;
    PreparedStatement localPreparedStatement = null;
    try
    {
      localConnection = this.connFactory.getConnection();
      localPreparedStatement = localConnection.prepareStatement(strings[12]);
      logger.debug(strings[11] + paramString);
      localPreparedStatement.setString(1, paramString);
      localResultSet = localPreparedStatement.executeQuery();
      localResultSet.next();
      long l = localResultSet.getLong(1);
      logger.debug(strings[14] + l);
      return l;
    }
    catch (Exception localException)
    {
      logger.error(localException.getMessage(), localException);
      throw new DAOException(localException.getMessage());
    }
    finally
    {
      try
      {
        if (localPreparedStatement != null)
          localPreparedStatement.close();
        if (localResultSet != null)
          localResultSet.close();
        if (localConnection != null)
          this.connFactory.free(localConnection);
      }
      catch (Exception localException1)
      {
        logger.error(localException1.getMessage(), localException1);
        throw new DAOException(localException1.getMessage());
      }
    }
  }

  public void removeByPuid(String paramString)
    throws DAOException
  {
    if (paramString == null)
      throw new DAOException(strings[13]);
    Connection localConnection = null;
    PreparedStatement localPreparedStatement = null;
    try
    {
      localConnection = this.connFactory.getConnection();
      localPreparedStatement = localConnection.prepareStatement(strings[17]);
      logger.debug(strings[16] + paramString);
      localPreparedStatement.setString(1, paramString);
      localPreparedStatement.executeUpdate();
    }
    catch (Exception localException)
    {
      logger.error(localException.getMessage(), localException);
      throw new DAOException(localException.getMessage());
    }
    finally
    {
      try
      {
        if (localPreparedStatement != null)
          localPreparedStatement.close();
        if (localConnection != null)
          this.connFactory.free(localConnection);
      }
      catch (Exception localException1)
      {
        logger.error(localException1.getMessage(), localException1);
        throw new DAOException(localException1.getMessage());
      }
    }
  }

  protected long findNextSequence(Connection paramConnection)
    throws DAOException
  {
    ResultSet localResultSet = null;
    Statement localStatement = null;
    PreparedStatement localPreparedStatement = null;
    try
    {
      localStatement = paramConnection.createStatement();
      localResultSet = localStatement.executeQuery(strings[20]);
      long l1;
      if (localResultSet.next())
      {
        l1 = localResultSet.getLong(1);
        localPreparedStatement = paramConnection.prepareStatement(strings[19]);
        localPreparedStatement.setLong(1, l1 + 1L);
        localPreparedStatement.executeUpdate();
      }
      else
      {
        localPreparedStatement = paramConnection.prepareStatement(strings[22]);
        localPreparedStatement.setLong(1, 1001L);
        l1 = 1000L;
        logger.debug(strings[18]);
        localPreparedStatement.executeUpdate();
        localPreparedStatement.close();
      }
      logger.debug(strings[21] + l1);
      return l1;
    }
    catch (Exception localException)
    {
      logger.error(localException.getMessage(), localException);
      throw new DAOException(localException.getMessage());
    }
    finally
    {
      try
      {
        if (localPreparedStatement != null)
          localPreparedStatement.close();
        if (localResultSet != null)
          localResultSet.close();
        if (localStatement != null)
          localStatement.close();
      }
      catch (SQLException localSQLException2)
      {
        logger.error(localSQLException2.getMessage(), localSQLException2);
        throw new DAOException(localSQLException2.getMessage());
      }
    }
  }

  // A single-character string has its first character flipped with key 1.
  private static char[] toChars(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    if ((arrayOfChar.length > 0) && (arrayOfChar.length < 2))
      arrayOfChar[0] = (char)(arrayOfChar[0] ^ 1);
    return arrayOfChar;
  }

  // XORs each character with a repeating five-value key.
  private static String decode(char[] paramArrayOfChar)
  {
    for (int i = 0; i < paramArrayOfChar.length; i++)
    {
      int j;
      switch (i % 5)
      {
      case 0:
        j = 65;
        break;
      case 1:
        j = 68;
        break;
      case 2:
        j = 82;
        break;
      case 3:
        j = 80;
        break;
      default:
        j = 1;
      }
      paramArrayOfChar[i] = (char)(paramArrayOfChar[i] ^ j);
    }
    return new String(paramArrayOfChar).intern();
  }

  static
  {
    logger = Logger.getLogger((loggerClass == null
      ? (loggerClass = classForName(decode(toChars("")))) : loggerClass).getName());
  }
}
