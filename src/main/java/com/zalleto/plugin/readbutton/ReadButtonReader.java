/*
 * Reader for the read button that supports only dribble, or live, streams; each call returns a new
 * ReadButtonInputStream that takes its own share of the plugin's serial port. Batch streams and
 * tag store clearing throw UnsupportedOperationException. connect, close and setAlias do nothing,
 * since connecting is handled per stream.
 */
package com.zalleto.plugin.readbutton;

import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.Reader;

import java.io.IOException;

public class ReadButtonReader implements Reader {

    ReadButtonReader() {
    }

    @Override
    public ReadingInputStream getBatchInputStream() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ReadingInputStream getDribbleInputStream() throws IOException {
        return new ReadButtonInputStream();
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
        // No alias is stored; the value comes from toString, which this class does not override.
        return this.toString();
    }

    @Override
    public void setAlias(String alias) {
    }
}
