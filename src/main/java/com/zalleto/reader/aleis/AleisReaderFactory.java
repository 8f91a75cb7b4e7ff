/*
 * Builds Aleis readers, either from a configuration, by first building the connector through the
 * base factory, or from a ready connector.
 */
package com.zalleto.reader.aleis;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.reader.AbstractReaderFactory;
import com.zalleto.reader.Reader;
import com.zalleto.settings.ReaderConfiguration;

public class AleisReaderFactory extends AbstractReaderFactory {

    /**
     * True, so configurations for this reader carry serial port settings.
     */
    public boolean requiresSerialSettings() {
        return true;
    }

    public Reader createReader(ReaderConfiguration configuration) throws ConnectorConfigurationError {
        return createReader(buildConnector(configuration));
    }

    public Reader createReader(Connector connector) {
        return new AleisReader(connector);
    }
    
    @Override
    public String getId() {
        return "Aleis Reader";
    }
}
