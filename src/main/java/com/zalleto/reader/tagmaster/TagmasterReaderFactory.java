/*
 * Supplies readers that are plain Generic16HexReader instances wrapped around the connector built
 * from the configuration, with no device-specific setup.
 */
package com.zalleto.reader.tagmaster;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.reader.AbstractReaderFactory;
import com.zalleto.reader.Reader;
import com.zalleto.reader.ReaderFactory;
import com.zalleto.reader.generic.Generic16HexReader;
import com.zalleto.settings.ReaderConfiguration;

public class TagmasterReaderFactory extends AbstractReaderFactory implements ReaderFactory {

    @Override
    public Reader createReader(ReaderConfiguration configuration) throws ConnectorConfigurationError {
        return this.createReader(this.buildConnector(configuration));
    }

    public Reader createReader(Connector connector) {
        // No connector type check is made, so any connector the configuration produces is wrapped
        // as is.
        return new Generic16HexReader(connector);
    }

    @Override
    public String getId() {
        // This identifier is what distinguishes this factory from others that also build generic
        // readers.
        return "Tagmaster Reader";
    }
}
