/*
 * Builds a JSONLotServerReader from a reader configuration, making its connector with the
 * configuration's connector factory and connector settings.
 */
package com.zalleto.plugin.jsonlotserver.reader;

import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.reader.AbstractReaderFactory;
import com.zalleto.reader.Reader;
import com.zalleto.settings.ReaderConfiguration;

public class JSONLotServerReaderFactory extends AbstractReaderFactory {

    @Override
    public boolean supportsConnector(String fullConnectorName) {
        // Answers false for every connector name.
        return false;
    }

    @Override
    public Reader createReader(ReaderConfiguration configuration) throws ConnectorConfigurationError {
        return new JSONLotServerReader(configuration.getConnectorFactory().buildConnector(configuration.getConnectorSettings()));        
    }
    
}
