/*
 * Builds a connector from the configuration and wraps it in a TagreaderReader, accepting any
 * connector type; getId() names the factory.
 */
package com.zalleto.reader.tagreader;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.reader.AbstractReaderFactory;
import com.zalleto.reader.Reader;
import com.zalleto.reader.ReaderFactory;
import com.zalleto.settings.ReaderConfiguration;

public class TagreaderReaderFactory extends AbstractReaderFactory implements ReaderFactory {

    @Override
    public Reader createReader(ReaderConfiguration configuration) throws ConnectorConfigurationError {
        return this.createReader(this.buildConnector(configuration));
    }

    public Reader createReader(Connector connector) {
        // The package-private TagreaderReader constructor is reachable here because both classes
        // share a package.
        return new TagreaderReader(connector);
    }

    @Override
    public String getId() {
        return "Tagreader";
    }
}
