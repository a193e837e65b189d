/*
 * Lends out JDBC connections from an available list, moving each into a busy list until the caller
 * hands it back with free. When nothing is idle, getConnection either starts a background thread
 * that runs run to open one more connection, provided available plus busy is below maxConnections,
 * or waits on the pool's monitor until free or run calls notifyAll. Lending, returning and
 * creating all change the lists while holding that monitor. The creating flag allows one
 * background creation at a time, and message texts are decoded when the class loads.
 */
package com.norrovia.peer.DAO;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ConnectionPool implements Runnable{
    private String driver, url, user, password;
    /**
     * Bound checked against available plus busy before a new connection is started; free also uses
     * it as the cap on the available list.
     */
    private int maxConnections;
    private boolean waitIfBusy;
    private Vector available, busy;
    /**
     * True from startConnectionThread until run finishes, so concurrent callers wait for that one
     * creation instead of starting another.
     */
    private boolean creating = false;
    // set by the background thread when it fails to open a connection, handed to one waiting caller
    private ConnectionPoolException creationError = null;
    
    // encoded message texts, decoded when the class is loaded
    private static String[] STRINGS = {decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))};
    
    static Logger log = Logger.getLogger(classForName(decode(toChars(""))).getName());

    public ConnectionPool(String driver, String url, String user, String password, int initial, int max, boolean dowait) throws ConnectionPoolException {
        this.driver = driver;
        this.url = url;
        this.user = user;
        this.password = password;
        this.maxConnections = max;
        this.waitIfBusy = dowait;
        // Initial is capped at max, e.g. initial 10 with max 5 opens 5 connections; each is opened
        // synchronously, so one failure aborts construction.
        if(initial > max){
            initial = max;
        }
        // Zu vektor: Wird nicht augefuellt
        available = new Vector(initial);
        busy = new Vector();
        for(int i = 0; i < initial; i++){
            available.addElement(createConnection());
        }
    }
    
    public synchronized Connection getConnection() throws ConnectionPoolException {
        if(!available.isEmpty()){
            Connection existingConnection = (Connection)available.lastElement();
            int lastIndex = available.size() - 1;
            available.removeElementAt(lastIndex);
            try {
                // A closed connection is dropped, landing in neither list; the retry reuses
                // another or, with the total now lower, can create a replacement.
                if(existingConnection.isClosed()) {
                    notifyAll();
                    return( getConnection());
                }
                else {
                    busy.addElement(existingConnection);
                    log.debug(STRINGS[10]);
                    log.debug(STRINGS[3] + available.size());
                    return( existingConnection );
                }
            }catch(SQLException sqle){
                throw new ConnectionPoolException(sqle.getMessage());
            }
        } else{
            // If a creation is already running or the pool is full, the caller waits when
            // waitIfBusy is set and otherwise fails at once.
            if( (totalConnections() < maxConnections) && !creating){
                startConnectionThread();
            }else if (!waitIfBusy){
                throw new ConnectionPoolException(STRINGS[9]);
            }
            try {
                wait();
            } catch(InterruptedException ie){
                Thread.currentThread().interrupt();
                throw new ConnectionPoolException(ie.getMessage());
            }
            // A creation failure goes to the first caller that wakes and is then cleared, so other
            // waiters retry rather than all failing on the same error.
            if(creationError != null){
                ConnectionPoolException error = creationError;
                creationError = null;
                throw error;
            }
            return(getConnection());
        }
    }
    
    private void startConnectionThread(){
        // Set before the thread starts, while the caller holds the monitor, so the next
        // getConnection sees it and does not start a second thread.
        creating = true;
        log.debug(STRINGS[11]);
        try{
            new Thread(this).start();
        }catch(OutOfMemoryError oome){
            // thread could not be started; no connection is added
        }
    }
    
    public void run(){
        try {
            // Opened outside the monitor so a slow connect does not block free or other
            // getConnection calls.
            Connection connection = createConnection();
            synchronized(this) {
                available.addElement(connection);
                creating = false;
                notifyAll();
            }
        }catch(Exception e){
            // The failure is stored for a waiting caller, since nothing on this thread could catch
            // it; creating is still cleared so later calls can try again.
            synchronized(this) {
                creationError = new ConnectionPoolException(e.getMessage());
                creating = false;
                notifyAll();
            }
        }
    }
    
    private Connection createConnection() throws ConnectionPoolException{
        Connection connection = null;
        try {
            Class.forName(driver);
            connection = DriverManager.getConnection(url, user, password);
            log.debug(STRINGS[0]);
        }catch(ClassNotFoundException cnfe){
            throw new ConnectionPoolException(STRINGS[1] + driver);
        }catch(SQLException sqle){
            throw new ConnectionPoolException(sqle.getMessage());
        }
        return( connection );
    }

    public synchronized void free(Connection connection){
        log.debug(STRINGS[2]);
        // When the available list already holds maxConnections entries, the call only logs and
        // leaves both lists unchanged.
        if(available.size() >= maxConnections){
            // Alle Connections sind frei
            log.error(STRINGS[4] + maxConnections);
            return;
        }
        // Removing a connection absent from busy changes nothing, so one returned after
        // closeAllConnections still lands in available, where getConnection discards it if closed.
        busy.removeElement(connection);
        available.addElement(connection);
        log.debug(STRINGS[3] + available.size());
        notifyAll();
    }
    
    public synchronized int totalConnections(){
        return(available.size() + busy.size());
    }
    
    /**
     * Lent-out connections are closed too, and the fresh vectors make totalConnections read zero
     * right afterwards.
     */
    public synchronized void closeAllConnections(){
        closeAll(available);
        available = new Vector();
        closeAll(busy);
        busy = new Vector();
    }
    
    private void closeAll(Vector connections){
        for(int i = 0; i < connections.size(); i++) {
            try {
                Connection con = (Connection)connections.elementAt(i);
                if(!con.isClosed()){
                    con.close();
                }
            } catch(SQLException sqle){
            }
        }
    }
    
    public synchronized String toString(){
        String info =
        STRINGS[8] + url + "" + user + "" + STRINGS[5] + available.size()
        + STRINGS[6] + busy.size() + STRINGS[7] + maxConnections;
        return( info );
    }
    
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
    
    /**
     * A one-character input has its single character XORed with an extra key before decode runs.
     */
    private static char[] toChars(String s){
        char[] chars = s.toCharArray();
        if(chars.length < 2){
            chars[0] ^= 0x7c;
        }
        return chars;
    }
    
    /**
     * Each character is XORed with one of five keys picked by its position modulo 5, e.g. index 7
     * uses the third key; the result is interned.
     */
    private static String decode(char[] chars){
        for(int i = 0; i < chars.length; i++){
            int key;
            switch(i % 5){
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
