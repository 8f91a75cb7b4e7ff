/*
 * Factory for DummyReader. Both createReader paths yield a new DummyReader and ignore the
 * connector, though building one from a configuration can still throw ConnectorConfigurationError.
 * It offers an empty default connector settings map and claims no connector names.
 */
package com.zalleto.reader.dummy;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.reader.AbstractReaderFactory;
import com.zalleto.reader.Reader;
import com.zalleto.settings.ReaderConfiguration;

import java.util.HashMap;

public class DummyReaderFactory extends AbstractReaderFactory {

    @Override
    public Reader createReader(ReaderConfiguration configuration) throws ConnectorConfigurationError {
        return createReader(buildConnector(configuration));
    }

    public Reader createReader(Connector connector) {
        return new DummyReader();
    }

    @Override
    public String getId() {
        return "Dummy reader";
    }
    
    public HashMap defaultConnectorSettings() {
        // A new map on every call, so callers can fill it without affecting each other.
        return new HashMap<>();
    }    

    @Override
    public boolean supportsConnector(String fullConnectorName) {
        return false;
    }

}
