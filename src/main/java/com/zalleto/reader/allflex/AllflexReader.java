/*
 * Allflex reader that talks in echoed line commands: each command is written, its echo must come
 * back as the next line, and some commands also expect a fixed reply.
 */
package com.zalleto.reader.allflex;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.Reader;
import com.zalleto.reader.generic.Generic16HexReader;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reader class for Allflex readers.
 */
public class AllflexReader extends Generic16HexReader implements Reader {
	public AllflexReader(Connector connector) {
		super(connector);
	}

	@Override
	public void connect() throws IOException, ConnectorConnectionError, ConnectorConfigurationError {
		super.connect();
		// Runs after the connection opens; the reply must match exactly or connect() fails with an
		// IOException.
		doCommand("B832528\r\n", "*B-832528");
	}

	@Override
	public void clearTagStore() throws IOException {
		doCommand("C\r\n");
	}

	protected void doCommand(String command) throws IOException {
		// Drops unread bytes first so the next line read is the echo of this command and not stale
		// output.
		getInputStream().skip(getInputStream().available()); // discard buffer
		doCommand(command, null);
	}

	/**
	 * Both lines are read with a five second timeout; the echo is compared with the command
	 * stripped of whitespace, so "C\r\n" must echo as "C".
	 */
	protected void doCommand(String command, String expected) throws IOException {
		write(command);
		String echo = readLine(5000);

		String response = null;
		if (expected != null) {
			response = readLine(5000);
		}

		if (echo.equals(command.trim()) && (expected == null || response.equals(expected))) {
			return;
		} else {
			Logger.getLogger(AllflexReader.class.getCanonicalName()).log(Level.SEVERE, response);
			throw new IOException();
		}
	}

	@Override
	public ReadingInputStream getBatchInputStream() throws IOException {
		return new AllflexBatchInputStream(this);
	}

	@Override
	public String getDescription() {
		return "Allflex Reader";
	}
}
