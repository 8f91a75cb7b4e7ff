/*
 * Reader for the lot button that supports only the dribble stream. Each call returns a new
 * LotButtonInputStream holding its own reference to the shared port, so the port's lifetime
 * follows the streams and connect and close here do nothing.
 */
package com.zalleto.led.plugin;

import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.Reader;

import java.io.IOException;

public class LotButtonReader implements Reader {

    LotButtonReader() {
    }

    /**
     * @see com.zalleto.reader.Reader#getBatchInputStream()
     */
    public ReadingInputStream getBatchInputStream() throws IOException {
        // Batch reading is not available, and callers get an unchecked exception.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * @see com.zalleto.reader.Reader#getDribbleInputStream()
     */
    public ReadingInputStream getDribbleInputStream() throws IOException {
        return new LotButtonInputStream();
    }

    /**
     * @see com.zalleto.reader.Reader#clearTagStore()
     */
    public void clearTagStore() throws IOException {
        // No tag store exists, so this also throws an unchecked exception.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * @see com.zalleto.reader.Reader#connect()
     */
    public void connect() throws IOException, ConnectorConnectionError, ConnectorConfigurationError {
        // Do nothing
    }

    /**
     * @see com.zalleto.reader.Reader#close()
     */
    public void close() throws IOException {
        // Do nothing
    }

    /**
     * @see com.zalleto.reader.Reader#getAlias()
     */
    public String getAlias() {
        // With no toString override here, this gives Object's class name and hash code; setAlias
        // does not change it.
        return toString();
    }

    /**
     * @see com.zalleto.reader.Reader#setAlias(String alias)
     */
    public void setAlias(String alias) {
        // Do nothing
    }
}
