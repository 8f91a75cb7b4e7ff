package com.zalleto.models;

import java.util.Date;
import java.util.Set;

/**
 * A Lot represents a collection of TagReadings.
 */
public interface Lot {
    /**
     * Values for setUploadState and getUploadState. They start at 1; no constant here stands for
     * 0.
     */
    public static final int UPLOAD_STATE_UPLOADED = 1;
    public static final int UPLOAD_STATE_UPLOAD_FAILED = 2;
    public static final int UPLOAD_STATE_UPLOAD_IN_PROGRESS = 3;
    public static final int UPLOAD_STATE_UPDATE_REQUIRED = 4;
    public static final int UPLOAD_STATE_UPDATE_IN_PROGRESS = 5;

    /**
     * Registered listeners receive the field-change, reading-added and readings-cleared callbacks
     * defined in LotChangeListener.
     */
    public void addLotChangeListener(LotChangeListener l);

    public void removeLotChangeListener(LotChangeListener l);

    public void addReading(TagReading reading);

    public void clearReadings();

    public Date getCreatedAt();

    public Date getDate();

    public Holding getDestinationLocation();

    /**
     * Get the Lot Number of this Lot.
     */
    public String getLotNumber();
    
    public String getLotReference();

    public void setLotReference(String lotReference);

    /**
     * MovementType states which of the read, source and destination locations it requires.
     */
    public MovementType getMovementType();

    public TagReading[] getReadings();

    public TagReading getReadingAt(int number);

    public int countReadings();

    public Date getFirstReadingAt();

    public Holding getSourceLocation();

    public void setCreatedAt(Date createdAt);    

    public void setDate(Date date);

    public void setDestinationLocation(Holding locn);

    public void setLotNumber(String lotNumber);

    public void setMovementType(MovementType mt);

    public void setSourceLocation(Holding locn);

    public void setReadLocation(Holding locn);

    /**
     * Set whether or not this Lot has been "completed" (finished)
     * @param completed
     */
    public void setCompleted(boolean completed);

    /**
     * The state is an Integer, so the signature accepts null as well as the UPLOAD_STATE
     * constants.
     */
    public void setUploadState(Integer state);

    public void setActualNumberInLot(Integer actualNumberInLot);

    /**
     * Flock numbers are Strings here, while Keeper.getFlockNumber returns an int.
     */
    public void setDepartureKeeperFlockNumber(String departureKeeperFlockNumber);

    public void setDestinationKeeperFlockNumber(String destinationKeeperFlockNumber);

    /**
     * Has this Lot already been completed (finished)
     * @return
     */
    public boolean isCompleted();

    /** Has this Lot been uploaded? */
    public boolean isUploaded();

    public boolean isValid();

    public Holding getReadLocation();

    public Integer getActualNumberInLot();

    /**
     * Returns the current upload state.
     */
    public Integer getUploadState();

    /**
     * Test for the existence of a gap between successive readings
     * above a threshold given in seconds.
     * @param thresholdSeconds
     * @return
     */
    public boolean containsTimeGapGreaterThan(int thresholdSeconds);

    /**
     * Returns a list of flock numbers associated with this lot.
     */
    public Set<String> getFlockNumbers();

    /**
     * Returns the single flock to which this lot pertains, if any.
     * @return
     */
    public String getSingleFlockNumber();

    /**
     * Returns the departure keeper flock number assigned to this lot.
     * @return
     */
    public String getDepartureKeeperFlockNumber();

    /**
     * Returns the destination keeper flock number assigned to this lot.
     * @return
     */
    public String getDestinationKeeperFlockNumber();

    /**
     * Returns the buyer invoice number.
     * @return
     */
    public Integer getBuyerInvoiceNumber();

    public void setBuyerInvoiceNumber(Integer invoiceNumber);

    /**
     * Returns the last destination location.
     */
    public Holding getLastDestinationLocation();

    public Keeper getDepartureKeeper();

    public Keeper getDestinationKeeper();

    public void setDepartureKeeper(Keeper keeper);    

    /**
     * Returns the last read location.
     */
    public Holding getLastReadLocation();

    public void setKindDescription(String description);

    public String getKindDescription();

    public Date getArrivalDate();

    public void setArrivalDate(Date arrivalDate);

    public Date getDepartureDate();

    public void setDepartureDate(Date departureDate);

    public Integer getSpecies();

    public void setSpecies(Integer species);
}
