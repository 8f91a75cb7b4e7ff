/*
 * Connects through a generic connector, then switches the device on with an "AD+" command and
 * requires the exact reply "AD,On" before connect() returns. After that, the dribble stream pulls
 * readings line by line.
 */
package com.zalleto.reader.tagreader;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.AbstractReader;

import java.io.IOException;

public class TagreaderReader extends AbstractReader {

    TagreaderReader(Connector connector) {
        super(connector);
    }

    @Override
    public void connect() throws java.io.IOException, ConnectorConnectionError, ConnectorConfigurationError {

        // Runs the base connection setup before the handshake writes anything.
        super.connect();

        this.write("AD+\r\n");
        String response = this.readLine(5000);
        // Any reply other than exactly "AD,On" fails the connection with an IOException.
        if (!response.equals("AD,On")) {
            throw new IOException("Connection error");
        }
    }

    @Override
    public ReadingInputStream getBatchInputStream() throws IOException {
        // Only dribble reading is provided; batch reading and clearing the tag store both throw
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ReadingInputStream getDribbleInputStream() throws IOException {
        return new TagreaderDribbleInputStream(this);
    }

    @Override
    public void clearTagStore() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getDescription() {
        return "Tagreader";
    }
}
