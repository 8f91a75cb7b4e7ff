package com.zalleto.reader.agrident;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.models.Lot;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagID;
import com.zalleto.reader.ReadingEvent;
import com.zalleto.reader.agrident.commands.Command;
import com.zalleto.reader.agrident.commands.DBReadDatasetStartToEndCommand;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Date;

/**
 * Reads the tag store in blocks and turns it into events: a Lot event opens each lot, then its tag
 * readings follow. Datasets whose tag ID equals LOT_SEPARATOR mark lot boundaries and are never
 * returned as readings.
 */
public class AgridentBatchInputStream extends AbstractReadingInputStream {

	private AgridentReader reader;

	AgridentBatchInputStream(AgridentReader reader) {
		this.reader = reader;
	}

	private boolean started = false;
	private int numberOfRecords = 0;
	private boolean lotStarted = false;

	/**
	 * Next reader address to return. It is -1 until lazyStart sets it to 1. lastAddress is the end
	 * of the block last requested.
	 */
	private int address = -1;
	private int lastAddress = -1;
	private Lot currentLot = null;

	private Date currentDate = new Date();
	private static final TagID LOT_SEPARATOR = TagFactory
			.tryParseHex("0000000000000000");

	/**
	 * Blocks span address to address + 100, capped at numberOfRecords. With 250 records the blocks
	 * are 1–101, 102–202 and 203–250.
	 */
	private static final int FETCH_BATCH_SIZE = 100;

	private AgridentDataSet cachedDataSet = null;

	@Override
	public ReadingEvent read() throws IOException {
		if (!started) {
			lazyStart();
		}

		AgridentDataSet e = null;

		// A dataset read ahead to decide on a new lot is held here and returned by the next call.
		if (cachedDataSet != null) {
			e = cachedDataSet;
			cachedDataSet = null;
		} else {
			e = getDataSet();
		}

		// return the tag reading (assuming there was no lot separator last
		// time)
		if (lotStarted && !e.getTagReading().getTagID().equals(LOT_SEPARATOR)) {
			// Kept so that a lot opened at a separator is dated by the last reading before it.
			currentDate = e.getTagReading().getDate();
			return new ReadingEvent(this, e.getTagReading());
		}

		if (!lotStarted && !e.getTagReading().getTagID().equals(LOT_SEPARATOR)) {
			// this occurs at the start, store dataset data
			cachedDataSet = e;
		} else {
			// get the dataset after the lot separator
			cachedDataSet = getDataSet();
		}

		// we need to create a new lot
		lotStarted = true;

		if (cachedDataSet == null) {
			// we have reached the end
			return null;
		}

		if (cachedDataSet.getTagReading().getTagID().equals(LOT_SEPARATOR)) {
			currentLot = getLotFactory().getNewLot(currentDate);
		} else {
			// for small batches, there isn't a LOT_SEPARATOR, which causes
			// lots to get the reading date ahead of the tag reading
			currentLot = getLotFactory().getNewLot(
					cachedDataSet.getTagReading().getDate());
		}

		return new ReadingEvent(this, currentLot);

	}

	/**
	 * Iterate through the layer of abstraction to grab the dataset at the
	 * current address. Keeps requesting more datasets if needed. Throws an
	 * IOException when there are no more datasets.
	 */
	private AgridentDataSet getDataSet() throws IOException {
		// Reading past the last record throws rather than returning null, so callers check eof()
		// first.
		if (address > numberOfRecords) {
			throw new IOException("EOF");
		}
		if (address > lastAddress) {
			fetchNextDataBlock();
		}

		AgridentDataSet s = null;
		try {
			// Datasets with another address are skipped. After a 10 s wait with nothing, the
			// current block is requested again. This loops until the address arrives or the thread
			// is interrupted.
			while ((s = reader.nextDataSet()) == null
					|| s.getAddress() != address) {
				if (null == s) {
					fetchNextDataBlock();
				}
			}
		} catch (InterruptedException ex) {
			throw new InterruptedIOException();
		}
		address = s.getAddress() + 1;
		return s;
	}

	@Override
	public boolean eof() throws IOException {
		if (!started) {
			lazyStart();
		}
		return address > numberOfRecords && cachedDataSet == null;
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}

	private void lazyStart() throws IOException {
		numberOfRecords = reader.getNumberOfDatasets();
		address = 1; // starts counting from 1
		// Must follow getNumberOfDatasets, which caps the block end. With zero records the range
		// is 1–0 and eof() is true at once. started is set last so a failed start is retried on
		// the next call.
		fetchNextDataBlock();
		started = true;
	}

	private void fetchNextDataBlock() throws IOException {
		lastAddress = address + FETCH_BATCH_SIZE > numberOfRecords ? numberOfRecords
				: address + FETCH_BATCH_SIZE;
		DBReadDatasetStartToEndCommand c = new DBReadDatasetStartToEndCommand(
				reader, address, lastAddress);
		repeatedlyTrySending(c);

	}

	/**
	 * Retries without limit, pinging between tries. Only interruption ends it, and
	 * Thread.interrupted() clears the flag before throwing.
	 */
	private void repeatedlyTrySending(Command command) throws IOException {
		int timeout = 5000;
		while (true) {
			if (Thread.interrupted()) {
				throw new InterruptedIOException();
			}
			try {
				command.send(timeout);
				break; // success
			} catch (InterruptedIOException ex) {
				throw ex;
			} catch (IOException ex) {
				// try to restore connection with ping and try again
				ping();
			}
		}
	}

	private void ping() throws IOException {
		// get version number, just as a ping
		while (true) {
			if (Thread.interrupted()) {
				throw new InterruptedIOException();
			}
			try {
				reader.getVersion();
				break; // success
			} catch (InterruptedIOException ex) {
				throw ex;
			} catch (IOException ex) {
				// no answer, try again... repeatedly
				System.err.println("No ping response!");
			}
		}
	}

}
