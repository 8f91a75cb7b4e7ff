/*
 * Base for Allflex streams, holding the reader they share; closing a stream closes that reader and
 * its connection.
 */
package com.zalleto.reader.allflex;

import com.zalleto.io.AbstractReadingInputStream;

import java.io.IOException;

public abstract class AllflexInputStream extends AbstractReadingInputStream {
	protected AllflexReader reader;

	AllflexInputStream(AllflexReader r) {
		this.reader = r;
	}

	protected AllflexReader getReader() {
		return reader;
	}

	protected void setReader(AllflexReader reader) {
		this.reader = reader;
	}

	public void close() throws IOException {
		reader.close();
	}
}
