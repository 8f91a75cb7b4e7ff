/*
 * Read-event listener that mirrors the current lot on the LED display. A session opens the
 * display's port reference at the start and closes it at the end, and each new lot or tag reading
 * rewrites the lot number and reading count.
 */
package com.zalleto.led.plugin;

import com.zalleto.models.Lot;
import com.zalleto.models.TagReading;
import com.zalleto.runner.ReadEventListener;

import java.io.IOException;
import java.util.logging.Logger;

class LEDPluginEventListener implements ReadEventListener {

    private LEDDisplay display;

    LEDPluginEventListener() {
        this.display = new LEDDisplay();
    }

    private Lot lot;

    public void sessionStart() {
        System.out.println("session start");
        try {
            display.connect();
        }
        catch (IOException ex) {
            Logger.getLogger(getClass().getName()).warning("Unable to connect to LED display");
        }
    }

    public void sessionStop() {
        lot = null;
        display.close();
    }    

    public void newLot(Lot lot) {
        this.lot = lot;

        // Sleep for a short time before updating the display
        try {
            // An interrupt is swallowed and the display is still updated.
            Thread.sleep(500);    
        } catch (InterruptedException ex) {
        }

        if (lot != null)
        {
            display.setDisplay(lot.getLotNumber(), lot.countReadings());            
        }
    }

    public void readReceived(TagReading reading) {
        if (lot != null)
        {
            // Readings that arrive before a session's first newLot, or after sessionStop, are not
            // shown because lot is null.
            display.setDisplay(lot.getLotNumber(), lot.countReadings());
        }
    }    

    public void lotComplete(Lot lot) {
    }

    public void readError(String message) {
    }
}
