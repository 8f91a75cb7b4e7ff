package com.zalleto.io;

import com.zalleto.models.Lot;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Date;
import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Provides a means for asynchronously generating manual reading events.
 * 
 * Events are queued by clients and handed out by read(), which blocks until
 * one is available.
 */
public class ManualReadingInputStream extends AbstractReadingInputStream {
	private BlockingQueue<ReadingEvent> readingEvents = new LinkedBlockingQueue<ReadingEvent>();
	private Timer timer = new Timer();

	/**
	 * Inserts a lot break, using the existing LotFactory instance.
	 * 
	 * Clients should use this to begin the insertion of a new set of readings.
	 */
	public void newLot() {
		// The lot is stamped with the time the break is queued, not the time it is read.
		Lot lot = getLotFactory().getNewLot();
		lot.setDate(new Date());
		// offer() on an unbounded LinkedBlockingQueue always succeeds, so no event is dropped
		// here.
		readingEvents.offer(new ReadingEvent(this, lot));
	}
	
	/**
	 * Read next reading event.
	 * 
	 * As insertions are scheduled non-deterministically, this method will block
	 * until a reading event is available on a LinkedBlockingQueue.
	 * 
	 * @throws InterruptedIOException If the thread is subsequently interrupted
	 */
	@Override
	public ReadingEvent read() throws IOException {
		try {
			// newLot() may run on any thread; the queue hands events out in insertion order.
			return readingEvents.take();
		} catch (InterruptedException ex) {
			throw new InterruptedIOException();
		}
	}

	/**
	 * Since this is meant to be driven asynchronously, the manual reading
	 * source can never be provably at an end.
	 */
	@Override
	public boolean eof() throws IOException {
		return false;
	}

	/**
	 * Releases the timer thread.
	 */
	@Override
	public void close() throws IOException {
		timer.cancel();
	}
}
