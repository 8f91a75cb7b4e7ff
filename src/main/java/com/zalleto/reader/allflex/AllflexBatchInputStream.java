/*
 * Downloads an Allflex stick's stored tags as events. start() asks for the stored count with "l",
 * expecting a reply like "*L-25", then sends "G" to begin the dump. Each following line is either
 * a sixteen-zero separator, which opens a new lot, or a tag. The first read() always yields a lot
 * before any line is read. position counts every line consumed, separators included, and eof()
 * compares it with that count.
 */
package com.zalleto.reader.allflex;

import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.Lot;
import com.zalleto.models.TagParseException;
import com.zalleto.models.TagReading;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

class AllflexBatchInputStream extends AllflexInputStream implements ReadingInputStream {
	private static final String LOT_SEPARATOR = "0000000000000000";
	private boolean started = false;
	private int count = 0;
	/**
	 * Lines read so far; compared with count in eof().
	 */
	private volatile int position = 0;

	private int lotCount = 0;

	AllflexBatchInputStream(AllflexReader r) {
		super(r);
	}

	public ReadingEvent read() throws IOException {
		if (started == false) {
			start();
		}

		// With a stored count of zero the first call throws here, before any lot event.
		if (eof() == true) {
			throw new IOException();
		} else {
			if (lotCount == 0) {
				lotCount++;
				return buildNewLotReadEvent();
			} else {
				String hex = getReader().readLine();
				position++;

				if (hex.equals(LOT_SEPARATOR)) {
					lotCount++;
					return buildNewLotReadEvent();
				} else {
					try {
						TagReading r = new TagReading(hex);
						return new ReadingEvent(this, r);
					} catch (TagParseException ex) {
						Logger.getLogger(AllflexBatchInputStream.class.getName()).log(Level.SEVERE,
								"Allflex tag could not be parsed: " + hex);
						throw new IOException("unparseable tag was read");
					}
				}
			}
		}
	}

	public boolean eof() throws IOException {
		if (started == false) {
			start();
		}

		return position >= count;
	}

	private void start() throws IOException {
		position = 0;
		count = countBufferedTags();
		started = true;

		getReader().doCommand("G");
	}

	private int countBufferedTags() throws IOException {
		getReader().doCommand("l");

		String response = getReader().readLine(5000);
		// The reply must carry digits after "*L-"; a bare "*L-" is rejected.
		if (response.length() > 3 && response.startsWith("*L-")) {
			return Integer.parseInt(response.substring(3));
		} else {
			Logger.getLogger(AllflexBatchInputStream.class.getCanonicalName()).log(Level.INFO, response);
			throw new IOException();
		}
	}

	private ReadingEvent buildNewLotReadEvent() {
		Lot r = getLotFactory().getNewLot();
		// The date is the time of the download, not of the readings.
		r.setDate(new Date()); // lot date is set at download time
		return new ReadingEvent(this, r);
	}
}
