/*
 * Byte-level link to the device: commands go out through sendCommand and incoming bytes come back
 * one at a time through read.
 */
package com.zalleto.reader.deister;

import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;

import java.io.IOException;

public interface DBUSEndpoint {
    void sendCommand(DeisterCommand command) throws IOException;
    void connect() throws IOException, ConnectorConnectionError, ConnectorConfigurationError;
    void close() throws IOException;

    /**
     * DeisterMonitor treats -1 as end of stream and every other value as one received byte.
     */
    public int read() throws IOException;
}
