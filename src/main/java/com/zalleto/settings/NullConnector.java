/*
 * Implements Connector with a connector that does nothing. Connect, close and the timeout methods
 * have empty bodies, and both stream getters return null, so any caller that uses the streams must
 * handle null.
 */
package com.zalleto.settings;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class NullConnector implements Connector {
    
    /** Creates a new instance of NullConnector */
    public NullConnector() {
    }

    public OutputStream getOutputStream() throws IOException {
        return null;
    }

    public InputStream getInputStream() throws IOException {
        return null;
    }

    /**
     * Returns without connecting, so it never throws its declared errors.
     */
    public void connect() throws IOException, ConnectorConnectionError, ConnectorConfigurationError {
    }

    public void close() throws IOException {
    }

    public void setReadTimeout(int timeout) {
    }
    
    public void clearReadTimeout() {
    }
}
