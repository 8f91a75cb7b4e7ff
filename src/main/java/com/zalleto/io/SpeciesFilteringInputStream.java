/*
 * Wraps another reading source and passes on every event that is not a tag reading. Tag readings
 * pass only when the animal flag is set, the country code is 826 or 828, and the species code
 * equals the one given to the constructor. Non-matching readings are dropped by reading on from
 * upstream, and any exception from the upstream read propagates.
 */
package com.zalleto.io;

import com.zalleto.models.TagID;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;

public class SpeciesFilteringInputStream extends AbstractReadingInputStream {
	private ReadingInputStream ris;
	private int species;

	public SpeciesFilteringInputStream(ReadingInputStream ris, int species) {
		this.ris = ris;
		this.species = species;
	}

	@Override
	public ReadingEvent read() throws IOException {
		do {
			ReadingEvent e = ris.read();
			if (!e.isTagReading())
				// in the absence of a tag reading, pass these along
				return e;

			TagID tagid = e.getTagReading().getTagID();
			if (tagid.getAnimalFlag() && (tagid.getCountryCode() == 826 || tagid.getCountryCode() == 828)
				  && tagid.getSpeciesCode() == this.species)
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
