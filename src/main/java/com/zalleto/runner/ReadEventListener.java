package com.zalleto.runner;

import com.zalleto.models.Lot;
import com.zalleto.models.TagReading;

/**
 * A listener for lot and read events - the Runner fire these events. The
 * methods of this interface use the listener model to communicate back to the
 * UI - the UI needs to implement these methods to display information read from
 * tags.
 */
public interface ReadEventListener {

    /**
     * Runner sends sessionStart before any other event of a run and sessionStop after all of them,
     * even after a read error.
     */
    void sessionStart();

    void sessionStop();

    void newLot(Lot lot);

    void readReceived(TagReading reading);

    void lotComplete(Lot lot);

    void readError(String message);
}
