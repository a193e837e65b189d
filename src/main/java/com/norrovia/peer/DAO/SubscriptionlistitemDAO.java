/*
 * Reads and writes subscription list item rows over JDBC, mapping each row's seven columns onto a
 * SubscriptionlistitemDataBean. Each public data method borrows a connection from connFactory and
 * runs SQL text taken by index from the static strings table. In its finally block it closes its
 * statement before handing the connection back through free. The single-value finders all pass
 * their result sets to makeCollection, while insert, update, count, delete and single-row lookup
 * work on one puid. findNextSequence instead runs on a connection supplied by the caller and
 * leaves that connection open. Caught failures are logged and rethrown as DAOException carrying
 * only the original message.
 */
package com.norrovia.peer.DAO;

import com.norrovia.peer.DAO.databean.SubscriptionlistitemDataBean;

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
 * Instances keep no per-call state beyond the connection factory; every method takes its own
 * connection and gives it back before returning.
 */
public class SubscriptionlistitemDAO implements PeerDAOInterface {

    /**
     * Source of connections for every data method; each connection taken with getConnection is
     * returned through free in a finally block, never closed directly.
     */
    protected NorroviaJDBCConnectionFactory connFactory;

    /**
     * Assigned once in the static block below. Static initializers run in textual order, so the
     * strings table is already filled when this logger is built.
     */
    static Logger LOG;
    /**
     * Caches the Class loaded in the static block; the null test there means loadClass runs only
     * when this is still unset.
     */
    static Class classRef;

    //===============================================================
    //
    //           STRING SEGMENTS
    //
    //===============================================================
    private static String[] strings = new String[] {
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars("")),
        unscramble(scrambleChars(""))
    };

    /**
     * Resolves a class by name through loadClass and names the logger after it; a failed lookup
     * surfaces as NoClassDefFoundError and the class cannot initialize.
     */
    static
    {
        LOG = Logger.getLogger((classRef == null
                ? (classRef = loadClass(unscramble(scrambleChars(""))))
                : classRef).getName());
    }

    /**
     * Building the factory is the only work here, so a DAO instance exists only if a connection
     * source could be created.
     */
    public SubscriptionlistitemDAO() throws DAOException {
		try {
			this.connFactory = new NorroviaJDBCConnectionFactory();
	    } catch (ConnectionPoolException e) {   
		// The full exception with its stack trace is logged here, because the DAOException thrown
		// next carries only the message text.
		LOG.error(e.getMessage(), e);
	    	throw new DAOException(e.getMessage());
		}
    }

public Collection findByPuid(String puid) throws DAOException {
     	String sql;
 	 
 	// Both handles start as null so the finally block can tell which resources were actually
 	// opened before a failure.
 	PreparedStatement statement = null;
 	Connection conn= null;
    try {
        // The connection is taken inside the try so that a failure here still runs the finally
        // block, which skips the null handles.
        conn= connFactory.getConnection();
        sql = strings[30];
            // Debug output joins two table prefixes with the SQL text and the bound value; it has
            // no effect on the query.
            LOG.debug(strings[2] + sql + strings[0] + puid);
            statement = conn.prepareStatement(sql);

                // The value fills the single placeholder. makeCollection reads every row before
                // the return completes, which matters because closing the statement in finally
                // also closes its result set.
                statement.setString(1, puid);
                // execute SQL Statement, and return the Collection of results.
                return makeCollection(statement.executeQuery());
            
           
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        } finally { 
      // The statement is closed before the connection is freed. An exception thrown from this
      // block replaces any exception already leaving the try block.
      try {
                if (statement != null) {
	                  statement.close();
	            } 
	    	    if (conn!= null) {
                   this.connFactory.free(conn);
                }   
            }
            catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
         }
    }


public Collection findByOwnerpuid(String ownerpuid) throws DAOException {
     	String sql;
 	 
 	PreparedStatement statement = null;
 	Connection conn= null;
    try {
        conn= connFactory.getConnection();
        // Same pattern as findByPuid, but with the SQL at index 34 and the owner value bound as
        // its one parameter.
        sql = strings[34];
            LOG.debug(strings[2] + sql + strings[0] + ownerpuid);
            statement = conn.prepareStatement(sql);

                statement.setString(1, ownerpuid);
                // execute SQL Statement, and return the Collection of results.
                return makeCollection(statement.executeQuery());
            
           
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        } finally { 
      try {
                if (statement != null) {
	                  statement.close();
	            } 
	    	    if (conn!= null) {
                   this.connFactory.free(conn);
                }   
            }
            catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
         }
    }


