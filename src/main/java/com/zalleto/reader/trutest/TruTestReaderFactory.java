/*
 * Builds Tru-Test readers, either from a reader configuration by first building a connector, or
 * directly from a connector the caller supplies.
 */
package com.zalleto.reader.trutest;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.reader.AbstractReaderFactory;
import com.zalleto.reader.Reader;
import com.zalleto.settings.ReaderConfiguration;

public class TruTestReaderFactory extends AbstractReaderFactory {

    @Override
    public Reader createReader(ReaderConfiguration configuration) throws ConnectorConfigurationError {
        return createReader(buildConnector(configuration));
    }

    @Override
    public String toString() {
        return "Tru-Test XRS";
    }

    public Reader createReader(Connector connector) {       
        return new TruTestReader(connector);
    }

    /**
     * Accepts any connector name without checking it.
     */
    @Override
    public boolean supportsConnector(String fullConnectorName) {
        return true;
    }
}
