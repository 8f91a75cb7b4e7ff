/*
 * Carries the lot and the reading just added to it, for change listeners.
 */
package com.zalleto.models;

public class LotReadingAddedEvent {
    public final Lot lot;
    public final TagReading reading;

    public LotReadingAddedEvent(Lot lot, TagReading reading) {
        this.lot = lot;
        this.reading = reading;
    }

}