public Collection findByCreated(Timestamp created) throws DAOException {
     	String sql;
 	 
 	PreparedStatement statement = null;
 	Connection conn= null;
    try {
        conn= connFactory.getConnection();
        // Uses the SQL at index 29. The value is bound with setTimestamp, so that statement's
        // placeholder must accept a timestamp.
        sql = strings[29];
            LOG.debug(strings[2] + sql + strings[0] + created);
            statement = conn.prepareStatement(sql);

                statement.setTimestamp(1, created);
                // execute SQL Statement, and return the Collection of results.
                return makeCollection(statement.executeQuery());
            
           
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        } finally { 
      try {
                if (statement != null) {
	                  statement.close();
	            } 
	    	    if (conn!= null) {
                   this.connFactory.free(conn);
                }   
            }
            catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
         }
    }


public Collection findByListpuid(String listpuid) throws DAOException {
     	String sql;
 	 
 	PreparedStatement statement = null;
 	Connection conn= null;
    try {
        conn= connFactory.getConnection();
        // Same pattern, with the SQL at index 16 and the list value as its one string parameter.
        sql = strings[16];
            LOG.debug(strings[2] + sql + strings[0] + listpuid);
            statement = conn.prepareStatement(sql);

                statement.setString(1, listpuid);
                // execute SQL Statement, and return the Collection of results.
                return makeCollection(statement.executeQuery());
            
           
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        } finally { 
      try {
                if (statement != null) {
	                  statement.close();
	            } 
	    	    if (conn!= null) {
                   this.connFactory.free(conn);
                }   
            }
            catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
         }
    }


public Collection findBySubjectpuid(String subjectpuid) throws DAOException {
     	String sql;
 	 
 	PreparedStatement statement = null;
 	Connection conn= null;
    try {
        conn= connFactory.getConnection();
        // Same pattern, with the SQL at index 20 and the subject value as its one string
        // parameter.
        sql = strings[20];
            LOG.debug(strings[2] + sql + strings[0] + subjectpuid);
            statement = conn.prepareStatement(sql);

                statement.setString(1, subjectpuid);
                // execute SQL Statement, and return the Collection of results.
                return makeCollection(statement.executeQuery());
            
           
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        } finally { 
      try {
                if (statement != null) {
	                  statement.close();
	            } 
	    	    if (conn!= null) {
                   this.connFactory.free(conn);
                }   
            }
            catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
         }
    }


public Collection findByNotifierclassname(String notifierclassname) throws DAOException {
     	String sql;
 	 
 	PreparedStatement statement = null;
 	Connection conn= null;
    try {
        conn= connFactory.getConnection();
        // Same pattern, with the SQL at index 3 and the notifier class name as its one string
        // parameter.
        sql = strings[3];
            LOG.debug(strings[2] + sql + strings[0] + notifierclassname);
            statement = conn.prepareStatement(sql);

                statement.setString(1, notifierclassname);
                // execute SQL Statement, and return the Collection of results.
                return makeCollection(statement.executeQuery());
            
           
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        } finally { 
      try {
                if (statement != null) {
	                  statement.close();
	            } 
	    	    if (conn!= null) {
                   this.connFactory.free(conn);
                }   
            }
            catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
         }
    }


public Collection findBySubscriptions(String subscriptions) throws DAOException {
     	String sql;
 	 
 	PreparedStatement statement = null;
 	Connection conn= null;
    try {
        conn= connFactory.getConnection();
        // Same pattern, with the SQL at index 1 and the subscriptions value as its one string
        // parameter.
        sql = strings[1];
            LOG.debug(strings[2] + sql + strings[0] + subscriptions);
            statement = conn.prepareStatement(sql);

                statement.setString(1, subscriptions);
                // execute SQL Statement, and return the Collection of results.
                return makeCollection(statement.executeQuery());
            
           
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
        } finally { 
      try {
                if (statement != null) {
	                  statement.close();
	            } 
	    	    if (conn!= null) {
                   this.connFactory.free(conn);
                }   
            }
            catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
         }
    }


/**
 * Turns every remaining row of the result set into a new bean and returns them in row order. A
 * query with no rows yields an empty list rather than null. The caller still owns the result set
 * and its statement.
 */
