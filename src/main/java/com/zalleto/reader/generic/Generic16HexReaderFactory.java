/*
 * Builds Generic16HexReader instances, either from a saved reader configuration by first building
 * its connector, or directly from a given connector.
 */
package com.zalleto.reader.generic;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.reader.AbstractReaderFactory;
import com.zalleto.reader.Reader;
import com.zalleto.reader.ReaderFactory;
import com.zalleto.settings.ReaderConfiguration;

/**
 * A generic 16-digit hexadecimal output reader.
 */
public class Generic16HexReaderFactory extends AbstractReaderFactory implements ReaderFactory {

    @Override
    public Reader createReader(ReaderConfiguration configuration)
            throws ConnectorConfigurationError {
        // A ConnectorConfigurationError from buildConnector passes straight to the caller, and no
        // reader is created.
        return createReader(buildConnector(configuration));
    }

    public Reader createReader(Connector connector) {
        return new Generic16HexReader(connector);
    }

    @Override
    public String getId() {
        return "Generic 16 Hex Reader";
    }

}
