/*
 * Creates IceKeyReader instances from a configuration or a connector. It also tells callers which
 * connectors it accepts and which serial settings to use by default.
 */
package com.zalleto.reader.icekey;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorSettings;
import com.zalleto.reader.AbstractReaderFactory;
import com.zalleto.reader.Reader;
import com.zalleto.settings.ReaderConfiguration;
import com.zalleto.settings.SerialConnectorSettings;

/**
 * This will create an IceKey reader that is connected via the specified
 * connector.
 */
public class IceKeyReaderFactory
        extends AbstractReaderFactory {

    @Override
    public Reader createReader(ReaderConfiguration configuration) throws ConnectorConfigurationError {
        return createReader(buildConnector(configuration));
    }

    /**
     * Classes outside this package get an IceKeyReader only through this factory, because its
     * constructor is package-private.
     */
    public Reader createReader(Connector connector) {
        return new IceKeyReader(connector);
    }
    
    @Override
    public String toString() {
        return "IceKey UHF Reader";
    }

    @Override
    public boolean supportsConnector(String fullConnectorName) {
        // We don't support Bluetooth.
        return !fullConnectorName.toLowerCase().contains("bluetooth");
    }

    @Override
    public ConnectorSettings defaultConnectorSettings(String fullConnectorName) {
        // The Bluetooth check ignores case, like supportsConnector. Other connectors get serial
        // defaults of 38400 baud, 8 data bits, 1 stop bit, parity 0 and flow control 0. Bluetooth
        // connectors get null, which matches supportsConnector rejecting them.
        if (!fullConnectorName.toLowerCase().contains("bluetooth")) {
            SerialConnectorSettings s = new SerialConnectorSettings();
            s.setBaudRate(38400);
            s.setDataBits(8);
            s.setStopBits(1);
            s.setParity(0);
            s.setFlowControl(0);
            return s;
        } else {
            return null;
        }
    }
    
}