protected Collection makeCollection(ResultSet results) throws DAOException {
    ArrayList rtnCollection = new ArrayList();
    SubscriptionlistitemDataBean dataBean;

    try {
        // Each call to next advances one row, so the loop consumes the result set; calling this
        // twice on the same set returns nothing the second time.
        while (results.next()) {
           dataBean = new SubscriptionlistitemDataBean();
           // Columns are read by position 1 through 7, so every query whose rows pass through here
           // must select its columns in this exact order.
           dataBean.setPuid(results.getString(1)); 
           dataBean.setOwnerpuid(results.getString(2)); 
           dataBean.setCreated(results.getTimestamp(3)); 
           dataBean.setListpuid(results.getString(4)); 
           dataBean.setSubjectpuid(results.getString(5)); 
           dataBean.setNotifierclassname(results.getString(6)); 
           dataBean.setSubscriptions(results.getString(7)); 
                LOG.debug(strings[4] + dataBean);
            rtnCollection.add(dataBean);
        }
   } catch (SQLException e) {
            LOG.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
   }
    return rtnCollection;
}

/**
 * Writes one bean as a new row and returns the bean's own puid as the key, so no key is generated
 * here. The caller must set puid before calling.
 */
public String insertByPuid(SubscriptionlistitemDataBean dataBean)
        throws DAOException {

    String retPrimaryKey=null;
    Statement statement = null;
    PreparedStatement preparedStatement = null;
    Connection conn= null;

    try {
        conn= connFactory.getConnection();
        // A plain Statement on the same connection runs the table entry at index 8 before the
        // insert and two more entries after it.
        statement = conn.createStatement();
        statement.executeUpdate(strings[8]);
        
        String sql=strings[7];
            LOG.debug(strings[2] + sql);
        preparedStatement = conn.prepareStatement(sql);
        // The counter supplies placeholder positions 1 to 7 in the same field order that
        // makeCollection reads, from puid through subscriptions.
        int ii=1;
        preparedStatement.setString(ii++, dataBean.getPuid());
             LOG.debug(strings[12] + dataBean.getPuid());
        preparedStatement.setString(ii++, dataBean.getOwnerpuid());
             LOG.debug(strings[5] + dataBean.getOwnerpuid());
        preparedStatement.setTimestamp(ii++, dataBean.getCreated());
             LOG.debug(strings[9] + dataBean.getCreated());
        preparedStatement.setString(ii++, dataBean.getListpuid());
             LOG.debug(strings[13] + dataBean.getListpuid());
        preparedStatement.setString(ii++, dataBean.getSubjectpuid());
             LOG.debug(strings[11] + dataBean.getSubjectpuid());
        preparedStatement.setString(ii++, dataBean.getNotifierclassname());
             LOG.debug(strings[14] + dataBean.getNotifierclassname());
        preparedStatement.setString(ii++, dataBean.getSubscriptions());
             LOG.debug(strings[15] + dataBean.getSubscriptions());
        // If this insert throws, control jumps to the catch, so the two follow-up statements below
        // run only after a successful insert.
        preparedStatement.executeUpdate();

        statement.executeUpdate(strings[10]);
        statement.executeUpdate(strings[6]);
        // The returned key is copied from the bean only after every statement has succeeded; on
        // failure the method throws instead of returning null.
        retPrimaryKey = dataBean.getPuid();
        
        
    } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
    } finally {
            try {
                 // The prepared statement, the plain statement and then the connection are
                 // released in that order, each only if it was opened.
                 if (preparedStatement != null) {
                    preparedStatement.close();
                  }   
                if (statement != null) {
                    statement.close();
                  }
                if (conn!= null) {
                    this.connFactory.free(conn);
                }
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
    } //end finally 
    return retPrimaryKey;
}

/**
 * Returns one bean for the given puid, built from the first row the query returns. Any rows after
 * the first are ignored.
 */
public SubscriptionlistitemDataBean findDataBeanByPuid(String puid)
    throws DAOException {
    // A null puid is rejected before a connection is borrowed, so no resource is taken for invalid
    // input.
    if (puid == null) {
       throw new DAOException(strings[35]);
    }
    // Left unassigned here. The compiler accepts the final return only because every path through
    // the catch rethrows.
    SubscriptionlistitemDataBean dataBean;
    String sql = "";
 	 PreparedStatement statement = null;

 	Connection conn= null;

 	try {
 	    conn= connFactory.getConnection();
            // Reuses the same SQL entry as findByPuid, which returns all matches as a list, but
            // here the rows are mapped by hand.
            sql = strings[30];
                LOG.debug(strings[2] + sql);
            //setup parameters
            statement = conn.prepareStatement(sql);
            statement.setString(1, puid);
                 LOG.debug(strings[21] + puid);

            ResultSet results = statement.executeQuery(); //execute SQL Statement
            // The result of next is not checked; the column reads below assume the cursor now sits
            // on a row.
            results.next();
           dataBean = new SubscriptionlistitemDataBean();
           // Same positional mapping as makeCollection, columns 1 to 7; both places must change
           // together if the column list changes.
           dataBean.setPuid(results.getString(1)); 
           dataBean.setOwnerpuid(results.getString(2)); 
           dataBean.setCreated(results.getTimestamp(3)); 
           dataBean.setListpuid(results.getString(4)); 
           dataBean.setSubjectpuid(results.getString(5)); 
           dataBean.setNotifierclassname(results.getString(6)); 
           dataBean.setSubscriptions(results.getString(7)); 
                LOG.debug(strings[4] + dataBean);
    } catch (Exception e) {
     	LOG.error(e.getMessage(), e);
	throw new DAOException(e.getMessage());
     } finally {
	  
	try{        
        
             if (statement != null) {
                 statement.close();
            }
		if (conn!= null) {
              this.connFactory.free(conn);
            }
    	 } catch (Exception e) {
     			LOG.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
     		}
    }// end finally
        // return the results to the Client
    return dataBean;
}

