/*
 * Creates DeisterReader instances and describes their connection needs. A reader is built either
 * from a ready connector or from a configuration through the inherited buildConnector. Only
 * connector names containing "serial" are supported. For those, the defaults are 115200 baud, 8
 * data bits, 1 stop bit, and parity and flow control set to 0.
 */
package com.zalleto.reader.deister;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorSettings;
import com.zalleto.reader.AbstractReaderFactory;
import com.zalleto.reader.Reader;
import com.zalleto.settings.ReaderConfiguration;
import com.zalleto.settings.SerialConnectorSettings;

public class DeisterReaderFactory extends AbstractReaderFactory {

    public Reader createReader(Connector connector) {
        return new DeisterReader(connector);
    }

    @Override
    public String toString() {
        return "Deister UDL500";
    }

    @Override
    public Reader createReader(ReaderConfiguration configuration) throws ConnectorConfigurationError {
        return createReader(buildConnector(configuration));
    }

    @Override
    public boolean supportsConnector(String fullConnectorName) {
        // Case-insensitive substring test, so any name containing "serial" in any case qualifies.
        return fullConnectorName.toLowerCase().contains("serial");
    }

    @Override
    public ConnectorSettings defaultConnectorSettings(String fullConnectorName) {
        // Same test as supportsConnector; any other connector name gets null.
        if (fullConnectorName.toLowerCase().contains("serial")) {
            SerialConnectorSettings s = new SerialConnectorSettings();
            s.setBaudRate(115200);
            s.setDataBits(8);
            s.setStopBits(1);
            s.setParity(0);
            s.setFlowControl(0);
            return s;
        }
        return null;
    }

}
