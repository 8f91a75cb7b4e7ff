/*
 * Creates EromsaReader instances from a connector, or from a configuration turned into a connector
 * by buildConnector. getId returns the same text as the reader's description.
 */
package com.zalleto.reader.eromsa;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.reader.AbstractReaderFactory;
import com.zalleto.reader.Reader;
import com.zalleto.settings.ReaderConfiguration;

public class EromsaReaderFactory extends AbstractReaderFactory {

    public Reader createReader(ReaderConfiguration configuration) throws ConnectorConfigurationError {
        return createReader(buildConnector(configuration));
    }

    public Reader createReader(Connector connector) {
        return new EromsaReader(connector);
    }

    @Override
    public String getId() {
        return "Eromsa Reader";
    }

}