/**
 * Rewrites every non-key field of the row named by the bean's puid. The puid itself is used only
 * to pick the row.
 */
public void updateByPuid(SubscriptionlistitemDataBean dataBean)
        throws DAOException {

    // The puid check runs before any connection is borrowed.
    if ( dataBean.getPuid() == null ) {

       throw new DAOException(strings[23]) ;

    }

    String sql = "";
    PreparedStatement statement = null;

    Connection conn= null;

    try {
        conn= connFactory.getConnection();
        sql = strings[22];
            LOG.debug(strings[2] + sql);
        //setup parameters
        statement = conn.prepareStatement(sql);
        // The six data fields take positions 1 to 6 in makeCollection's field order, without puid.
        int ii=1;
        statement.setString(ii++,dataBean.getOwnerpuid());
            LOG.debug(strings[12] + dataBean.getOwnerpuid());
        statement.setTimestamp(ii++,dataBean.getCreated());
            LOG.debug(strings[5] + dataBean.getCreated());
        statement.setString(ii++,dataBean.getListpuid());
            LOG.debug(strings[9] + dataBean.getListpuid());
        statement.setString(ii++,dataBean.getSubjectpuid());
            LOG.debug(strings[13] + dataBean.getSubjectpuid());
        statement.setString(ii++,dataBean.getNotifierclassname());
            LOG.debug(strings[11] + dataBean.getNotifierclassname());
        statement.setString(ii++,dataBean.getSubscriptions());
            LOG.debug(strings[14] + dataBean.getSubscriptions());
        // Puid is bound last, as parameter 7, so the SQL at index 22 must place its key
        // placeholder after the six field placeholders.
        statement.setString(ii++,dataBean.getPuid());
            LOG.debug(strings[21] + dataBean.getPuid());
        // The update count is not read, so a puid that matches no row completes without error.
        statement.executeUpdate(); 


    } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
    } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
                if (conn != null) {
                    this.connFactory.free(conn);
                }
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new DAOException(e.getMessage());
            }
    } //end finally 
}

/**
 * Runs the SQL at index 33 with puid bound and returns the first column of its first row as a
 * long.
 */
public long findPUIDCount(String puid)
        throws DAOException {

 	// Null is rejected before any connection work, with the same message entry that removeByPuid
 	// uses.
 	if ( puid == null )	throw new DAOException(strings[18]) ;
 	
    long count = 0L;
 	
 	Connection conn= null;
 	ResultSet rs = null;
        
 	PreparedStatement statement = null;
    
    try {
 	    conn= connFactory.getConnection();
 	    statement = conn.prepareStatement(strings[33]);
            LOG.debug(strings[31] + puid);

 	   //setup parameters

 	    statement.setString(1, puid);    

     rs = statement.executeQuery();
     // Only one row is expected, and only its first column is read. On any failure the method
     // throws, so the initial zero is never returned.
     rs.next();
     count = rs.getLong(1);  
	//log results
            LOG.debug(strings[32] + count);
    } catch (Exception e) {
     	LOG.error(e.getMessage(), e);
	throw new DAOException(e.getMessage());
    } finally { 
      try {
 		if (statement != null) {
                statement.close();
             }
             // The result set is closed after its statement; the connection is freed last.
             if (rs != null) {
             rs.close();
      }   
	    	if (conn!= null) {
			this.connFactory.free(conn);
      }   
		 } catch (Exception e) {
     			LOG.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
     		}
    }
    return count;
}

/**
 * Executes the SQL at index 19 with puid as its only parameter, on its own borrowed connection.
 */
