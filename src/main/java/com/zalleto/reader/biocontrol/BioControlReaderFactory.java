/*
 * Builds BioControlReader instances from a configuration or directly from a Connector. For the two
 * serial connector factories, matched by full class name, it supplies 115200 baud, 8 data bits, 1
 * stop bit, and flow control and parity set to 0. It overrides neither supportsConnector nor
 * requiresSerialSettings.
 */
package com.zalleto.reader.biocontrol;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorSettings;
import com.zalleto.reader.AbstractReaderFactory;
import com.zalleto.reader.Reader;
import com.zalleto.reader.ReaderFactory;
import com.zalleto.settings.ReaderConfiguration;
import com.zalleto.settings.SerialConnectorSettings;

public class BioControlReaderFactory extends AbstractReaderFactory implements ReaderFactory {

    @Override
    public String toString() {
        return "BioControl";
    }
    
    @Override
    public Reader createReader(ReaderConfiguration configuration) throws ConnectorConfigurationError {
        // Connector errors surface as ConnectorConfigurationError before any reader exists.
        return createReader(buildConnector(configuration));
    }

    public Reader createReader(Connector connector) {
        return new BioControlReader(connector);
    }
    
    @Override
    public String getId() {
        return "BioControl";
    }

    @Override
    public ConnectorSettings defaultConnectorSettings(String fullConnectorFactoryName) {
        // Exact string match; a null name throws NullPointerException.
        if (fullConnectorFactoryName.equals("com.zalleto.connector.serial.SerialConnectorFactory") ||
                fullConnectorFactoryName.equals("com.zalleto.connector.serialport.SerialPortConnectorFactory")) {
            SerialConnectorSettings defaults = new SerialConnectorSettings();
            defaults.setBaudRate(115200);
            defaults.setDataBits(8);
            defaults.setStopBits(1);
            defaults.setFlowControl(0);
            defaults.setParity(0);
            return defaults;
        } else {
            // Other connector names get the inherited defaults.
            return super.defaultConnectorSettings(fullConnectorFactoryName);
        }
    }
}
