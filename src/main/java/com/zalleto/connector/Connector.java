/*
 * Byte-stream link to a reader device. Callers call connect, then use the input and output
 * streams, optionally with a read timeout, and finish with close.
 */
package com.zalleto.connector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Connector {

    public OutputStream getOutputStream() throws IOException;

    public InputStream getInputStream() throws IOException;

    public void connect() throws IOException, ConnectorConnectionError, ConnectorConfigurationError;

    public void close() throws IOException;

    public void setReadTimeout(int timeout);

    public void clearReadTimeout();
}
