/*
 * Creates GallagherReader instances from a connector, or from a configuration that buildConnector
 * turns into one. getId returns the same text as the reader's description.
 */
package com.zalleto.reader.gallagher;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.reader.AbstractReaderFactory;
import com.zalleto.reader.Reader;
import com.zalleto.reader.ReaderFactory;
import com.zalleto.settings.ReaderConfiguration;

public class GallagherReaderFactory extends AbstractReaderFactory implements ReaderFactory {

    public Reader createReader(ReaderConfiguration configuration) throws ConnectorConfigurationError {
        return createReader(buildConnector(configuration));
    }
    
    /**
     * GallagherReader's constructor is public, so readers can also be made without this factory.
     */
    public Reader createReader(Connector connector) {
        return new GallagherReader(connector);
    }
    
    @Override
    public String getId() {
        return "Gallagher Panel Reader";
    }

}
