/*
 * Factory for the do-nothing connector. It offers no settings panel (null) and reports itself
 * unavailable, yet building still returns a connector.
 */
package com.zalleto.connector;

public class NullConnectorFactory implements ConnectorFactory {

    @Override
    public Connector buildConnector(ConnectorSettings settings) throws ConnectorConfigurationError {
        return new NullConnector();
    }

    @Override
    public ConnectorSettingsPanel settingsPanel() {
        return null;
    }

    public boolean isAvailable() {
        return false;
    }
    
}
