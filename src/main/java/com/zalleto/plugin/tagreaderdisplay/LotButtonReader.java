/*
 * A Reader that only supports dribble streaming from the lot button. Each getDribbleInputStream
 * call builds a new LotButtonInputStream, which opens the port itself, so connect and close do
 * nothing here. Batch reading and clearing the tag store throw UnsupportedOperationException. The
 * alias is discarded, and getAlias always returns toString.
 */
package com.zalleto.plugin.tagreaderdisplay;

import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.Reader;

import java.io.IOException;

public class LotButtonReader implements Reader {

	LotButtonReader() {
	}

	@Override
	public ReadingInputStream getBatchInputStream() throws IOException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public ReadingInputStream getDribbleInputStream() throws IOException {
		return new LotButtonInputStream();
	}

	@Override
	public void clearTagStore() throws IOException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void connect() throws IOException, ConnectorConnectionError, ConnectorConfigurationError {
	}
	
	@Override
	public void close() throws IOException {
	}

	@Override
	public String getAlias() {
		return this.toString();
	}

	@Override
	public void setAlias(String alias) {
	}

}
