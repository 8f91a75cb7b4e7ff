/*
 * Prints runner events to the console as green ANSI-marked lines. newLot remembers the lot so that
 * readReceived can number each tag line with that lot's reading count, so a lot must arrive before
 * the first reading.
 */
package com.zalleto.desktop.lite;

import com.zalleto.models.Lot;
import com.zalleto.models.TagID;
import com.zalleto.models.TagReading;
import com.zalleto.runner.ReadEventListener;

public class LiteReadEventListener implements ReadEventListener {

    /**
     * Lot most recently received by newLot, read when numbering each reading.
     */
    private Lot lot;
    
    @Override
    public void sessionStart() {
        printSuccess("Session started");
    }

    @Override
    public void sessionStop() {
        printSuccess("Session stopped");
    }

    @Override
    public void newLot(Lot lot) {
        this.lot = lot;
        printSuccess(String.format("New lot received: %s", lot.getLotNumber()));
    }

    @Override
    public void readReceived(TagReading reading) {
        TagID id = reading.getTagID();
        // The tag id is printed via decimalString(true) after the remembered lot's current reading
        // count.
        printSuccess(String.format("%d. %s", lot.countReadings(), id.decimalString(true)));
    }

    @Override
    public void readError(String message) {
    }

    @Override
    public void lotComplete(Lot lot) {
        printSuccess(String.format("Lot %s completed with %d reads", lot.getLotNumber(), lot.countReadings()));
    }

    // ANSI escapes: bold, colour, reset
    static private void printSuccess(String message) {
        System.out.println(String.format("%s%s*%s %s", "\u001b[1m", "\u001b[0;32m", "\u001b[0m", message));
    }

    static private void printError(String message) {
        // Same layout as printSuccess but with the red colour code.
        System.out.println(String.format("%s%s*%s %s", "\u001b[1m", "\u001b[0;31m", "\u001b[0m", message));
    }
    
}
