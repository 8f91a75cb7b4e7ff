/*
 * Connector that does nothing. connect, close and the timeout calls have no effect, and both
 * stream getters return null, so callers must check a stream before using it.
 */
package com.zalleto.connector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class NullConnector implements Connector {

    public NullConnector() {
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return null;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return null;
    }

    /**
     * Never fails, so a connect always appears to succeed.
     */
    @Override
    public void connect() throws IOException, ConnectorConnectionError, ConnectorConfigurationError {
        
    }

    @Override
    public void close() throws IOException {
    }

    @Override
    public void setReadTimeout(int timeout) {
    }

    @Override
    public void clearReadTimeout() {
    }
}
