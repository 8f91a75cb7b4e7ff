/*
 * Lot button reader that supports only dribble reading, through a new LotButtonInputStream that
 * takes its own reference to the shared serial port. Batch reading and clearing the tag store
 * throw UnsupportedOperationException. connect() and close() do nothing, so the port is released
 * through the stream's close().
 */
package com.zalleto.rled.plugin;

import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.Reader;

import java.io.IOException;

public class LotButtonReader implements Reader {

    LotButtonReader() {
    }

    public ReadingInputStream getBatchInputStream() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ReadingInputStream getDribbleInputStream() throws IOException {
        return new LotButtonInputStream();
    }

    public void clearTagStore() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void connect() throws IOException, ConnectorConnectionError, ConnectorConfigurationError {
    }

    public void close() throws IOException {
    }

    public String getAlias() {
        return toString();
    }

    public void setAlias(String alias) {
    }
}
