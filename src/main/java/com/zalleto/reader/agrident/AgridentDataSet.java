package com.zalleto.reader.agrident;

import com.zalleto.models.TagReading;

/**
 * Represents a complete dataset received from the reader. It would
 * normally be a TagReading, with the different fields removed, but the reading
 * from the reader is already parsed into a TagReading by the ID class.
 * 
 * @see ID
 * 
 */
public class AgridentDataSet {

	/**
	 * Holds a reading with the reader memory address it came from. The batch stream matches on
	 * this address to skip stray datasets.
	 */
	private TagReading reading;
	private int address;

	public AgridentDataSet(int address, TagReading reading) {
		this.address = address;
		this.reading = reading;
	}

	public TagReading getTagReading() {
		return reading;
	}

	public int getAddress() {
		return address;
	}
}
