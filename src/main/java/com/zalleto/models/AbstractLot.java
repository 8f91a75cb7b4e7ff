/*
 * Holds a lot's descriptive fields and tells registered LotChangeListeners when most of them
 * change, while the readings themselves come from subclasses through getReadings and
 * countReadings. The derived queries here (flock numbers, last destination and read locations,
 * time gaps) scan those readings. Each notifying setter compares the old and new value with
 * equalCheck and fires a LotFieldChangeEvent carrying both, but only on a real change. A few
 * setters assign silently with no event. The listener list is shared state, and it is guarded by
 * synchronizing on the list itself.
 */
package com.zalleto.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractLot implements Lot {
    
    private String lotReference = null;
    /**
     * Set to the construction time; setCreatedAt replaces it without firing an event.
     */
    private Date createdAt = new Date();
    private Date date = null;
    /**
     * isValid calls length() on this field, so it must not be null when isValid runs; starting
     * empty keeps a new lot invalid rather than failing.
     */
    private String lotNumber = "";
    private MovementType movementType = null;
    private String kindDescription = "";
    private Holding readLocation = null;
    private Holding sourceLocation = null;
    private Holding destinationLocation = null;
    private String departureKeeperFlockNumber = null;
    private String destinationKeeperFlockNumber = null;
    private Integer buyerInvoiceNumber = null; // using Integer to allow null values
    private Integer actualNumberInLot = null;
    private boolean isCompleted = false;
    /**
     * Null means no upload state has been set, and isUploaded treats null as not uploaded.
     */
    private Integer uploadState = null;
    
    private Keeper departureKeeper = null;
    private Keeper destinationKeeper = null;
    private Date departureDate = null;
    private Date arrivalDate = null;
    private Integer species = null;
    private Keeper keeper;

    /**
     * A listener that is already registered is not added again, so each one is notified at most
     * once per event.
     */
    public void addLotChangeListener(LotChangeListener lcl) {
        synchronized(listeners) {
            if (!listeners.contains(lcl)) listeners.add(lcl);
        }
    }
    public String getLotReference() {
        return lotReference;
    }

    public void setLotReference(String lotReference) {
        String oldLotReference = getLotReference();
        if (!equalCheck(lotReference, oldLotReference)) {
            this.lotReference = lotReference;
            fireLotFieldChanged(LotFieldChangeEvent.LOT_REFERENCE, oldLotReference, getLotReference());
        }
    }
        
    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getDate() {
        return date;
    }

    public Holding getDestinationLocation() {
        return destinationLocation;
    }

    public String getLotNumber() {
        return lotNumber;
    }
        
    public String toString() {
        return getLotNumber();    
    }

    public MovementType getMovementType() {
        return movementType;
    }

    public Holding getReadLocation() {
        return readLocation;
    }

    public Holding getSourceLocation() {
        return sourceLocation;
    }
    
    public Integer getActualNumberInLot() {
        return actualNumberInLot;
    }

    public Keeper getDepartureKeeper() {
        return departureKeeper;
    }

    public Keeper getDestinationKeeper() {
        return destinationKeeper;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public boolean isUploaded() {
        return uploadState!=null&&uploadState==Lot.UPLOAD_STATE_UPLOADED;
    }
    
    public Integer getUploadState() {
        return uploadState;
    }

    /**
     * Every check runs even after one fails. The else-if chain stops at the first required
     * location that is missing or invalid, and since that already makes the lot invalid, the
     * result matches checking each required location. With no movement type, no location is
     * checked at all.
     */
    public boolean isValid() {
        boolean valid = true;
        if (lotNumber.length() == 0) valid = false;
        if (movementType == null) valid = false;
        else if (movementType.isDestinationLocationRequired() && (destinationLocation == null||!destinationLocation.isValid())) valid = false;
        else if (movementType.isSourceLocationRequired() && (sourceLocation == null||!sourceLocation.isValid())) valid = false;
        else if (movementType.isReadLocationRequired() && (readLocation == null||!readLocation.isValid())) valid = false;
        if (date == null) valid = false;
        if (actualNumberInLot == null) valid = false;
        return valid;
    }
    
    /**
     * Removing a listener that was never registered does nothing.
     */
    public void removeLotChangeListener(LotChangeListener lcl) {
        synchronized(listeners) {
            listeners.remove(lcl);
        }
    }
    /**
     * Booleans are compared directly, so an event fires only when the flag actually flips.
     */
    public void setCompleted(boolean completed) {
        boolean wasCompleted = isCompleted;
        if (wasCompleted != completed) {
            isCompleted = completed;
            fireLotFieldChanged(LotFieldChangeEvent.COMPLETED, wasCompleted, completed);
        }
    }

    public void setUploadState(Integer uploadState) {
        Integer previousUploadState = this.uploadState;
        if (!equalCheck(uploadState, previousUploadState)) {
            this.uploadState = uploadState;
            fireLotFieldChanged(LotFieldChangeEvent.UPLOAD_STATE, previousUploadState, uploadState);
        }
    }
    
    /**
     * Assigns without comparison and fires no event, unlike the setters around it.
     */
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setDate(Date date) {
        // The time of day is stripped before the comparison, so setting another time on the same
        // day fires no event and keeps the stored value.
        date = sanitizeDate(date);
        Date oldDate = getDate();
        if (!equalCheck(date, oldDate)) {
            this.date = date;
            fireLotFieldChanged(LotFieldChangeEvent.DATE, oldDate, getDate()); // use setSanitized Date here
        }
    }

    /**
     * Keeps only the calendar day in the JVM's default time zone: for example, 14:35:12.250 on a
     * given day becomes 00:00:00.000 that same day. The result is a new Date, the argument itself
     * is left unchanged, and null maps to null.
     */
    protected Date sanitizeDate(Date date) {
        // Remove time component of Date
        if (date != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTime();
        } else {
            return null;
        }        
    }

    public void setDestinationLocation(Holding destinationLocation) {
        Holding oldDestinationLocation = getDestinationLocation();
        if (!equalCheck(destinationLocation, oldDestinationLocation)) {
            this.destinationLocation = destinationLocation;
            fireLotFieldChanged(LotFieldChangeEvent.TO_LOCATION, oldDestinationLocation, getDestinationLocation());
        }
    }

    public void setLotNumber(String lotNumber) {
        String oldLotNumber = getLotNumber();
        if (!equalCheck(lotNumber, oldLotNumber)) {
            this.lotNumber = lotNumber;
            fireLotFieldChanged(LotFieldChangeEvent.LOT_NUMBER, oldLotNumber, getLotNumber());
        }    
    }

    public void setMovementType(MovementType movementType) {
        MovementType oldMovementType = getMovementType();
        if (!equalCheck(movementType, oldMovementType)) {
            this.movementType = movementType;
            fireLotFieldChanged(LotFieldChangeEvent.MOVEMENT_TYPE, oldMovementType, getMovementType());
        }
    }

    public void setReadLocation(Holding readLocation) {
        Holding oldReadLocation = getReadLocation();
        if (!equalCheck(readLocation, oldReadLocation)) {
            this.readLocation = readLocation;
            fireLotFieldChanged(LotFieldChangeEvent.READ_LOCATION, oldReadLocation, getReadLocation());
        }
    }

    public void setSourceLocation(Holding sourceLocation) {
        Holding oldSourceLocation = getSourceLocation();
        if (!equalCheck(sourceLocation, oldSourceLocation)) {
            this.sourceLocation = sourceLocation;
            fireLotFieldChanged(LotFieldChangeEvent.FROM_LOCATION, oldSourceLocation, getSourceLocation());
        }
    }

    public void setActualNumberInLot(Integer i) {
        Integer oldNumber = getActualNumberInLot();
        if (!equalCheck(oldNumber, i)) {
            actualNumberInLot = i;
            fireLotFieldChanged(LotFieldChangeEvent.ACTUAL_NUMBER, oldNumber, getActualNumberInLot());
        }
    }
    
    public void setDestinationKeeper(Keeper k) {
        Keeper oldKeeper = getDestinationKeeper();
        if (!equalCheck(oldKeeper, k)) {
            destinationKeeper = k;
            fireLotFieldChanged(LotFieldChangeEvent.DESTINATION_KEEPER, oldKeeper, getDestinationKeeper());
        }
    }

    public void setDepartureKeeper(Keeper k) {
        Keeper oldKeeper = getDepartureKeeper();
        if (!equalCheck(oldKeeper, k)) {
            departureKeeper = k;
            fireLotFieldChanged(LotFieldChangeEvent.DEPARTURE_KEEPER, oldKeeper, getDepartureKeeper());
        }
    }
    public void setDepartureKeeperFlockNumber(String flockNumber) {
        String oldFlockNumber = getDepartureKeeperFlockNumber();
        if (!equalCheck(flockNumber, oldFlockNumber)) {
            departureKeeperFlockNumber = flockNumber;
            fireLotFieldChanged(LotFieldChangeEvent.DEPARTURE_KEEPER_FLOCK_NUMBER, oldFlockNumber, getDepartureKeeperFlockNumber());        
        }
    }
    public void setDestinationKeeperFlockNumber(String flockNumber) {
        String oldFlockNumber = getDestinationKeeperFlockNumber();
        if (!equalCheck(flockNumber, oldFlockNumber)) {
            destinationKeeperFlockNumber = flockNumber;
            fireLotFieldChanged(LotFieldChangeEvent.DESTINATION_KEEPER_FLOCK_NUMBER, oldFlockNumber, getDestinationKeeperFlockNumber());        
        }    
    }

    public String getDepartureKeeperFlockNumber() {
        return departureKeeperFlockNumber;
    }
    public String getDestinationKeeperFlockNumber() {
        return destinationKeeperFlockNumber;
    }

    public Integer getBuyerInvoiceNumber() {
        return buyerInvoiceNumber;
    }
    
    /**
     * Unlike the location and keeper setters, the kind description, departure and arrival date,
     * species and buyer invoice setters fire no LotFieldChangeEvent, so listeners never learn of
     * these changes.
     */
    public void setKindDescription(String kindDescription) {
        this.kindDescription = kindDescription;
    }
    
    public String getKindDescription() {
        return kindDescription;
    }

    public void setDepartureDate(Date d) {
        departureDate = d;
    }
    
    public Date getDepartureDate() {
        return departureDate;
    }
    
    public void setArrivalDate(Date d) {
        arrivalDate = d;
    }
    
    public Date getArrivalDate() {
        return arrivalDate;
    }

    public Integer getSpecies() {
        return species;
    }

    public void setSpecies(Integer s) {
        species = s;
    }
    
    /**
     * Null-safe equality: two nulls are equal, a single null is unequal, and otherwise the left
     * value's equals decides.
     */
    protected boolean equalCheck(Object l, Object r) {
         if (l==null&&r==null) return true;
         else if (l!=null&&r!=null) return l.equals(r);
         return false;
     }
    
    /**
     * Sorts the array from getReadings by date, then compares each neighbouring pair. For example,
     * readings at 0, 5000 and 12000 ms with ms=6000 give true, because 12000-5000=7000. A gap of
     * exactly ms does not count, and fewer than two readings give false. Every reading must have a
     * date here, because both the comparator and the subtraction dereference it.
     */
    public boolean containsTimeGapGreaterThan(int ms) {
        TagReading[] r = getReadings();
        // Ensure sorted (could be reading capture order for example)
        Arrays.sort(r, new Comparator<TagReading>() {
            public int compare(TagReading o1, TagReading o2) {
                return o1.getDate().compareTo(o2.getDate());
            }
        });
        TagReading l = null;
        for (TagReading reading : r) {
            if (l != null && reading.getDate().getTime() - l.getDate().getTime()  > ms) {
                return true;
            }
            l = reading;
        }
        return false;
    }
    
    /**
     * Collects the distinct non-null flock numbers from the readings' tag IDs in first-seen order,
     * skipping readings whose tag has none.
     */
    public Set<String> getFlockNumbers() {
        LinkedHashSet<String> flockNumbers = new LinkedHashSet<>();
        for (TagReading r : getReadings()) {
            String f = r.getTagID().getFlockNumber();
            if (f != null) flockNumbers.add(f);
        }
        return flockNumbers;
    }
    /**
     * A flock number is returned only when exactly one distinct value exists; no values, or
     * several, give null.
     */
    public String getSingleFlockNumber() {
        Set<String> flockNumbers = getFlockNumbers();
        if (flockNumbers.size()==1) {
            // the first reading may have no flock number, so take it from the set
            return flockNumbers.iterator().next();
        }
        return null;
    }
    
    /**
     * Distinct non-null last destinations across the readings, in first-seen order;
     * getLastDestinationLocation uses the order as its tie order.
     */
    private Set<Holding> getLastDestinationLocations() {
        LinkedHashSet<Holding> holdings = new LinkedHashSet<>();
        for (TagReading r : getReadings()) {
            Holding h = r.getLastDestination();
            if (h != null) holdings.add(h);
        }
        return holdings;
    }
    /**
     * If the readings name exactly one destination, it is returned even when only one reading
     * names it. Otherwise a destination wins if its count reaches 60% of countReadings(), which
     * also counts readings with no destination. For example, 6 A and 4 B out of 10 return A, while
     * 5 A, 3 B and 2 none return null. At most one holding can reach 60%, and no readings give
     * null.
     */
    public Holding getLastDestinationLocation() {
        Set<Holding> holdings = getLastDestinationLocations();
        if (holdings.size()==1) {
            return holdings.iterator().next();
        } else { // find one shown by at least 60% of reads
            Map<Holding, Integer> counts = new HashMap<>();
            for (TagReading r : getReadings()) {
                Holding h = r.getLastDestination();
                if (h != null) {
                    Integer i = new Integer(0);
                    if (counts.containsKey(h)) i = counts.get(h);
                    counts.put(h, i+1);
                }
            }
            for (Holding h : holdings) {
                if (counts.containsKey(h)) {
                    if (counts.get(h)>=0.6*countReadings()) {
                        return h; // 60% of reads show this location
                    }
                }
            }
        }
        return null;
    }
    
    private Set<Holding> getLastReadLocations() {
        LinkedHashSet<Holding> holdings = new LinkedHashSet<>();
        for (TagReading r : getReadings()) {
            Holding h = r.getLastReadLocation();
            if (h != null) holdings.add(h);
        }
        return holdings;
    }

    /**
     * Applies the same single-value-or-60% rule as getLastDestinationLocation, this time to each
     * reading's last read location.
     */
    public Holding getLastReadLocation() {    
        Set<Holding> holdings = getLastReadLocations();
        if (holdings.size()==1) {
            return holdings.iterator().next();
        } else { // find one shown by at least 60% of reads
            Map<Holding, Integer> counts = new HashMap<>();
            for (TagReading r : getReadings()) {
                Holding h = r.getLastReadLocation();
                if (h != null) {
                    Integer i = new Integer(0);
                    if (counts.containsKey(h)) i = counts.get(h);
                    counts.put(h, i+1);
                }
            }
            for (Holding h : holdings) {
                if (counts.containsKey(h)) {
                    if (counts.get(h)>=0.6*countReadings()) {
                        return h; // 60% of reads show this location
                    } 
                }
            }
        }
        return null;
    }
    
    public void setBuyerInvoiceNumber(Integer invoiceNumber) {
        this.buyerInvoiceNumber = invoiceNumber;
    }
    
    /**
     * Used by the add, remove and fire methods, all of which synchronize on this list; a thread
     * that registers a listener during a notification waits until that notification finishes.
     */
    private final List<LotChangeListener> listeners = new ArrayList<>();
    
    private static final Logger logger = Logger.getLogger(AbstractLot.class.getName());
    
    /**
     * Builds a single event object and hands the same instance to every listener.
     */
    protected void fireLotFieldChanged(int type, Object oldVal, Object newVal) {        
        LotFieldChangeEvent evt = new LotFieldChangeEvent(this, type, oldVal, newVal);
        synchronized(listeners) {
            // Walking from the last index to the first lets a listener remove itself during its
            // own callback on this thread (the lock is reentrant) without an index error or
            // ConcurrentModificationException. As a result, listeners hear events in reverse
            // registration order.
            for (int i=listeners.size()-1;i>=0;i--) {
                try {
                    listeners.get(i).lotFieldChanged(evt);
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, null, ex);
                }
            }
        }
    }
    
    /**
     * Follows the same delivery order and exception handling as fireLotFieldChanged, for a reading
     * that has just been added.
     */
    protected void fireLotReadingAdded(TagReading tr) {
        LotReadingAddedEvent evt = new LotReadingAddedEvent(this, tr);
        synchronized(listeners) {
            for (int i=listeners.size()-1;i>=0;i--) {
                try {
                    listeners.get(i).lotReadingAdded(evt);
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, null, ex);
                }
            }
        }
    }
    
    /**
     * Follows the same delivery order and exception handling as fireLotFieldChanged, after all
     * readings have been removed.
     */
    protected void fireLotReadingsCleared() {
        LotReadingsClearedEvent evt = new LotReadingsClearedEvent(this);
        synchronized(listeners) {
            for (int i=listeners.size()-1;i>=0;i--) {
                try {
                    listeners.get(i).lotReadingsCleared(evt);
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, null, ex);
                }
            }
        }
    }
    
}
