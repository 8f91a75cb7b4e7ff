/*
 * Turns read events into LED display updates through a Timer that runs DisplayUpdateTask. CATTLE
 * starts true and nothing here changes it. In that mode each reading's tag ID is queued in buffer,
 * and the task takes one ID per run and shows its number, breed, sex, birth date and age on
 * displays 1 to 3. A new lot blanks those displays, empties the queue and stops the timer. The
 * other branch shows the lot number and reading count only when changed is set. The session hooks
 * connect and release the display and cancel the timer.
 */
package com.zalleto.plugin.tagreaderdisplay;

import com.zalleto.models.LFTagID;
import com.zalleto.models.Lot;
import com.zalleto.models.TagID;
import com.zalleto.models.TagReading;
import com.zalleto.runner.ReadEventListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Logger;

import org.joda.time.DateTime;
import org.joda.time.Days;

class LEDPluginEventListener implements ReadEventListener {

    private LEDDisplay display;
    private Lot lot;
    /**
     * A non-null t makes schedule do nothing, so after sessionStart no task runs until newLot has
     * set t to null.
     */
    private Timer t = null;
    private TimerTask task = null;
    /**
     * Volatile because the event methods set it while the Timer's thread reads and clears it.
     */
    private volatile boolean changed = false;
    private int updateInterval = 200;
    private static boolean CATTLE = true;
    /**
     * A concurrent queue, because readReceived adds on the caller's thread while the Timer thread
     * polls.
     */
    private Queue<TagID> buffer = new LinkedBlockingQueue<>();

    LEDPluginEventListener() {
        display = new LEDDisplay();
    }

    public void setUpdateInterval(int interval) {
        updateInterval = interval;
    }
    
    public int getUpdateInterval() {
        return updateInterval;
    }

    @Override
    public void sessionStart() {
        t = new Timer();
        try {
            // A failed connect is only logged; later writes then return early because the
            // display's stream is unset.
            display.connect();
        } catch (IOException ex) {
            Logger.getLogger(this.getClass().getName()).warning("Unable to connect to LED display");
        }
    }

    @Override
    public void sessionStop() {
        lot = null;
        // Gives back this listener's share of the shared serial port taken in sessionStart.
        display.close();
        if (t != null) {
            t.cancel();
        }
    }

    @Override
    public void newLot(Lot lot) {
        this.lot = lot;
        this.changed = true;
        if (CATTLE) {
            // Blanks displays 1 to 3 on the caller's thread, each write blocking for 200 ms, and
            // drops IDs from the previous lot that were never shown.
            display.displayMessage(1, "");
            display.displayMessage(2, "");
            display.displayMessage(3, "");
            buffer.clear();
            if (t != null) {
                t.cancel();
            }
            t = null;
        }
    }

    @Override
    public void lotComplete(Lot lot) {
    }

    @Override
    public void readReceived(TagReading reading) {
        this.changed = true;
        if (CATTLE) {
            buffer.add(reading.getTagID());
            // Starts the periodic task on the first reading after the timer was cleared.
            this.schedule();
        }
    }

    @Override
    public void readError(String message) {
    }

    private void schedule() {
        if (t == null) {
            t = new Timer();
            task = new DisplayUpdateTask();
            // First run is immediate, then runs repeat every updateInterval ms; one ID is shown
            // per run, and rotate's writes block for about a second, which sets the real pace.
            t.schedule(task, 0, updateInterval);
        }
    }

    private class DisplayUpdateTask extends TimerTask {

        @Override
        public void run() {
            if (CATTLE) {
                this.rotate();
            } else {
                if (changed && lot != null) {
                    changed = false;
                    display.setDisplay(lot.getLotNumber(), lot.countReadings());
                }
            }
        }

        // Shows the next buffered tag's number, breed, sex, birth date and age
        private void rotate() {
            TagID id = buffer.poll();
            if (id != null) {
                String sex = "";
                // Any sex other than MALE, including a missing one, is shown as F.
                if (id.getSex() == LFTagID.Sex.MALE) {
                    sex = "M";
                } else {
                    sex = "F";
                }
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy");
                String breed = "";
                if (id.getBreed() != null) {
                    breed = id.getBreed().getCode();
                }
                // Cuts breed codes to 4 characters to fit the %-4s field, so ABCDE becomes ABCD.
                if (breed.length() > 4) {
                    breed = breed.substring(0, 4);
                }
                int days = 0;
                if (id.getDateOfBirth() != null) {
                    Date today = new Date();
                    // Counts whole days from birth to now; an animal born 30 days ago gives 30.
                    days = Days.daysBetween(new DateTime(id.getDateOfBirth()), new DateTime(today)).getDays();
                }
                String age = "";
                // An age of 10000 days or more, or a negative age from a future birth date, leaves
                // display 3 blank. A missing birth date also leaves it blank.
                if (id.getDateOfBirth() != null && days >= 0 && days < 10000) {
                    age = String.format("<CG>%d days", days);
                }
                String dateOfBirth = id.getDateOfBirth() != null ? dateFormat.format(id.getDateOfBirth()) : "";
                // One preamble and postamble for display 0 wrap the three line messages, which
                // displayMessage sends without their own wrapper because their IDs are not 0.
                display.sendPreamble(0);
                display.displayMessage(1, String.format("<AC><CB>%s", id.decimalString(true)));
                display.displayMessage(2, String.format("<AC><CB>%-4s <CE>%s <CI>%s", breed, sex, dateOfBirth));
                display.displayMessage(3, age);
                display.sendPostamble(0);
            }
            
        }
    }
}
