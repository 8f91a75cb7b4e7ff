/*
 * Connects its LEDDisplay when a reading session starts and writes the number of each new non-null
 * lot to the display. When the session stops, it forgets the lot and releases the display's port
 * reference. Read, lot-complete and error events are ignored.
 */
package com.zalleto.rled.plugin;

import com.zalleto.models.Lot;
import com.zalleto.models.TagReading;
import com.zalleto.runner.ReadEventListener;

import java.io.IOException;
import java.util.logging.Logger;

/**
 * Shows the number of each new lot on the LED display.
 */
class LEDPluginEventListener implements ReadEventListener {

    private LEDDisplay display = new LEDDisplay();
    private Lot lot;

    public void sessionStart() {
        try {
            display.connect();
        } catch (IOException ex) {
            Logger.getLogger(this.getClass().getName()).warning(
                    "Unable to connect to LED display");
        }
    }

    public void sessionStop() {
        lot = null;
        display.close();
    }

    public void newLot(Lot lot) {
        this.lot = lot;
        if (lot != null) {
            try {
                // Blocks the calling thread for 500 ms before sending; an interrupt cuts the wait
                // short and the lot is still sent.
                Thread.sleep(500);
            } catch (InterruptedException ex) {
            }
            display.setDisplay(lot.getLotNumber(), lot.countReadings());
        }
    }

    public void readReceived(TagReading reading) {
    }

    public void lotComplete(Lot lot) {
    }

    public void readError(String message) {
    }
}
