package com.zalleto.io;

import com.zalleto.models.LotFactory;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads tag readings arriving from multiple sources. Each source goes on its
 * own thread and puts readings into a common Queue.
 * 
 */
public class MultiplexingInputStream implements ReadingInputStream {
	/**
	 * Unbounded queue shared by all reader threads. Events from different sources interleave in
	 * arrival order.
	 */
	private final BlockingQueue<ReadingEvent> queue = new LinkedBlockingQueue<ReadingEvent>();
	private final List<ReadThread> threads = new LinkedList<ReadThread>();
	private boolean started = false;
	/**
	 * volatile so that the polling loop in read() sees decrements made by the reader threads.
	 */
	private volatile int activeThreads = 0;
	/**
	 * With the default of -1 the active count never falls below it, so read() never throws for
	 * shutdown. With a minimum of 2 and three sources, read() throws once two have ended.
	 */
	private int minimumActiveInputStreams = -1;

	private static final Logger logger =
			Logger.getLogger(MultiplexingInputStream.class.getName());

	private class ReadThread extends Thread {
		public final ReadingInputStream stream;
		private final AtomicBoolean closed = new AtomicBoolean(false);

		public ReadThread(ReadingInputStream ris) {
			super("MultiplexingInputStream - " + ris.toString());
			this.stream = ris;
		}

		/**
		 * Lowers the active count in finally, so the count drops even if closing the source fails.
		 */
		public void shutdown() {
			if (!closed.compareAndSet(false, true))
				return;
			try {
				this.interrupt();
				this.stream.close();
			} catch (Exception ex) {
				logger.log(Level.SEVERE, ex.getMessage());
			} finally {
				synchronized (MultiplexingInputStream.this) {
					activeThreads--;
				}
			}
		}

		public void run() {
			try {
				while (!this.stream.eof()) {
					ReadingEvent e = this.stream.read();
					// Null events from a source are skipped rather than queued.
					if (e != null)
						if (!queue.offer(e))
							throw new IOException(
									"Couldn't add reading to queue; giving up");
				}
			} catch (IOException e) {
				// terminated thread, simply cast this off
				return;
			} finally {
				// close this thread's source and drop the active count
				shutdown();
			}
		}
	}

	public MultiplexingInputStream(List<ReadingInputStream> streams) {
		for (ReadingInputStream ris : streams)
			threads.add(new ReadThread(ris));
	}

	public void setMinimumActiveInputStreams(int min) {
		this.minimumActiveInputStreams = min;
	}

	private boolean isShuttingDown() {
		return activeThreads < minimumActiveInputStreams;
	}

	public ReadingEvent read() throws IOException {
		lazyStart();
		ReadingEvent e = null;
		try {
			while (!isShuttingDown() && e == null) {
				// in order to discover impending shutdown events (trapped in
				// the run() method's finally block, above), we must not block
				// indefinitely on take() but rather poll() with a timeout
				e = queue.poll(5, TimeUnit.SECONDS);
			}
			// Checked again after the loop. Once shutdown is detected, read() throws even if an
			// event was just polled.
			if (isShuttingDown())
				throw new IOException();
			return e;
		} catch (InterruptedException ie) {
			// An interrupt of the consuming thread shuts down every source thread.
			for (ReadThread t : threads)
				t.shutdown();
			throw new InterruptedIOException();
		}
	}

	public boolean eof() throws IOException {
		return false;
	}

	public void close() throws IOException {
		for (ReadThread t : threads)
			t.shutdown();
	}

	@Override
	public LotFactory getLotFactory() {
		// this LotFactory corresponds to no InputStreams, per se...
		// this shouldn't be called anyway
		throw new UnsupportedOperationException("Deprecated!");
	}

	@Override
	public void setLotFactory(LotFactory lotFactory) {
		// ...but that instance is meaningful for each ReadThread
		for (ReadThread rt : threads)
			rt.stream.setLotFactory(lotFactory);
	}

	/**
	 * Threads start on the first read(). A setLotFactory call made before that reaches every
	 * source before any event is read.
	 */
	private void lazyStart() {
		if (!started) {
			for (Thread t : threads) {
				t.start();
				synchronized (this) {
					activeThreads++;
				}
			}
			started = true;
		}
	}
}
