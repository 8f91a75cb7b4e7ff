/*
 * Implements the DBUS endpoint on top of a generic Connector. Commands are encoded by DBUSHelper
 * and written to the connector's output stream, replies are read one byte at a time from its input
 * stream, and connect and close pass straight through to the connector.
 */
package com.zalleto.reader.deister;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UDL500Endpoint implements DBUSEndpoint {

    private Connector connector;

    UDL500Endpoint(Connector connector) {
        this.connector = connector;
    }

    @Override
    public void sendCommand(DeisterCommand command) throws IOException {

        OutputStream os = connector.getOutputStream();
        os.write(DBUSHelper.constructCommandPacket(command));
        // Flushing pushes the whole packet out of any stream buffering before the caller starts
        // waiting for a reply.
        os.flush();
    }

    @Override
    public void connect() throws IOException, ConnectorConnectionError, ConnectorConfigurationError {
        connector.connect();
    }

    @Override
    public void close() throws IOException {
        connector.close();
    }

    @Override
    public int read() throws IOException {
        // The stream is fetched from the connector on every call rather than kept in a field.
        InputStream is = connector.getInputStream();
        return is.read();
    }

}
