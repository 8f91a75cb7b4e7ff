/*
 * Builds readers from a configuration. A network connector supplies the IP address, and an
 * optional "adminPassword" reader setting replaces the default login password. Any other connector
 * yields a reader with no address, whose connect() then fails with ConnectorConfigurationError.
 */
package com.zalleto.reader.sirit;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.network.NetworkConnector;
import com.zalleto.reader.AbstractReaderFactory;
import com.zalleto.reader.Reader;
import com.zalleto.settings.ReaderConfiguration;

public class SiritReaderFactory extends AbstractReaderFactory {

    @Override
    public Reader createReader(ReaderConfiguration configuration) throws ConnectorConfigurationError {
        // The cast holds because both branches of createReader(Connector) return a SiritReader.
        SiritReader reader = (SiritReader) this.createReader(this.buildConnector(configuration));
        if (configuration.getReaderSettings() != null && configuration.getReaderSettings().get("adminPassword") != null) {
            reader.adminPassword = (String) configuration.getReaderSettings().get("adminPassword");
        }
        return reader;
    }

    public Reader createReader(Connector connector) {
        if (connector instanceof NetworkConnector) {
            NetworkConnector c = (NetworkConnector) connector;
            return new SiritReader(c.getIPAddress());
        } else {
            return new SiritReader(null);
        }
    }

    @Override
    public boolean supportsConnector(String fullConnectorName) {
        // Matches the substring anywhere in the name, so any connector name that contains
        // "network" is accepted.
        if (fullConnectorName.contains("network")) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "Sirit INfinity";
    }
}
