package com.zalleto.store.sqlite;

import com.zalleto.models.DefaultLot;
import com.zalleto.models.TagReading;

import java.util.Calendar;
import java.util.Date;

/**
 * A lot backed by SqliteStore whose readings are fetched from the store on first access.
 */
public class SqliteLot extends DefaultLot {

    int rowId = -1;
    SqliteStore store;

    /*True while the lot is being loaded from the database*/
    boolean loading = true;
    
    /*Tag readings are loaded lazily on first access*/
    boolean loadingReadings = false;
    boolean readingsLoaded = false;

    private Date firstReadingAt = null;
    private Date createdAt = new Date();

    /*Tracking Auto Lot Number*/
    private boolean autoLotNumber = false;

    boolean hasAutoLotNumber() {
        return autoLotNumber;
    }

    /**
     * Used for store-assigned numbers. It bypasses the override below, so the lot is marked
     * auto-numbered.
     */
    void internalSetLotNumber(String lotNumber) {
        autoLotNumber = true;
        super.setLotNumber(lotNumber);
    }

    @Override
    public void setLotNumber(String lotNumber) {
        // Setting the same number keeps the auto flag. Any different number clears it.
        if (!equalCheck(lotNumber, getLotNumber()))
            autoLotNumber = false;
        super.setLotNumber(lotNumber);
    }

    @Override
    public void setDate(Date date) {
        // Stored dates are truncated to midnight in the default time zone. For example,
        // 14:35:20.500 becomes 00:00:00.000 on the same day. A null date stays null.
        Date d = date == null ? null : extractDate(date);
        super.setDate(d);
    }

    private Date extractDate(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    @Override
    public void addReading(TagReading r) {
        super.addReading(r);
        // Only the first reading added sets this, even if a later reading has an earlier date.
        if (this.firstReadingAt == null) {
            this.firstReadingAt = r.getDate();
        }
    }

    @Override
    public void clearReadings() {
        // Marked loaded, so later access does not bring the stored readings back.
        readingsLoaded = true;
        firstReadingAt = null;
        super.clearReadings();
    }
    
    @Override
    public int countReadings() {
        loadReadings();
        return super.countReadings();
    }
    
    @Override
    public TagReading getReadingAt(int index) {
        loadReadings();
        return super.getReadingAt(index);
    }

    @Override
    public TagReading[] getReadings() {
        loadReadings();
        return super.getReadings(); 
    }

    public void setFirstReadingAt(Date timestamp) {
        this.firstReadingAt = timestamp;
    }

    @Override
    public Date getFirstReadingAt() {
        return firstReadingAt;
    }

    @Override
    public void setCreatedAt(Date time) {
        this.createdAt = time;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    private void loadReadings() {
        // The loadingReadings guard stops re-entry while the store fills this lot. If
        // store.loadReadings throws, loadingReadings stays true and loading is never retried.
        if (!readingsLoaded && !loadingReadings) {
            loadingReadings = true;
            store.loadReadings(this);
            loadingReadings = false;
            readingsLoaded = true;
        }
    }

    /*Do not fire changed event if object loading from database */
    @Override
    protected void fireLotFieldChanged(int type, Object oldVal, Object newVal) {
        // loading starts true, so no field events fire until it is cleared.
        if (loading)
            return;
        super.fireLotFieldChanged(type, oldVal, newVal);
    }

    @Override
    protected void fireLotReadingAdded(TagReading tr) {
        // Readings added during the lazy load fire no added events.
        if(loadingReadings)
            return;
        super.fireLotReadingAdded(tr);
    }

    @Override
    protected void fireLotReadingsCleared() {
        super.fireLotReadingsCleared();
    }


}
