/*
 * A lot backed by a JDBCStore. Most getters and setters delegate to AbstractLot while holding this
 * object's lock, and readings, lot numbers and saving go through the store. Readings are loaded
 * from the store on first access unless the constructor marked them as already loaded, and each
 * added reading is also written to the store at once. Changing the date of an automatically
 * numbered lot gives it the next automatic number for the new date. Setting a number by hand
 * releases the old number, retains the new one and turns automatic numbering off. The
 * package-private loaded setters skip that bookkeeping.
 */
package com.zalleto.store.jdbc;

import com.zalleto.models.AbstractLot;
import com.zalleto.models.Holding;
import com.zalleto.models.Keeper;
import com.zalleto.models.LotChangeListener;
import com.zalleto.models.MovementType;
import com.zalleto.models.TagReading;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class JDBCLot extends AbstractLot {

    private JDBCStore store;
    /**
     * When false, the first reading accessor replaces the readings list with what the store loads.
     * The factory and the importer pass true.
     */
    private boolean readingsLoaded = false;
    /**
     * Earliest reading date seen by addReading since construction or the last clearReadings;
     * loadReadings does not update it.
     */
    private Date firstReadingAt = null;
    /**
     * True while the number came from the store's automatic sequence. setDate reassigns the number
     * only while this holds.
     */
    private boolean autoLotNumber = true;
    /**
     * Starts at -1. getID and setID are package-private, so only code in this package reads or
     * changes it.
     */
    private int id = -1;
    private List<TagReading> readings;

    public JDBCLot(JDBCStore store, boolean readingsLoaded) {
        this.readings = new ArrayList<TagReading>();
        this.store = store;
        this.readingsLoaded = readingsLoaded;
    }

    public JDBCLot(JDBCStore store) {
        this.readings = new ArrayList<TagReading>();
        this.store = store;
    }

    synchronized int getID() {
        return this.id;
    }

    synchronized void setID(int id) {
        this.id = id;
    }

    @Override
    synchronized public void addReading(TagReading r) {
        // The reading is kept in memory and written to the store in the same call. If readings
        // were never loaded, the list holds only added readings until loadReadings replaces it.
        this.readings.add(r);
        this.store.addReading(this, r);
        Date d1 = r.getDate();
        Date d2 = this.getFirstReadingAt();
        // The new date is taken when none is set yet or when it is earlier. For example, readings
        // at 10:05 and then 10:01 leave 10:01. A reading with a null date never changes the value.
        if (d2 == null && d1 != null) {
            this.firstReadingAt = d1;
        } else if (d1 != null && d2 != null && d1.before(d2)) {
            this.firstReadingAt = d1;
        }

        this.fireLotReadingAdded(r);
    }

    @Override
    synchronized public void clearReadings() {
        // Store rows are cleared before the in-memory list and the first-reading date, and
        // listeners are told last.
        this.store.clearReadings(this);
        this.firstReadingAt = null;
        this.readings.clear();
        this.fireLotReadingsCleared();
    }

    @Override
    synchronized public TagReading[] getReadings() {
        // Each reading accessor loads from the store first, so the first call on an unloaded lot
        // can reach the database.
        this.loadReadings();
        TagReading[] r = new TagReading[this.readings.size()];
        this.readings.toArray(r);
        return r;
    }

    @Override
    synchronized public TagReading getReadingAt(int rowIndex) {
        this.loadReadings();
        // A rowIndex out of range throws IndexOutOfBoundsException from the list.
        return this.readings.get(rowIndex);
    }

    @Override
    synchronized public int countReadings() {
        this.loadReadings();
        return this.readings.size();
    }

    synchronized void loadReadings() {
        // The load runs at most once per instance. Later calls keep the in-memory list, including
        // readings added since.
        if (!this.readingsLoaded) {
            this.readings = this.store.loadReadings(this);
            this.readingsLoaded = true;
        }
    }

    synchronized public Date getFirstReadingAt() {
        return firstReadingAt;
    }

    @Override
    synchronized public boolean containsTimeGapGreaterThan(int ms) {
        return super.containsTimeGapGreaterThan(ms);
    }

    @Override
    synchronized public Integer getActualNumberInLot() {
        return super.getActualNumberInLot();
    }

    @Override
    synchronized public Integer getBuyerInvoiceNumber() {
        return super.getBuyerInvoiceNumber();
    }

    @Override
    synchronized public Date getCreatedAt() {
        return super.getCreatedAt();
    }

    @Override
    synchronized public Date getDate() {
        return super.getDate();
    }

    @Override
    synchronized public Keeper getDepartureKeeper() {
        return super.getDepartureKeeper();
    }

    @Override
    synchronized public String getDepartureKeeperFlockNumber() {
        return super.getDepartureKeeperFlockNumber();
    }

    @Override
    synchronized public Keeper getDestinationKeeper() {
        return super.getDestinationKeeper();
    }

    @Override
    synchronized public String getDestinationKeeperFlockNumber() {
        return super.getDestinationKeeperFlockNumber();
    }

    @Override
    synchronized public Holding getDestinationLocation() {
        return super.getDestinationLocation();
    }

    @Override
    synchronized public Set<String> getFlockNumbers() {
        return super.getFlockNumbers();
    }

    @Override
    synchronized public String getKindDescription() {
        return super.getKindDescription();
    }

    @Override
    synchronized public Holding getLastDestinationLocation() {
        return super.getLastDestinationLocation();
    }

    @Override
    synchronized public Holding getLastReadLocation() {
        return super.getLastReadLocation();
    }

    @Override
    synchronized public String getLotNumber() {
        return super.getLotNumber();
    }

    @Override
    synchronized public String getLotReference() {
        return super.getLotReference();
    }

    @Override
    synchronized public MovementType getMovementType() {
        return super.getMovementType();
    }

    @Override
    synchronized public Holding getReadLocation() {
        return super.getReadLocation();
    }

    @Override
    synchronized public String getSingleFlockNumber() {
        return super.getSingleFlockNumber();
    }

    @Override
    synchronized public Holding getSourceLocation() {
        return super.getSourceLocation();
    }

    @Override
    synchronized public Integer getUploadState() {
        return super.getUploadState();
    }

    @Override
    synchronized public boolean isCompleted() {
        return super.isCompleted();
    }

    @Override
    synchronized public boolean isUploaded() {
        return super.isUploaded();
    }

    @Override
    synchronized public boolean isValid() {
        return super.isValid();
    }

    @Override
    synchronized public void removeLotChangeListener(LotChangeListener lcl) {
        super.removeLotChangeListener(lcl);
    }

    @Override
    synchronized public void setActualNumberInLot(Integer i) {
        super.setActualNumberInLot(i);
    }

    @Override
    synchronized public void setBuyerInvoiceNumber(Integer invoiceNumber) {
        super.setBuyerInvoiceNumber(invoiceNumber);
    }

    @Override
    synchronized public void setCompleted(boolean completed) {
        super.setCompleted(completed);
    }

    @Override
    synchronized public void setCreatedAt(Date createdAt) {
        super.setCreatedAt(createdAt);
    }

    @Override
    synchronized public void setDate(Date date) {
        // The comparison uses the sanitized date, and the same value is passed on to
        // super.setDate.
        date = sanitizeDate(date);
        if (autoLotNumber && !equalCheck(date, this.getDate())) {
            System.out.println(String.format("%s != %s", date, this.getDate()));
            try {
                // The old number is released under the old date before the next number for the new
                // date is drawn. A failing release is ignored, so the date change still goes
                // ahead.
                this.store.releaseLotNumber(this.getLotNumber(), this.getDate());
            } catch (Exception ex) {
                // IGNORED
            }
            int next = this.store.getNextAutoLotNumber(date);
            // The number is zero-padded to four digits, so 7 becomes "0007". setAutoLotNumber
            // keeps automatic numbering on.
            this.setAutoLotNumber(String.format("%04d", next));
        }
        // super.setDate runs last, so getDate above still returned the old date during the
        // release.
        super.setDate(date);
    }

    synchronized void setLoadedDate(Date date) {
        // Sets the date without releasing or drawing a lot number, for values copied from storage
        // or from another store.
        super.setDate(date);
    }

    @Override
    synchronized public void setDepartureKeeper(Keeper k) {
        super.setDepartureKeeper(k);
    }

    @Override
    synchronized public void setDepartureKeeperFlockNumber(String flockNumber) {
        super.setDepartureKeeperFlockNumber(flockNumber);
    }

    @Override
    synchronized public void setDestinationKeeper(Keeper k) {
        super.setDestinationKeeper(k);
    }

    @Override
    synchronized public void setDestinationKeeperFlockNumber(String flockNumber) {
        super.setDestinationKeeperFlockNumber(flockNumber);
    }

    @Override
    synchronized public void setDestinationLocation(Holding destinationLocation) {
        super.setDestinationLocation(destinationLocation);
    }

    @Override
    synchronized public void setKindDescription(String kindDescription) {
        super.setKindDescription(kindDescription);
    }

    @Override
    synchronized public void setLotNumber(String lotNumber) {
        // A changed number is released under the current date, and the new one is retained before
        // automatic numbering is switched off. Setting the same number again makes no store calls.
        if (!equalCheck(lotNumber, this.getLotNumber())) {
            this.store.releaseLotNumber(this.getLotNumber(), this.getDate());
            this.store.retainLotNumber(lotNumber, this.getDate());
            this.autoLotNumber = false;
        }
        super.setLotNumber(lotNumber);
    }

    synchronized void setLoadedLotNumber(String lotNumber) {
        // Marks the number as manual without retaining it in the store, so a later setDate leaves
        // it unchanged.
        this.autoLotNumber = false;
        super.setLotNumber(lotNumber);
    }

    synchronized void setAutoLotNumber(String lotNumber) {
        // setDate calls this after drawing a number, so the next date change replaces the number
        // again.
        this.autoLotNumber = true;
        super.setLotNumber(lotNumber);
    }

    @Override
    synchronized public void setLotReference(String lotReference) {
        super.setLotReference(lotReference);
    }

    @Override
    synchronized public void setMovementType(MovementType movementType) {
        super.setMovementType(movementType);
    }

    @Override
    synchronized public void setReadLocation(Holding readLocation) {
        super.setReadLocation(readLocation);
    }

    @Override
    synchronized public void setSourceLocation(Holding sourceLocation) {
        super.setSourceLocation(sourceLocation);
    }

    @Override
    synchronized public void setUploadState(Integer uploadState) {
        super.setUploadState(uploadState);
    }

    @Override
    synchronized public String toString() {
        return super.toString();
    }

    synchronized public void save() {
        // JDBCStoreLotChangeListener calls this on every field change event for a JDBCLot.
        this.store.save(this);
    }
}
