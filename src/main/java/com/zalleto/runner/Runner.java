/*
 * Runs one reading session as a Runnable. run() announces the session start, then reads events
 * from the ReadingInputStream until stop() clears the running flag or the stream reports end of
 * data. Tag readings are added to the current lot and announced; each lot event completes the
 * previous lot before the new one becomes current. However the loop ends, the stream is closed,
 * the last lot is completed and the session stop is announced. Listeners are notified newest
 * first, and their exceptions are swallowed.
 */
package com.zalleto.runner;

import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.Lot;
import com.zalleto.models.TagReading;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Runner reads events from its ReadingInputStream, and
 * processes the results. It will invoke listener methods as required.
 * 
 */
public class Runner implements Runnable {

    private ReadingInputStream is = null;
    /**
     * Volatile so that a stop() from another thread is seen by the loop. The flag is checked only
     * between reads, so a blocked read() must return or throw before the session ends.
     */
    private volatile boolean running;
    /**
     * Null until the first lot event; readings before it are announced but added to no lot.
     */
    private Lot currentLot;
    // Event types
    private static final int EVENT_READ_RECEIVED = 1;
    private static final int EVENT_NEW_LOT = 2;
    private static final int EVENT_SESSION_START = 3;
    private static final int EVENT_SESSION_STOP = 4;
    private static final int EVENT_LOT_COMPLETE = 5;
    private static final int EVENT_READ_ERROR = 6;

    /**
     * Creates a runner that reads from the given stream.
     */
    public Runner(ReadingInputStream is) {
        this.is = is;
    }

    /**
     * Loops while the underlying data source has more data. Can be interrupted
     * by calling the stop() method.
     */
    public void run() {
        // Set at the start of run(), so a stop() called before run() begins has no effect.
        running = true;
        fireSessionStart();
        try {
            while (running && !is.eof()) {
                ReadingEvent evt = is.read();
                // An event that is neither a tag reading nor a lot is skipped without any
                // notification.
                if (evt.isTagReading()) {
                    TagReading tr = evt.getTagReading();
                    if (currentLot != null) {
                        currentLot.addReading(tr);
                    }
                    fireReadReceived(tr);
                } else if (evt.isLot()) {
                    if (currentLot != null) {
                        fireLotComplete(currentLot);
                    }
                    currentLot = evt.getLot();
                    fireNewLot(currentLot);
                }
            }
        } catch (InterruptedIOException e) {
        } catch (IOException ex) {
            // Other I/O errors reach listeners as readError with the exception's message; an
            // InterruptedIOException ends the session with no error event.
            fireReadError(ex);
        } finally {
            try {
                // A failing close is ignored so that the lot-complete and session-stop events
                // still fire.
                is.close();
            } catch (IOException e) {
            }
            // Together with the loop, this gives each non-null lot that became current exactly one
            // lotComplete.
            if (currentLot != null) {
                fireLotComplete(currentLot);
            }
            fireSessionStop();
        }
    }

    /**
     * Stops a read thread, if it is running
     */
    public void stop() {
        running = false;
    }
    /**
     * Kept in registration order; fireEvent walks it from the end.
     */
    private final List<ReadEventListener> listeners = new ArrayList<ReadEventListener>();

    public void addReadEventListener(ReadEventListener rel) {
        listeners.add(rel);
    }

    public void removeReadEventListener(ReadEventListener rel) {
        listeners.remove(rel);
    }

    private void fireEvent(int eventType) {
        fireEvent(eventType, null);
    }

    /**
     * Notifies the listeners, most recently added first. Exceptions thrown
     * by a listener are ignored.
     * @param eventType
     * @param args 
     */
    private void fireEvent(int eventType, Object[] args) {
        // Walking backwards lets a listener remove itself during its callback without the next
        // listener being skipped, because only already-visited entries shift.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            // An exception from one listener, including a ClassCastException from a wrong argument
            // type, does not stop the remaining listeners from being notified.
            try {
                ReadEventListener rel = listeners.get(i);
                switch (eventType) {
                    case EVENT_READ_RECEIVED:
                        rel.readReceived((TagReading) args[0]);
                        break;
                    case EVENT_NEW_LOT:
                        rel.newLot((Lot) args[0]);
                        break;
                    case EVENT_SESSION_START:
                        rel.sessionStart();
                        break;
                    case EVENT_SESSION_STOP:
                        rel.sessionStop();
                        break;
                    case EVENT_LOT_COMPLETE:
                        rel.lotComplete((Lot) args[0]);
                        break;
                    case EVENT_READ_ERROR:
                        rel.readError(((Exception) args[0]).getMessage());
                        break;
                }
            } catch (Exception e) {
                // no particular action required.               
            }
        }
    }

    private void fireReadReceived(TagReading r) {
        fireEvent(EVENT_READ_RECEIVED, new Object[]{r});
    }

    private void fireNewLot(Lot l) {
        fireEvent(EVENT_NEW_LOT, new Object[]{l});
    }

    private void fireSessionStart() {
        fireEvent(EVENT_SESSION_START);
    }

    private void fireSessionStop() {
        fireEvent(EVENT_SESSION_STOP);
    }

    private void fireLotComplete(Lot l) {
        fireEvent(EVENT_LOT_COMPLETE, new Object[]{l});
    }

    private void fireReadError(Exception e) {
        fireEvent(EVENT_READ_ERROR, new Object[]{e});
    }
}
