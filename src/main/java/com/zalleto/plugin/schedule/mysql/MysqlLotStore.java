/*
 * Reads one day's sale lots from a MySQL table and turns each row into a DefaultLot with a
 * departure Keeper and, where present, a source Holding. The constructor builds a JDBC URL from
 * host and database and keeps the credentials and table name. findLotsByDate opens a new
 * connection on each call, runs one query and maps the rows in order. It closes the connection in
 * a finally block. The start and shutdown hooks are empty, so no connection is held between calls.
 */
package com.zalleto.plugin.schedule.mysql;

import com.zalleto.desktop.lotstore.AbstractLotStore;
import com.zalleto.desktop.lotstore.LotStore;
import com.zalleto.desktop.lotstore.LotStoreConnectionError;
import com.zalleto.models.DefaultLot;
import com.zalleto.models.Holding;
import com.zalleto.models.Keeper;
import com.zalleto.models.Lot;
import com.zalleto.models.LotFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MysqlLotStore extends AbstractLotStore implements LotStore {
    private String connectionString;
    private String username;
    private String password;
    private String table;
    
    public MysqlLotStore(String host, String username, String password, String database, String table) {
        StringBuilder b = new StringBuilder("jdbc:mysql://");
        b.append(host);
        b.append(":3306/");
        b.append(database);
        this.connectionString = b.toString();
        this.username = username;
        this.password = password;
        this.table = table;
    }
    
    @Override
    public List<Date> findDates() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Formats the lookup date as yyyy-MM-dd, so the time of day in the Date passed in plays no
     * part and only the calendar day, in the default time zone, is compared with lot_date.
     */
    private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public List<Lot> findLotsByDate(Date date) throws LotStoreConnectionError {
        ArrayList<Lot> result = new ArrayList<>();
        
        try
        {
            Connection conn = null;
            // Loads and instantiates the driver class before DriverManager is asked for a
            // connection; reflective failures from this call land in the catch clauses below.
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            conn = 
               DriverManager.getConnection( 
                    connectionString,   
                    username,         
                    password );  
            // The inner finally closes the connection whether the query succeeds or throws, and an
            // SQLException raised inside still reaches the outer catch.
            try {
            if (!conn.isClosed()) {
                // Rows are sorted by departure keeper reference, and the returned list keeps that
                // order.
                PreparedStatement stmt = conn.prepareStatement("SELECT * FROM " + table + " WHERE lot_date = ? ORDER BY departure_keeper_reference ASC");
                stmt.setString(1, df.format(date));
                ResultSet rs = stmt.executeQuery();
                
                while (rs.next()) {
                    Lot l = new DefaultLot();
                    String lotNumber = rs.getString("lot_number");
                    // A null column and one holding only whitespace both give a lot with a null
                    // number, so callers never see a blank string.
                    if (rs.wasNull() || lotNumber == null || lotNumber.trim().equals("")) {
                        l.setLotNumber(null);
                    } else {
                        l.setLotNumber(lotNumber);
                    }
                    // Every lot gets the requested date rather than a value read from the row.
                    l.setDate(date);
                    // quantity must parse as an integer; a null or non-numeric value throws
                    // NumberFormatException, which none of the catch clauses below handle.
                    l.setActualNumberInLot(Integer.parseInt((rs.getString("quantity"))));
                    Keeper k = new Keeper();
                    if (rs.getString("departure_flock_number") != null) {
                        // A flock number that is not an integer, such as "12A", is skipped, so
                        // this code sets no flock number on the keeper.
                        try {
                            k.setFlockNumber(Integer.valueOf(rs.getString("departure_flock_number")));
                        }
                        catch (NumberFormatException e) { }
                    }
                    if (rs.getString("departure_keeper_address") != null) {
                        k.setAddress1(rs.getString("departure_keeper_address"));
                    }
                    if (rs.getString("departure_keeper_name") != null) {
                        k.setName(rs.getString("departure_keeper_name"));
                    }
                    
                    if (rs.getString("departure_keeper_reference") != null) {
                        k.setReference(rs.getString("departure_keeper_reference"));
                    }
                    
                    l.setDepartureKeeper(k);
                    // Only a non-null departure_holding is parsed with Holding.forString;
                    // otherwise this code sets no source location.
                    if (rs.getString("departure_holding") != null) {
                        l.setSourceLocation(Holding.forString(rs.getString("departure_holding")));
                    }
                    result.add(l);
                }
                rs.close();
                stmt.close();
            }
            } finally {
                conn.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(MysqlLotStore.class.getName()).log(Level.SEVERE, null, ex);
            // SQL errors and a missing driver reach the caller. The other failures below are logged and swallowed.
            throw new LotStoreConnectionError(ex.getMessage());
         } catch (ClassNotFoundException ex) {
            Logger.getLogger(MysqlLotStore.class.getName()).log(Level.SEVERE, null, ex);
            throw new LotStoreConnectionError(ex.getMessage());
        } catch (InstantiationException ex) {
            Logger.getLogger(MysqlLotStore.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(MysqlLotStore.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        // Reached after success and also after an InstantiationException or
        // IllegalAccessException, which come from newInstance before any row is read, so the list
        // is then empty.
        return result;
    }

    @Override
    public void destroy(Lot lot) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void destroy(List<Lot> lots) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public LotFactory getLotFactory() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void start() {
    }

    @Override
    public void shutdown() {
    }

    @Override
    public List<Lot> findPendingUpload() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
