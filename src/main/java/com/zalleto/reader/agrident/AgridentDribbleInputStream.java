/*
 * Turns each live tag reading queued by the reader's monitor thread into one ReadingEvent,
 * blocking until one arrives; the first read starts the reader's keep-alive thread, and eof always
 * reports false.
 */
package com.zalleto.reader.agrident;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.TagReading;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * Dribble mode InputStream extracting the TagReadings as single events.
 * 
 */
class AgridentDribbleInputStream extends AbstractReadingInputStream implements
		ReadingInputStream {

	private AgridentReader reader;
	private boolean started = false;

	public AgridentDribbleInputStream(AgridentReader reader) {
		this.reader = reader;
	}

	@Override
	public ReadingEvent read() throws IOException {
		if (!started) {
			reader.keepAlive();
			started = true;
		}
		TagReading r;
		try {
			r = reader.nextTagReading();
			// A null reading means the monitor queued its stop marker after a disconnect or
			// failure, so the stream throws instead of returning an event.
			if (r == null) {
				throw new IOException();
			}
			return new ReadingEvent(this, r);
		} catch (InterruptedException ex) {
			throw new InterruptedIOException();
		}
	}

	@Override
	public boolean eof() throws IOException {
		return false;
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}
}
