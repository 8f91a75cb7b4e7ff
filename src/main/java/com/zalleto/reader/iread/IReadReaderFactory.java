package com.zalleto.reader.iread;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.reader.AbstractReaderFactory;
import com.zalleto.reader.Reader;
import com.zalleto.reader.ReaderFactory;
import com.zalleto.settings.ReaderConfiguration;

/**
 * This will create an I-Read reader, whatever connector is specified.
 */
public class IReadReaderFactory
        extends AbstractReaderFactory implements ReaderFactory {

    @Override
    public Reader createReader(ReaderConfiguration configuration)
            throws ConnectorConfigurationError {
        return createReader(buildConnector(configuration));
    }

    public Reader createReader(Connector connector) {
        // The connector is built but not passed on. The reader locates its data in connect()
        // instead.
        return new IReadReader();
    }

    /**
     * We don't have any bluetooth, USB, or serial stuff going on here.
     */
    @Override
    public boolean supportsConnector(String fullConnectorName) {
        return false;
    }
    
    @Override
    public String toString() {
        // Same name as IReadReader.toString().
        return "I-Read";
    }
}
