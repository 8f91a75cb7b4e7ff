/*
 * Creates AllflexMemoryReader instances for two serial connector factories, matched by their full
 * class names. supportsConnector accepts only those two names. For them, defaultConnectorSettings
 * returns 115200 baud, 8 data bits, 1 stop bit, and flow control and parity set to 0. Any other
 * name gets the inherited defaults.
 */
package com.zalleto.reader.allflexmemory;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorSettings;
import com.zalleto.reader.AbstractReaderFactory;
import com.zalleto.reader.Reader;
import com.zalleto.settings.ReaderConfiguration;
import com.zalleto.settings.SerialConnectorSettings;

/**
 * This reader factory is responsible for supporting the Tagmaster Memory Module.
 * 
 * The Tagmaster Memory Module is only available via serial.
 */
public class AllflexMemoryReaderFactory extends AbstractReaderFactory {
    
    public boolean requiresSerialSettings() {
        return true;
    }
    
    @Override
    public Reader createReader(ReaderConfiguration configuration) throws ConnectorConfigurationError {
        // buildConnector may throw ConnectorConfigurationError; no reader is created in that case.
        return createReader(buildConnector(configuration));
    }

    public Reader createReader(Connector connector) {
        return new AllflexMemoryReader(connector);
    }
    
    @Override
    public String getId() {
        return "Tagmaster Memory Module";
    }

    @Override
    public ConnectorSettings defaultConnectorSettings(String fullConnectorFactoryName) {
        // Names must match exactly, and a null name throws NullPointerException from equals.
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
            // Reached for names that supportsConnector rejects, so these defaults come from the
            // base class and not from this reader.
            return super.defaultConnectorSettings(fullConnectorFactoryName);
        }
    }

    @Override
    public boolean supportsConnector(String fullConnectorFactoryName) {
        // Uses the same two names as defaultConnectorSettings, so a change to one list must be
        // made in both.
        if (fullConnectorFactoryName.equals("com.zalleto.connector.serial.SerialConnectorFactory") ||
                fullConnectorFactoryName.equals("com.zalleto.connector.serialport.SerialPortConnectorFactory")) {
            return true;
        } else {
            return false;
        }
    }
}
