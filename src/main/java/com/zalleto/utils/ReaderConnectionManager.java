/*
 * Connects a list of readers one after another on a single background thread, retrying failed
 * attempts and reporting each step to registered listeners. connectReaders copies the list and
 * starts the thread, whose run method calls connectReader for each reader in order, and
 * connectReader loops over attempts with a counted-down pause between them. When requireAll is
 * set, the first reader that cannot connect closes every reader and ends the run with an aborted
 * event; otherwise failures are counted and the run goes on. cancel sets a volatile flag that both
 * loops check, and a cancelled run also closes all readers and reports aborted.
 */
package com.zalleto.utils;

import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;
import com.zalleto.reader.Reader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReaderConnectionManager implements Runnable {

    private List<ReaderConnectionManagerListener> listeners = new ArrayList<ReaderConnectionManagerListener>();

    /**
     * Attempts already failed for the reader being connected; reset to 0 at the start of each
     * connectReader call.
     */
    private int retryCount = 0;

    /**
     * Retries allowed after the first attempt: 0 gives each reader exactly one try, 2 gives up to
     * three.
     */
    private int retryLimit = 0;

    /**
     * Seconds to wait before each retry, spent as one one-second sleep and one countdown event per
     * second.
     */
    private int retryAfter = 5;

    private boolean requireAll = true;

    /**
     * Set by connectReaders and never cleared, so each manager can run only one connection pass.
     */
    private Thread connectionThread = null;

    private List<Reader> readers = null;

    private int failureCount = 0;

    private int successCount = 0;

    /**
     * Volatile so a cancel issued from another thread is seen by the loop checks on the connection
     * thread.
     */
    private volatile boolean cancelled = false;

    public void cancel() {
        cancelled = true;
    }

    public int getFailureCount() {
        return failureCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setRequireAllReaders(final boolean requireAll) {
        this.requireAll = requireAll;
    }

    public void setRetryLimit(final int retryLimit) {
        this.retryLimit = retryLimit;
    }

    /**
     * Copies the list so later changes by the caller do not affect the pass in progress. Listener
     * callbacks run on the new thread, so listeners need to be added before this call.
     */
    public void connectReaders(final List<Reader> readers) {
        this.readers = new ArrayList<Reader>(readers);
        if (connectionThread != null)
            throw new RuntimeException("!!");
        connectionThread = new Thread(this, "ReaderConnectionManager");
        connectionThread.start();
    }

    /**
     * Closes every reader in the list whether or not it connected, swallowing close failures so
     * one failing reader does not stop the rest being closed.
     */
    private void disconnectReaders(final List<Reader> readers) {
        for (Reader reader : readers)
            try {
                reader.close();
            } catch (final Exception e) {
                // Ignore all errors since we are bailing
            }
    }

    private void cancelConnection() {
        disconnectReaders(readers);
        fireReaderConnectionAborted();
    }

    /**
     * Returns true on the first successful connect. With retryLimit 2: attempt 1 fails (retryCount
     * 1, willRetry true), five one-second sleeps report 5,4,3,2,1, attempt 2 fails (2, true),
     * another pause, attempt 3 fails (3, false) and the loop exits with false. A configuration
     * error returns false at once without retrying, and an interrupt during a pause skips the rest
     * of it.
     */
    private boolean connectReader(final Reader reader) {
        retryCount = 0;
        // Cancellation is only seen here, between attempts; a connect call already in progress is
        // not interrupted.
        while (retryCount <= retryLimit && !cancelled) {

            if (retryCount > 0) {
                try {
                    for (int i = 0; i < retryAfter; i++) {
                        Thread.sleep(1000);
                        fireReaderRetryCountdown(reader, retryAfter - i);
                    }

                } catch (final InterruptedException e) {
                }
            }

            try {
                fireReaderConnecting(reader);
                reader.connect();
                return true;

            } catch (final IOException ex) {
                retryCount++;
                fireReaderConnectionError(reader, ex.getMessage(), retryCount <= retryLimit);

            } catch (final ConnectorConnectionError ex) {
                retryCount++;
                fireReaderConnectionError(reader, ex.getMessage(), retryCount <= retryLimit);

            } catch (final ConnectorConfigurationError ex) {
                fireReaderConfigurationError(reader);
                return false;
            }
        }
        return false;
    }

    public void addReaderConnectionManagerListener(final ReaderConnectionManagerListener listener) {
        listeners.add(listener);
    }

    public void removeReaderConnectionManagerListener(final ReaderConnectionManagerListener listener) {
        listeners.remove(listener);
    }

    public void fireReaderConnecting(final Reader r) {
        final Iterator<ReaderConnectionManagerListener> i = listeners.iterator();
        while (i.hasNext()) {
            i.next().readerConnecting(r);
        }
    }

    public void fireReaderConnected(final Reader r) {
        final Iterator<ReaderConnectionManagerListener> i = listeners.iterator();
        while (i.hasNext()) {
            i.next().readerConnected(r);
        }
    }

    public void fireReaderConfigurationError(final Reader r) {
        final Iterator<ReaderConnectionManagerListener> i = listeners.iterator();
        while (i.hasNext()) {
            i.next().readerConfigurationError(r);
        }
    }

    public void fireReaderConnectionError(final Reader r, final String message, final boolean willRetry) {
        final Iterator<ReaderConnectionManagerListener> i = listeners.iterator();
        while (i.hasNext()) {
            i.next().readerConnectionError(r, message, willRetry);
        }
    }

    public void fireReaderRetryCountdown(final Reader r, final int secs) {
        final Iterator<ReaderConnectionManagerListener> i = listeners.iterator();
        while (i.hasNext()) {
            i.next().readerRetryCountdown(r, secs);
        }
    }

    public void fireReaderConnectionAborted() {
        final Iterator<ReaderConnectionManagerListener> i = listeners.iterator();
        while (i.hasNext()) {
            i.next().readerConnectionAborted();
        }
    }

    public void fireReaderConnectionCompleted() {
        final Iterator<ReaderConnectionManagerListener> i = listeners.iterator();
        while (i.hasNext()) {
            i.next().readerConnectionCompleted();
        }
    }

    /**
     * Runs on the connection thread. The counters are reset first, so getSuccessCount and
     * getFailureCount describe the current pass.
     */
    public void run() {

        successCount = 0;
        failureCount = 0;

        final Iterator<Reader> i = readers.iterator();
        while (!cancelled && i.hasNext()) {
            final Reader reader = i.next();
            if (!connectReader(reader)) {
                failureCount++;
                if (requireAll) {
                    // Closes all readers in the copied list, including ones already connected and
                    // ones not yet tried, then returns without firing the completed event.
                    disconnectReaders(readers);
                    fireReaderConnectionAborted();
                    return;
                }

            } else {
                fireReaderConnected(reader);
                successCount++;
            }
        }

        if (!cancelled)
            fireReaderConnectionCompleted();
        else
            cancelConnection();
    }
}
