/*
 * Builds DeisterMouseReader instances, either from a given connector or from a configuration whose
 * connector is built by the base factory. A connector configuration error is logged and turned
 * into a null result, so callers must check for null. supportsConnector answers false for every
 * connector name.
 */
package com.zalleto.reader.deister.mouse;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.reader.AbstractReaderFactory;
import com.zalleto.reader.Reader;
import com.zalleto.settings.ReaderConfiguration;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DeisterMouseReaderFactory extends AbstractReaderFactory {

    public Reader createReader(Connector connector) {
        return new DeisterMouseReader(connector);
    }

    @Override
    public Reader createReader(ReaderConfiguration configuration) {
        try {
            return createReader(buildConnector(configuration));
        } catch (ConnectorConfigurationError ex) {
            Logger.getLogger(DeisterMouseReaderFactory.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    @Override
    public boolean supportsConnector(String fullConnectorName) {
        return false;
    }

    @Override
    public String toString() {
        return "Deister Mouse";
    }

}
