/*
 * Stores lots, their tag readings, address book entries and raw tag data in a JDBC database, all
 * through one connection that is opened on first use and then reused. Rows read through loadLot
 * are cached in an identity map of weak references, so the same row yields the same JDBCLot object
 * for as long as something else still holds it; every lot that is loaded or newly inserted gets
 * the shared change listener. save inserts or updates a lot and destroy deletes it, and each then
 * notifies the registered LotStoreListeners. For each date, a set of used automatic lot numbers is
 * read from the table on first use and then kept up to date by getNextAutoLotNumber,
 * releaseLotNumber, retainLotNumber and destroy. start loads the driver and runs the migrations
 * before the tables are used; most other failures are logged, and the methods then return empty or
 * partial results.
 */
package com.zalleto.store.jdbc;

import com.zalleto.desktop.lotstore.LotStore;
import com.zalleto.desktop.lotstore.LotStoreConnectionError;
import com.zalleto.desktop.lotstore.LotStoreListener;
import com.zalleto.models.Holding;
import com.zalleto.models.Lot;
import com.zalleto.models.LotFactory;
import com.zalleto.models.MovementType;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagID;
import com.zalleto.models.TagReading;
import com.zalleto.settings.AddressBookEntry;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class JDBCStore implements LotStore {

    /**
     * Keyed by row id. A lot that nothing else references can be garbage collected, which leaves
     * its entry in place with get() returning null; loadLot then builds a new object and
     * overwrites that entry.
     */
    private Map<Integer, WeakReference<JDBCLot>> identityMap = new HashMap<Integer, WeakReference<JDBCLot>>();
    private String driver;
    private String connectionString;
    /**
     * Floor for automatic lot numbers: getNextAutoLotNumber always returns a value greater than
     * this. It starts at 0 until setLotNumberOffset is called.
     */
    private int lotNumberOffset;
    /**
     * One listener instance, built around this store, is attached to every lot the store inserts
     * or loads.
     */
    private final JDBCStoreLotChangeListener listener;

    /**
     * Connects to nothing yet; driver is a class name that only start loads.
     */
    public JDBCStore(String driver, String connectionString){
        this.connectionString = connectionString;
        this.driver = driver;
        listener = new JDBCStoreLotChangeListener(this);
    }

    public void start() throws LotStoreConnectionError {
        try {
            // Sends Derby's error log to the DEV_NULL stream declared below, which discards every
            // byte. The property is set before the driver class loads.
            System.setProperty("derby.stream.error.field", "com.zalleto.store.jdbc.JDBCStore.DEV_NULL");
            Class.forName(this.driver);
            // Sits in the same try as Class.forName, so a missing driver class skips the
            // migrations and is only logged.
            JDBCMigrator.runMigrations(this);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
        }
        // A failed connection leaves start by LotStoreConnectionError; this is also where a driver
        // that failed to load shows up.
        getConnection(); // test that we can connect - and open the database
    }

    //shutdown clean up of Derby
    public void shutdown() {
        try {
            // The empty database name with shutdown=true asks Derby to stop its whole system, and
            // that request reports its result by throwing an SQLException. An exception with error
            // code 50000 is dropped; any other error code is logged.
            DriverManager.getConnection("jdbc:derby:;shutdown=true");
        } catch (SQLException ex) {
            if (ex.getErrorCode() != 50000) {
                Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    /**
     * Returns each distinct lot date once, newest first. An SQL error is logged and returns
     * whatever dates were read up to that point, possibly none; a connection failure is thrown to
     * the caller.
     */
    public List<Date> findDates() throws LotStoreConnectionError {
        ArrayList<Date> r = new ArrayList<Date>();
        String sql = "SELECT DISTINCT lot_date FROM lots ORDER BY lot_date DESC";
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = this.getConnection().createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                r.add(rs.getDate("lot_date"));
            }
        } catch (SQLException ex) {
            Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {
                Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
            }
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ex) {
                Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return r;
    }

    /**
     * date must not be null, because its epoch milliseconds are read to build the SQL date. Rows
     * come newest created first, and each goes through loadLot, so a lot already in memory is
     * returned as that same object.
     */
    public List<Lot> findLotsByDate(Date date) throws LotStoreConnectionError {
        ArrayList<Lot> r = new ArrayList<Lot>();
        PreparedStatement prep = null;
        ResultSet rs = null;
        try {
            prep = this.getConnection().prepareStatement("SELECT * FROM lots WHERE lot_date = ? ORDER BY created_at DESC");
            prep.setDate(1, new java.sql.Date(date.getTime()));
            rs = prep.executeQuery();
            while (rs.next()) {
                r.add(loadLot(rs));
            }
        } catch (SQLException ex) {
            Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            if (prep != null) {
                try {
                    prep.close();
                } catch (SQLException ex) {
                    Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return r;
    }

    /**
     * Unlike findLotsByDate, a connection failure here is logged rather than thrown, and the
     * result is then an empty list.
     */
    public List<Lot> findPendingUpload() {
        ArrayList<Lot> r = new ArrayList<Lot>();
        PreparedStatement prep = null;
        ResultSet rs = null;
        try {
            // The separate IS NULL test is needed because a comparison with <> is never true for a
            // NULL column, so never-uploaded rows would otherwise be missed.
            prep = this.getConnection().prepareStatement("SELECT * FROM lots WHERE upload_state <> ? OR upload_state IS NULL");
            prep.setInt(1, 1);
            rs = prep.executeQuery();
            while (rs.next()) {
                r.add(loadLot(rs));
            }
        } catch (SQLException ex) {
            Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
        } catch (LotStoreConnectionError ex) {
            Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            if (prep != null) {
                try {
                    prep.close();
                } catch (SQLException ex) {
                    Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return r;
    }

    /**
     * Anything that is not a JDBCLot is ignored without error. The LOT_DESTROYED event fires only
     * when the DELETE ran without an SQLException.
     */
    public synchronized void destroy(Lot lot) throws LotStoreConnectionError {
        if (!(lot instanceof JDBCLot)) {
            return;
        }
        JDBCLot l = (JDBCLot) lot;
        String sql = "DELETE FROM lots WHERE id = ?";
        PreparedStatement stmt = null;
        try {
            stmt = this.getConnection().prepareStatement(sql);
            stmt.setInt(1, l.getID());
            stmt.execute();
            // A date whose set was never loaded needs no update, because its set will be read from
            // the table later and the deleted row will no longer be there. Freeing the number can
            // lower the next automatic one: with {1,2,3}, destroying lot 3 leaves {1,2}, so the
            // next number is 3 again. A lot number that is not an integer makes Integer.valueOf
            // throw, and the catch ignores it.
            if (autoLotNumbers.containsKey(lot.getDate())) {
                try {
                    autoLotNumbers.get(lot.getDate()).remove(Integer.valueOf(lot.getLotNumber()));
                } catch (Exception e) {
                    // ignore
                }
            }
            fireStoreEvent(LOT_DESTROYED, lot);
        } catch (SQLException ex) {
            Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                    Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    @Override
    public void destroy(List<Lot> lots) throws LotStoreConnectionError {
        for (Lot lot : lots) {
            this.destroy(lot);
        }
    }

    @Override
    public void setLotNumberOffset(int offset) {
        this.lotNumberOffset = offset;
    }

    public int getLotNumberOffset() {
        return this.lotNumberOffset;
    }

    @Override
    public LotFactory getLotFactory() {
        return new JDBCLotFactory(this);
    }
    //
    // internals
    //
    public static final OutputStream DEV_NULL = new OutputStream() {

        // Discards every byte. This lets the field act as a sink for Derby's error stream, which
        // start names by its fully qualified field name.
        @Override
        public void write(int b) {
        }
    };
    private Connection connection = null;

    /**
     * On failure the field stays null, so the next call tries to connect again. The SQLException's
     * stack trace is printed, and callers receive LotStoreConnectionError in its place.
     */
    Connection getConnection() throws LotStoreConnectionError {
        if (this.connection == null) {
            try {
                this.connection = DriverManager.getConnection(this.connectionString);
            } catch (SQLException ex) {
                ex.printStackTrace();
                throw new LotStoreConnectionError("Failed to connect");
            }
        }
        return this.connection;
    }

    //
    // listeners
    //
    private final List<LotStoreListener> listeners = new ArrayList<LotStoreListener>();

    /**
     * contains uses equals, so registering the same listener twice has no further effect.
     */
    public void addLotStoreListener(LotStoreListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLotStoreListener(LotStoreListener listener) {
        listeners.remove(listener);
    }
    /*
     * Fire an event. Use constants.
     */
    private static final int LOT_CREATED = 1;
    private static final int LOT_UPDATED = 2;
    private static final int LOT_DESTROYED = 3;

    /**
     * Walks the list from last to first, so listeners are called in reverse order of registration.
     * A listener that removes itself during its callback does not make the loop skip an unvisited
     * one. Unknown event codes do nothing, and the callbacks run on the calling thread, inside
     * save's lock when save is the caller.
     */
    void fireStoreEvent(int event, Lot lot) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            LotStoreListener l = listeners.get(i);
            switch (event) {
                case LOT_CREATED:
                    l.lotCreated(lot);
                    break;
                case LOT_UPDATED:
                    l.lotUpdated(lot);
                    break;
                case LOT_DESTROYED:
                    l.lotDestroyed(lot);
                    break;
                default:
                    break;
            }
        }
    }
    //
    // Automatic lot numbers
    //
    private final HashMap<Date, HashSet<Integer>> autoLotNumbers = new HashMap<Date, HashSet<Integer>>();

    /**
     * Runs the query only the first time a date is seen. The empty set goes into the map before
     * the query, so a failed query leaves that date with an empty set that is not reloaded. A null
     * date is cached with an empty set and never queried.
     */
    synchronized void loadAutoLotNumbers(Date date) {
        if (!this.autoLotNumbers.containsKey(date)) {
            HashSet<Integer> set = new HashSet<Integer>();
            this.autoLotNumbers.put(date, set);
            ResultSet rs = null;
            PreparedStatement stmt = null;
            try {
                stmt = this.getConnection().prepareStatement("SELECT lot_number FROM lots WHERE lot_date = ? ORDER BY lot_number ASC");
                if (date != null) {
                    stmt.setDate(1, new java.sql.Date(date.getTime()));
                    rs = stmt.executeQuery();
                    try {
                        while (rs.next()) {
                            try {
                                // lot_number is parsed per row, and the inner catch skips only
                                // that row: values "3", "7" and "A1" give the set {3, 7}.
                                set.add(Integer.valueOf(rs.getString(1)));
                            } catch (Exception e) {
                            }
                        }
                    } catch (NumberFormatException ex) {
                    } finally {
                        if (rs != null) {
                            rs.close();
                        }
                    }
                }
            } catch (LotStoreConnectionError ex) {
                Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SQLException ex) {
                Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (SQLException ex) {
                        Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                if (stmt != null) {
                    try {
                        stmt.close();
                    } catch (SQLException ex) {
                        Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
    }

    /**
     * The result is added to the set before returning, so two calls for the same date give
     * different numbers even before either lot is saved. With offset 100: an empty set gives 101;
     * {3, 7} gives 8, which is at or below 100, so 101; {101, 105} gives 106. loadAutoLotNumbers
     * always puts a set for the date, so get never returns null here.
     */
    synchronized int getNextAutoLotNumber(Date date) {
        this.loadAutoLotNumbers(date);
        Integer r;
        if (this.autoLotNumbers.get(date).isEmpty()) {
            r = new Integer(this.lotNumberOffset + 1);
        } else {
            r = Collections.max(this.autoLotNumbers.get(date)) + 1;
            if (r <= this.lotNumberOffset) {
                r = new Integer(this.lotNumberOffset + 1);
            }
        }
        this.autoLotNumbers.get(date).add(r);
        return r.intValue();
    }
    //
    // Lot data
    //

    synchronized void save(JDBCLot lot) {
        PreparedStatement prep = null;
        ResultSet rs = null;
        try {
            // Auto-commit stays off for the whole save, including the readings written for a new
            // lot. The finally block switches it back on, which under JDBC commits the pending
            // work.
            this.getConnection().setAutoCommit(false);
            // An ID of -1 marks a lot that has no row yet; the INSERT asks for the generated key
            // so that the new ID can be read back.
            if (lot.getID() == -1) {
                prep = this.getConnection().prepareStatement("INSERT INTO lots("
                        + "  lot_number,"
                        + "  lot_date,"
                        + "  movement_type,"
                        + "  departure_cph,"
                        + "  read_location_cph,"
                        + "  destination_cph,"
                        + "  head_count,"
                        + "  completed,"
                        + "  upload_state,"
                        + "  departure_keeper_reference,"
                        + "  first_reading_at,"
                        + "  created_at,"
                        + "  lot_reference) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
            } else {
                prep = this.getConnection().prepareStatement("UPDATE lots SET "
                        + "  lot_number = ?,"
                        + "  lot_date = ?,"
                        + "  movement_type = ?,"
                        + "  departure_cph = ?,"
                        + "  read_location_cph = ?,"
                        + "  destination_cph = ?,"
                        + "  head_count = ?,"
                        + "  completed = ?,"
                        + "  upload_state = ?,"
                        + "  departure_keeper_reference = ?,"
                        + "  first_reading_at = ?,"
                        + "  created_at = ?,"
                        + "  lot_reference = ? WHERE id = ?");
            }
            // Parameters 1 to 13 follow the column order of both statements; only the UPDATE takes
            // the ID, as parameter 14.
            prep.setString(1, lot.getLotNumber());
            // A null date is stored as SQL NULL. The lot's time of day is dropped, because only
            // the date part goes in.
            prep.setDate(2, lot.getDate() != null ? new java.sql.Date(lot.getDate().getTime()) : null);
            if (lot.getMovementType() != null) {
                // The movement type is stored as its internal integer code, which loadLot maps
                // back with MovementType.find.
                prep.setInt(3, lot.getMovementType().getInternalType());
            } else {
                prep.setNull(3, Types.INTEGER);
            }
            // The three holdings are stored with toString and parsed back with Holding.forString
            // in loadLot.
            prep.setString(4, lot.getSourceLocation() == null ? null : lot.getSourceLocation().toString());
            prep.setString(5, lot.getReadLocation() == null ? null : lot.getReadLocation().toString());
            prep.setString(6, lot.getDestinationLocation() == null ? null : lot.getDestinationLocation().toString());
            prep.setInt(7, lot.getActualNumberInLot() == null ? 0 : lot.getActualNumberInLot().intValue()); // XXX 0 on null?  Really?!  Why not null db column?
            prep.setBoolean(8, lot.isCompleted());
            if (lot.getUploadState() == null) {
                prep.setNull(9, Types.INTEGER);
            } else {
                prep.setInt(9, lot.getUploadState());
            }
            // Only the keeper's reference is stored; a keeper without a reference is stored as
            // NULL.
            if (lot.getDepartureKeeper() != null && lot.getDepartureKeeper().getReference() != null) {
                prep.setString(10, lot.getDepartureKeeper().getReference());
            } else {
                prep.setNull(10, Types.VARCHAR);
            }
            if (lot.getFirstReadingAt() != null) {
                prep.setTimestamp(11, new Timestamp(lot.getFirstReadingAt().getTime()));
            } else {
                prep.setNull(11, Types.TIMESTAMP);
            }
            if (lot.getCreatedAt() != null) {
                prep.setTimestamp(12, new Timestamp(lot.getCreatedAt().getTime()));
            } else {
                prep.setNull(12, Types.TIMESTAMP);
            }
            prep.setString(13, lot.getLotReference());
            // now any ids and params for updates
            if (lot.getID() != -1) {
                // Only the UPDATE has a fourteenth placeholder, for the WHERE id.
                prep.setInt(14, lot.getID());
            }
            prep.execute();
            if (lot.getID() == -1) {
                // update lot with created IDs
                rs = prep.getGeneratedKeys();
                // If the driver returns no key row, the lot keeps ID -1.
                if (rs.next()) {
                    lot.setID(rs.getInt(1));
                }
                rs.close();
                // update the identity map
                this.identityMap.put(lot.getID(), new WeakReference<JDBCLot>(lot));
                // add listener
                lot.addLotChangeListener(this.listener);
                // fire create event
                this.fireStoreEvent(LOT_CREATED, lot);
                // save outstanding readings
                for (TagReading reading : lot.getReadings()) {
                    // Readings gathered before the lot had an ID are written now, because
                    // addReading needs the ID for the lot_id column.
                    this.addReading(lot, reading);
                }
            } else {
                // An update rewrites only the lot row; its readings are not touched here.
                this.fireStoreEvent(LOT_UPDATED, lot);
            }
        } catch (SQLException ex) {
            Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
        } catch (LotStoreConnectionError ex) {
            Logger.getLogger(JDBCLot.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (prep != null) {
                try {
                    prep.close();
                } catch (SQLException ex) {
                    Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            try {
                // Runs on success and on failure alike, so later statements on the shared
                // connection commit on their own again.
                this.getConnection().setAutoCommit(true);
            } catch (SQLException ex) {
                Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
            } catch (LotStoreConnectionError ex) {
                Logger.getLogger(JDBCLot.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Load a lot either from the identity map or id from data from the reader.
     */
    private synchronized JDBCLot loadLot(ResultSet rs) {
        try {
            // If a live object for this id already exists, it is returned unchanged, and the row's
            // values are ignored along with any in-memory changes that were not saved.
            int id = rs.getInt("id");
            if (this.identityMap.containsKey(id)) {
                JDBCLot r = this.identityMap.get(id).get();
                // The weak reference was cleared, so the lot is rebuilt from the row and the map
                // entry is replaced below.
                if (r != null) {
                    return r;
                }
            }
            JDBCLot l = new JDBCLot(this);
            l.setID(id);
            l.setLoadedDate(rs.getDate("lot_date"));
            l.setLoadedLotNumber(rs.getString("lot_number"));
            // getInt reads a NULL column as 0, so a missing movement type reaches
            // MovementType.find as 0; head_count below behaves the same way.
            MovementType type = MovementType.find(rs.getInt("movement_type")); // int->type
            l.setMovementType(type);
            l.setSourceLocation(Holding.forString(rs.getString("departure_cph")));
            l.setReadLocation(Holding.forString(rs.getString("read_location_cph")));
            l.setDestinationLocation(Holding.forString(rs.getString("destination_cph")));
            l.setActualNumberInLot(rs.getInt("head_count"));
            l.setCompleted(rs.getBoolean("completed"));
            l.setCreatedAt(rs.getTimestamp("created_at"));
            l.setLotReference(rs.getString("lot_reference"));
            try {
                // NULL stays null. A stored upload-in-progress or upload-failed state loads as
                // null, and update-in-progress loads as update-required. Only the in-memory value
                // changes; the row keeps what it had.
                l.setUploadState(rs.getInt("upload_state"));
                if (rs.wasNull()) {
                    l.setUploadState(null);
                } else if (l.getUploadState() == Lot.UPLOAD_STATE_UPLOAD_IN_PROGRESS || l.getUploadState() == Lot.UPLOAD_STATE_UPLOAD_FAILED) {
                    l.setUploadState(null);
                } else if (l.getUploadState() == Lot.UPLOAD_STATE_UPDATE_IN_PROGRESS) {
                    l.setUploadState(Lot.UPLOAD_STATE_UPDATE_REQUIRED);
                }
            } catch (NullPointerException ex) {
                // Any null met while mapping the state leaves the upload state null.
                l.setUploadState(null);
            }
            // add in the identity map
            this.identityMap.put(l.getID(), new WeakReference<JDBCLot>(l));
            // configure
            l.addLotChangeListener(this.listener);
            return l;
        } catch (SQLException ex) {
            Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
            // An SQL error while reading the row gives null rather than an exception.
            return null;
        }
    }

    /**
     * Writes one reading row for the lot's current ID. The type is stored as the enum's ordinal,
     * which loadReadings uses to index TagReadingType.values(), so reordering those constants
     * changes what stored rows mean.
     */
    void addReading(JDBCLot lot, TagReading r) {
        PreparedStatement stmt = null;
        try {
            stmt = this.getConnection().prepareStatement("INSERT INTO tag_readings(lot_id, hex, timestamp, type, reader, antenna_id, rssi, tid) VALUES (?,?,?,?,?,?,?,?)");
            stmt.setInt(1, lot.getID());
            if (r.getTagID() != null) {
                stmt.setString(2, r.getTagID().toHexString());
            } else {
                stmt.setNull(2, Types.VARCHAR);
            }
            if (r.getDate() != null) {
                stmt.setTimestamp(3, new Timestamp(r.getDate().getTime()));
            } else {
                stmt.setNull(3, Types.TIMESTAMP);
            }
            stmt.setInt(4, r.getType().ordinal());
            if (r.getSource() != null) {
                stmt.setString(5, r.getSource().toString());
            } else {
                stmt.setNull(5, Types.VARCHAR);
            }
            if (r.getAntennaID() != null) {
                stmt.setInt(6, r.getAntennaID());
            } else {
                stmt.setNull(6, Types.INTEGER);
            }
            if (r.getRSSI() != null) {
                // RSSI is narrowed to a short before storing, so values outside the short range
                // wrap around: 40000 is stored as -25536.
                stmt.setInt(7, r.getRSSI().shortValue());
            } else {
                stmt.setNull(7, Types.INTEGER);
            }
            if (r.getTID() != null) {
                stmt.setString(8, r.getTID());
            } else {
                stmt.setNull(8, Types.VARCHAR);
            }
            stmt.execute();
        } catch (SQLException ex) {
            Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
        } catch (LotStoreConnectionError ex) {
            Logger.getLogger(JDBCLot.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            closeQuietly(null, stmt);
        }
    }

    /**
     * Removes every stored reading whose lot_id equals this lot's current ID.
     */
    void clearReadings(JDBCLot lot) {
        PreparedStatement stmt = null;
        try {
            stmt = this.getConnection().prepareStatement("DELETE FROM tag_readings WHERE lot_id = ?");
            stmt.setInt(1, lot.getID());
            stmt.execute();
        } catch (SQLException | LotStoreConnectionError ex) {
            Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            closeQuietly(null, stmt);
        }
    }

    /**
     * An unsaved lot (ID -1) gets an empty list without querying. The stored type must be a valid
     * ordinal of TagReadingType. Only EID readings get a tag parsed from hex; other types carry
     * just the timestamp, and the reader, antenna, RSSI and TID columns are not read back.
     */
    List<TagReading> loadReadings(JDBCLot lot) {
        ArrayList<TagReading> r = new ArrayList<TagReading>();
        if (lot.getID() != -1) {
            String sql = "SELECT * FROM tag_readings WHERE lot_id = ? ORDER BY timestamp DESC";
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                stmt = this.getConnection().prepareStatement(sql);
                stmt.setInt(1, lot.getID());
                rs = stmt.executeQuery();
                while (rs.next()) {
                    TagReading.TagReadingType type = TagReading.TagReadingType.values()[rs.getInt("type")];
                    Date timestamp = rs.getTimestamp("timestamp");
                    TagReading reading;
                    if (type == TagReading.TagReadingType.EID) {
                        TagID id = TagFactory.tryParseHex(rs.getString("hex"));
                        reading = new TagReading(id, timestamp);
                    } else {
                        reading = new TagReading(timestamp);
                    }
                    r.add(reading);
                }
            } catch (SQLException ex) {
                Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
            } catch (LotStoreConnectionError ex) {
                Logger.getLogger(JDBCLot.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (SQLException ex) {
                        Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                if (stmt != null) {
                    try {
                        stmt.close();
                    } catch (SQLException ex) {
                        Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
        return r;
    }

    /**
     * oldVal must be a String holding an integer; anything else, null included, is swallowed by
     * the catch and the set stays as it was. With {1, 2, 5}, releasing "5" leaves {1, 2}, so the
     * next automatic number becomes 3.
     */
    synchronized void releaseLotNumber(Object oldVal, Date date) {
        try {
            System.out.println(String.format("Asked to release lot number %s %s", oldVal, date));
            this.loadAutoLotNumbers(date);
            Integer i = Integer.valueOf((String) oldVal);
            this.autoLotNumbers.get(date).remove(i);
        } catch (Exception e) {
        }
    }

    /**
     * Marks a number as taken, so automatic numbering continues above it: with {1, 2}, retaining
     * "10" makes the next number 11. A non-numeric lot number is ignored.
     */
    synchronized void retainLotNumber(String lotNumber, Date date) {
        try {
            this.loadAutoLotNumbers(date);
            this.autoLotNumbers.get(date).add(Integer.valueOf(lotNumber));
        } catch (Exception e) {
        }
    }

    /**
     * Closes the result set before its statement and skips nulls. A failed close is logged, and
     * the other close is still tried.
     */
    private static void closeQuietly(ResultSet rs, Statement stmt) {
        if (rs != null) {
            try {
                rs.close();
            } catch (SQLException ex) {
                Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        if (stmt != null) {
            try {
                stmt.close();
            } catch (SQLException ex) {
                Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    //
    // Address Book
    //
    public List<AddressBookEntry> findAddressBookEntries() {
        // Returns every entry sorted by name; errors are logged and give an empty or partial list.
        ArrayList<AddressBookEntry> entries = new ArrayList<AddressBookEntry>();
        Statement stmt = null;
        ResultSet rs = null;
        try {
            String sql = "SELECT name,cph FROM addresses ORDER BY name ASC";
            stmt = this.getConnection().createStatement();
            System.out.println(stmt);
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                String name = rs.getString("name");
                // The cph text is turned back into a Holding, the reverse of the getCPH value
                // written by createAddressBookEntry.
                Holding h = Holding.forString(rs.getString("cph"));
                entries.add(new AddressBookEntry(h, name));
            }
        } catch (SQLException ex) {
            Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
        } catch (LotStoreConnectionError ex) {
            Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            closeQuietly(rs, stmt);
        }
        return entries;
    }

    public List<AddressBookEntry> findAddressBookEntries(String filter) {
        ArrayList<AddressBookEntry> entries = new ArrayList<AddressBookEntry>();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sql = "SELECT name,cph FROM addresses WHERE name LIKE ? ORDER BY name ASC";
            stmt = this.getConnection().prepareStatement(sql);
            // Prefix match on the name: "Ha" matches "Hall" and "Harris". Any % or _ inside filter
            // also act as LIKE wildcards, and a null filter becomes the pattern "null%".
            stmt.setString(1, filter + "%");
            System.out.println(stmt);
            rs = stmt.executeQuery();
            while (rs.next()) {
                String name = rs.getString("name");
                Holding h = Holding.forString(rs.getString("cph"));
                entries.add(new AddressBookEntry(h, name));
            }
        } catch (SQLException ex) {
            Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
        } catch (LotStoreConnectionError ex) {
            Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            closeQuietly(rs, stmt);
        }
        return entries;
    }

    public void createAddressBookEntry(AddressBookEntry entry) {
        PreparedStatement stmt = null;
        try {                        
            String sql = "INSERT INTO addresses(name, cph) VALUES (?,?)";
            stmt = this.getConnection().prepareStatement(sql);
            stmt.setString(1, entry.getDescription());
            // An entry without a holding gets an empty cph, the same value deleteAddressBookEntry
            // matches on, so such entries can still be deleted.
            stmt.setString(2, entry.getHolding() != null ? entry.getHolding().getCPH() : "");
            stmt.execute();
        } catch (LotStoreConnectionError ex) {
            Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SQLException ex) {
            Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            closeQuietly(null, stmt);
        }
    }

    public void deleteAddressBookEntry(AddressBookEntry entry) {
        PreparedStatement stmt = null;
        try {
            // Every row with the same name and cph is removed, so duplicate entries all go
            // together.
            String sql = "DELETE FROM addresses WHERE name = ? AND cph = ?";
            stmt = this.getConnection().prepareStatement(sql);
            stmt.setString(1, entry.getDescription());
            stmt.setString(2, entry.getHolding() != null ? entry.getHolding().getCPH() : "");
            stmt.execute();
        } catch (LotStoreConnectionError ex) {
            Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SQLException ex) {
            Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            closeQuietly(null, stmt);
        }
    }

    /**
     * reading.getTagID() must not be null, because it is converted to hex without a check.
     */
    public void logRawData(TagReading reading) {
        PreparedStatement stmt = null;
        try {
            String sql = "INSERT INTO raw_data(hex, reader, antenna, rssi, tid, timestamp) VALUES (?, ?, ?, ?, ?, ?)";
            stmt = this.getConnection().prepareStatement(sql);
            stmt.setString(1, reading.getTagID().toHexString());
            if (reading.getSource() != null) {
                stmt.setString(2, reading.getSource().toString());
            } else {
                // A reading with no source is logged with the literal "?" as its reader, not with
                // NULL.
                stmt.setString(2, "?");
            }
            if (reading.getAntennaID() != null) {
                stmt.setInt(3, reading.getAntennaID());
            } else {
                stmt.setNull(3, Types.INTEGER);
            }
            if (reading.getRSSI() != null) {
                stmt.setInt(4, reading.getRSSI().shortValue());
            } else {
                stmt.setNull(4, Types.INTEGER);
            }
            if (reading.getTID() != null) {
                stmt.setString(5, reading.getTID());
            } else {
                stmt.setNull(5, Types.VARCHAR);
            }
            if (reading.getDate() != null) {
                stmt.setTimestamp(6, new Timestamp(reading.getDate().getTime()));
            } else {
                stmt.setNull(6, Types.TIMESTAMP);
            }
            stmt.execute();
        } catch (LotStoreConnectionError ex) {
            Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SQLException ex) {
            Logger.getLogger(JDBCStore.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            closeQuietly(null, stmt);
        }
    }
}
