/*
 * Builds EditReader instances from a ready connector, or from a configuration that buildConnector
 * first turns into a connector. The id it reports matches EditReader's description text.
 */
package com.zalleto.reader.edit;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.reader.AbstractReaderFactory;
import com.zalleto.reader.Reader;
import com.zalleto.reader.ReaderFactory;
import com.zalleto.settings.ReaderConfiguration;

public class EditReaderFactory extends AbstractReaderFactory implements ReaderFactory {

    public Reader createReader(Connector connector) {
        return new EditReader(connector);
    }

    /**
     * A ConnectorConfigurationError from buildConnector propagates, and then no reader is created.
     */
    public Reader createReader(ReaderConfiguration configuration) throws ConnectorConfigurationError {
        return createReader(buildConnector(configuration));
    }

    @Override
    public String getId() {
        return "Full ISO 24631 Compliant";
    }

}
