package com.zalleto.models;

/**
 * A LotFieldChangeEvent represents the various different changes that can
 * occur within the context of a lot. It may be used as a form of change
 * notification.
 */
public class LotFieldChangeEvent {    
    /**
     * Codes for "type", each naming the Lot field that changed. UPLOADED and UPLOAD_STATE are
     * separate codes.
     */
    public static final int DATE = 1;
    public static final int LOT_NUMBER = 2;
    public static final int READ_LOCATION = 3;
    public static final int FROM_LOCATION = 4;
    public static final int TO_LOCATION = 5;
    public static final int MOVEMENT_TYPE = 6;
    public static final int COMPLETED = 7;
    public static final int ACTUAL_NUMBER = 8;
    public static final int UPLOADED = 9;
    public static final int DEPARTURE_KEEPER = 10;
    public static final int DESTINATION_KEEPER = 11;    
    public static final int UPLOAD_STATE = 12;
    public static final int DEPARTURE_KEEPER_FLOCK_NUMBER = 13;
    public static final int DESTINATION_KEEPER_FLOCK_NUMBER = 14;
    public static final int LOT_REFERENCE = 15;

    public final Lot lot;
    public final int type;
    /**
     * Plain Objects; receivers must cast them according to "type". Either may be null.
     */
    public final Object oldVal, newVal;

    public LotFieldChangeEvent(Lot lot, int type, Object oldVal, Object newVal) {
        this.lot = lot;
        this.type = type;
        this.oldVal = oldVal;
        this.newVal = newVal;
    }
}
