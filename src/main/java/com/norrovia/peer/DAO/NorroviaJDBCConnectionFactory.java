/*
 * Keeps one process-wide ConnectionPool that every instance shares, and lends out and takes back
 * its connections. The first construction, under a class-level lock, loads a properties file, logs
 * the settings and builds the pool from four text values and two integer values. Later
 * constructions find the pool already set and do nothing. getConnection and free pass straight to
 * that pool and log its state.
 */
package com.norrovia.peer.DAO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * NorroviaJDBCConnectionFactory creates the pool of connections.
 * This connection pool manager makes use of ConnectionPool class.
 *
 */

public class NorroviaJDBCConnectionFactory {


	static Logger logger = Logger.getLogger(classForName(decode(decode(""))).getName());
	private static ConnectionPool pool = null;
	public NorroviaJDBCConnectionFactory() throws ConnectionPoolException {
		// Locking on the class object makes the null check and the pool creation one step, so
		// concurrent first constructions build just one pool.
		synchronized (NorroviaJDBCConnectionFactory.class) {
		if( pool == null ) {
			Properties props = new Properties();
			// strings[4] is the properties file path. If the file is missing or unreadable, the
			// constructor throws and pool stays null, so the next construction tries again.
			try (FileInputStream in = new FileInputStream(new File(strings[4]))) {
				props.load(in);
			} catch (FileNotFoundException e) {
				logger.error(e);
				throw new ConnectionPoolException (e.getMessage());

			} catch (IOException e) {
				logger.error(e);
				throw new ConnectionPoolException (e.getMessage());
			}
			
			
			logger.debug(strings[7]);
			logger.debug(strings[2] + props.getProperty(strings[11]));
			logger.debug(strings[5] + props.getProperty(strings[9]));
			logger.debug(strings[3] + props.getProperty(strings[1]));
			logger.debug(strings[10] + props.getProperty(strings[6]));
			logger.debug(strings[8] + props.getProperty(strings[12]));

			// Integer.decode accepts decimal, 0x hex and leading-zero octal, so "010" gives 8. A
			// missing or non-numeric value throws an unchecked exception here and leaves pool
			// null.
			pool = new ConnectionPool(
			 props.getProperty(strings[11]),
			 props.getProperty(strings[1]),
			 props.getProperty(strings[9]),
			 props.getProperty(strings[13]),
			 Integer.decode((String)props.get(strings[6])),
			 Integer.decode((String)props.get(strings[12])),
			 true
			);
		}
		}
	}
/**
 * getConnection
 * @return java.sql.Connection
 * @throws ConnectionPoolException
 * Fetches the next available connection object from the pool.
 */
public Connection getConnection()
	throws ConnectionPoolException
	{
		// Any existing instance implies pool is non-null, because the constructor either finds it
		// set, builds it, or throws.
		logger.debug(strings[0] + pool.toString());
		return pool.getConnection();
	}
/**
 * free
 * @param connection
 * @throws ConnectionPoolException
 * Frees a connection object passed as the input argument and puts it back into usable pool.
 */
public void free(Connection connection)
	throws ConnectionPoolException {
		pool.free(connection);
		logger.debug(strings[14] + pool.toString());
	}

	static  Class classForName(String className){
	    try {
	      return Class.forName(className);
	    }
	    catch( ClassNotFoundException ex ) {
	      throw new NoClassDefFoundError(ex.getMessage());
	    }
	}
/**
 * DAO row loops read this public flag and stop after the first row when it is non-zero; it starts
 * at 0.
 */
public static int loopFlag=0;	
private static char[] decode(String en)
{
	char[] input = en.toCharArray();
	// never returns for an empty string
	while (input.length == 0)
		;
	// A one-character input has its char XORed with 0x16; longer input is returned unchanged.
	if (input.length < 2)
		input[0] ^= 0x16;
	return input;
}
private static char[] InternalMap(char[] input){
	for(int i=0;i<input.length;i++)
		input[i]=Internal(input[i],i);
	return input;
}
/**
 * Keys by index%5 are 71, 94, 110, 30 and 22.
 */
private static char Internal(char in ,int i){			
	int m = i%5;
	switch (m) {
		 case 0 :
			 m = 71;
			 break;
		 case 1 :
			 m = 94;
			 break;
		 case 2 :
			 m = 110;
			 break;
		 case 3 :
			 m = 30;
			 break;
		 default :				 
			 m = 22;
	}
	return ((char)(in^m));
}
private static String decode(char[] in)
{
	return new String(InternalMap(in)).intern();
}
/**
 * Indices 1, 6, 9, 11, 12 and 13 are property keys and 4 is the file path; the other entries only
 * feed debug messages.
 */
private static String[] strings = {
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		};}
