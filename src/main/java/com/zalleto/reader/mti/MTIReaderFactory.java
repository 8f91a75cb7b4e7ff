/*
 * Builds MTIReader instances for the reader framework. The configuration path builds a connector
 * and then drops it, because the reader finds its own device in connect. supportsConnector answers
 * false for every name.
 */
package com.zalleto.reader.mti;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.reader.AbstractReaderFactory;
import com.zalleto.reader.Reader;
import com.zalleto.settings.ReaderConfiguration;

public class MTIReaderFactory extends AbstractReaderFactory {

    @Override
    public Reader createReader(ReaderConfiguration configuration) throws ConnectorConfigurationError {
        return createReader(buildConnector(configuration));
    }

    public Reader createReader(Connector connector) {
        // the connector is not used
        return new MTIReader();
    }

    @Override
    public String toString() {
        return "MTI RU-824";
    }

    @Override
    public boolean supportsConnector(String fullConnectorName) {
        return false;
    }
}