public void removeByPuid(String puid) throws DAOException {
 
 	// The null check comes before any connection is taken, so no resource is held for invalid
 	// input.
 	if ( puid == null )	throw new DAOException(strings[18]) ;
 
 	Connection conn= null; PreparedStatement statement = null;
 
 	try {
    	 conn= connFactory.getConnection();
     statement = conn.prepareStatement(strings[19]);
            LOG.debug(strings[17] + puid);

      statement.setString(1, puid);    

      // The affected-row count is discarded, so removing a puid that does not exist returns
      // normally.
      statement.executeUpdate();
		 } catch (Exception e) {
     			LOG.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
     		}
		 finally { 
      try {
          if (statement != null) {
	    	statement.close();
          }   
	    	if (conn!= null) {
			this.connFactory.free(conn);
          }   
		 } catch (Exception e) {
     			LOG.error(e.getMessage(), e);
			throw new DAOException(e.getMessage());
     		}
    }
}

/**
 * Reads a counter value and stores the next one, using the caller's connection. The connection is
 * neither freed nor closed here, so the caller keeps ownership of it.
 */
protected long findNextSequence(Connection conn) throws DAOException {

    // This starting value is only a default; both branches below assign the value that is
    // returned.
    long nextSequence=1000L;
    ResultSet resSeq = null;
    Statement SeqStmt= null;
    PreparedStatement preparedStatement= null;
    
    try {
        SeqStmt= conn.createStatement() ;
	    // The query at index 25 either returns a row holding the current value or returns no row
	    // at all, and the two branches below cover those cases.
	    resSeq = SeqStmt.executeQuery(strings[25]);
   
    	if (resSeq.next() ) {
	    	// With a row present, the stored value is returned and value plus one is written back.
	    	// For example, a stored 1005 returns 1005 and writes 1006.
	    	nextSequence = resSeq.getLong(1) ;
		    preparedStatement = conn.prepareStatement(strings[28]);
     	    preparedStatement.setLong(1, nextSequence + 1);
       	    preparedStatement.executeUpdate();
    	}else{
            // With no row, 1001 is written through the SQL at index 24 and 1000 is returned. The
            // next call then reads 1001, returns it and writes 1002.
            preparedStatement = conn.prepareStatement(strings[24]);
            nextSequence=1001L ;
            preparedStatement.setLong(1, nextSequence);
            LOG.debug(strings[26]);
            nextSequence = nextSequence-1L;
            preparedStatement.executeUpdate();
            preparedStatement.close();
		}
        
        // Logged after either branch, so the value shown is always the one about to be returned.
        LOG.debug(strings[27] + nextSequence);
                  
    } catch (Exception e) {
     	LOG.error(e.getMessage(), e);
        throw new DAOException(e.getMessage());
    } finally { 
      try {
         // Resources are released in reverse order of opening; only SQLException is caught while
         // closing them.
         if (preparedStatement != null) {
	    	preparedStatement.close();
         } 
	     if (resSeq != null) {
	        resSeq.close();
         }   
         if (SeqStmt != null) {
	       SeqStmt.close();
         }   
       } catch (SQLException e) {
     		LOG.error(e.getMessage(), e);
            throw new DAOException(e.getMessage());
       }
    }
    return nextSequence;
}

    /**
     * Loads a class by its fully qualified name for the static block. A missing class is turned
     * into an Error, so it is not a checked exception at the call site.
     */
    static Class loadClass(String cls_nam) {
    try {
        return Class.forName(cls_nam);
        
        } catch (ClassNotFoundException clf) {
             // Only the message of the ClassNotFoundException is kept; its stack trace is not
             // chained to the new error.
             throw new NoClassDefFoundError(clf.getMessage()) ;  
        }
    }

    // First decoding step: a one-character string gets its character xored with 0x1c.
private static char[] scrambleChars(String toScramble) {
        char[] charsIn = toScramble.toCharArray();
        // Empty strings and strings longer than one character skip this step unchanged and go to
        // unscramble as they are.
        if (charsIn.length == 1) {
            charsIn[0] ^= 0x1c;
        }
        return charsIn;
     }

    // Second decoding step: every character is xored with a repeating five-value key.
    private static String unscramble(char[] chars) {
        char[] xorVal = new char[] {85,11,54,120,28}; 
        // Position i uses key entry i % 5, so positions 0, 5 and 10 share one entry. The array
        // passed in is changed in place before the String is built.
        for (int xorPos = 0; xorPos < chars.length; xorPos++) {
            chars[xorPos] ^= xorVal[xorPos%5];
        }
        // Interning means equal decoded results share one String instance across the whole table.
        return (new String(chars)).intern(); }

}
