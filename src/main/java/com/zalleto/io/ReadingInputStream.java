package com.zalleto.io;

import com.zalleto.models.LotFactory;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;

/**
 * ReadingInputStreams provide an asynchronous source of reading events.
 * 
 * Most operations of a ReadingInputStream are synchronous. The read() operation
 * is blocking.
 * 
 * Neither eof() nor close() necessarily have to do anything of substance in
 * implementing classes. They are present mostly as a concession to various
 * means for introducing end-of-stream.
 * 
 * A ReadingInputStream is assumed to have a LotFactory instance. LotFactory
 * instances are always set by and for the lowest order ReadingInputStream, and
 * any classes that would wrap that InputStream should propagate any set calls
 * to such.
 * 
 * read() throws an IOException if an InputStream subsequently encounters an EOF
 * (end-of-file). Implementers may wrap checked exceptions in IOException.
 * 
 */
public interface ReadingInputStream {

	/**
	 * Return the next reading event or block until available.
	 * 
	 * @return a ReadingEvent
	 * 
	 * @throws IOException
	 */
	ReadingEvent read() throws IOException;

	/**
	 * Return true if a subsequent read() operation will throw an IOException.
	 * 
	 * Reading from a network or device type stream, it may not always be known
	 * whether the source is exhausted. It is efficient for read() to block
	 * indefinitely awaiting the next reading instead of returning null, leaving
	 * eof() to determine whether or not to attempt such read() operations.
	 * 
	 * @throws IOException
	 */
	boolean eof() throws IOException;

	/**
	 * Closes the InputStream.
	 * 
	 * @throws IOException
	 */
	void close() throws IOException;

	/**
	 * Returns the active lot factory instance.
	 * 
	 * @return LotFactory
	 */
	LotFactory getLotFactory();

	/**
	 * Sets the LotFactory implementation for lot division.
	 * 
	 * @param lotFactory
	 */
	void setLotFactory(LotFactory lotFactory);

}
