/*
 * Serial-port-profile Bluetooth link to one device, given by address and channel. connect opens
 * the stream connection. Each stream getter opens its stream on first use and returns that same
 * stream afterwards, so connect must come first. close shuts the output stream, the input stream
 * and the connection, in that order. Read timeouts are accepted but have no effect.
 */
package com.zalleto.connector.bluetooth;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.StreamConnection;

public class BluetoothConnector implements Connector {

    private String address;
    private Integer port;
    private StreamConnection connection;
    private OutputStream os = null;
    private InputStream is = null;

    BluetoothConnector(String address, Integer port) {
        this.address = address;
        this.port = port;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // Opening needs the connection set by connect; until then it is null.
        if (os == null) {
            os = connection.openOutputStream();
        }
        return os;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (is == null) {
            is = connection.openInputStream();
        }
        return is;
    }

    @Override
    public void connect() throws IOException, ConnectorConnectionError, ConnectorConfigurationError {
        try {
            connection = (StreamConnection) javax.microedition.io.Connector.open("btspp://" + address + ":" + port);
        } catch (IOException ex) {
            // Open failures reach callers as ConnectorConnectionError carrying only the message
            // text.
            throw new ConnectorConnectionError(ex.getMessage());
        }
    }

    @Override
    public void close() throws IOException {
        // Each field is cleared in a finally block, so it is null afterwards even when its close
        // throws.
        try {
            if (os != null) {
                os.close();
            }
        } finally {
            os = null;
        }

        try {
            if (is != null) {
                is.close();
            }
        } finally {
            is = null;
        }

        try {
            if (connection != null) {
                connection.close();
            }
        } finally {
            connection = null;
        }
    }

    @Override
    public void setReadTimeout(int timeout) {
    }

    @Override
    public void clearReadTimeout() {
    }

    @Override
    public String toString() {
        return address;
    }
    
}
