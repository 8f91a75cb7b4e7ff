/*
 * Receives the events a reader connection manager fires as it connects readers, one method per
 * event.
 */
package com.zalleto.utils;

import com.zalleto.reader.Reader;

public interface ReaderConnectionManagerListener {

    public void readerConnecting(final Reader r);

    public void readerConnected(final Reader r);

    public void readerConfigurationError(final Reader r);

    /**
     * willRetry is false when this failure used up the retry limit.
     */
    public void readerConnectionError(final Reader r, String message, final boolean willRetry);

    public void readerRetryCountdown(final Reader r, final int secs);

    public void readerConnectionAborted();

    public void readerConnectionCompleted();
}
