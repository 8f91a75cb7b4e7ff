/*
 * Carries either a tag reading or a lot, depending on which constructor was used; the source
 * stream argument is not stored. isTagReading and isLot report which one is held, and both are
 * false if null was passed.
 */
package com.zalleto.reader;

import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.Lot;
import com.zalleto.models.TagReading;

public class ReadingEvent {

	private TagReading tagReading = null;
	private Lot lot = null;
	
	public ReadingEvent(ReadingInputStream r, TagReading tr) {
		this.tagReading = tr;
	}
	
	public ReadingEvent(ReadingInputStream r, Lot l) {
		this.lot = l;
	}
	
	public boolean isTagReading() {
		return tagReading != null;
	}

	public boolean isLot() {
		return lot != null;
	}

	public Lot getLot() {
		return this.lot;
	}

	public TagReading getTagReading() {
		return this.tagReading;
	}
}
