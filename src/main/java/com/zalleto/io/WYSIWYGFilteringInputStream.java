package com.zalleto.io;

import com.zalleto.models.TagID;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;

/**
 * Passes through all events that are not tag readings, and tag readings only
 * for animal tags with country code 826 or 828.
 */
public class WYSIWYGFilteringInputStream extends AbstractReadingInputStream {
	private final ReadingInputStream ris;

	public WYSIWYGFilteringInputStream(ReadingInputStream ris) {
		this.ris = ris;
	}

	@Override
	public ReadingEvent read() throws IOException {
		// Rejected readings are consumed and the loop reads again, so read() may block past many
		// readings before returning.
		do {
			ReadingEvent e = ris.read();
			if (!e.isTagReading())
				// in the absence of a tag reading, pass these along
				return e;

			TagID tagid = e.getTagReading().getTagID();
			// Species is not checked here, unlike in SpeciesFilteringInputStream.
			if (tagid.getAnimalFlag() && (tagid.getCountryCode() == 826 || tagid.getCountryCode() == 828))
				// this is a-ok
				return e;
		} while (true);
	}

	@Override
	public boolean eof() throws IOException {
		return ris.eof();
	}

	@Override
	public void close() throws IOException {
		ris.close();
	}
}
