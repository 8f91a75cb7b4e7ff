/*
 * Supplies NullConnector instances through a ConnectorFactory that reports itself unavailable and
 * offers no settings panel.
 */
package com.zalleto.settings;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorFactory;
import com.zalleto.connector.ConnectorSettings;
import com.zalleto.connector.ConnectorSettingsPanel;

class NullConnectorFactory implements ConnectorFactory {
    
    /** Creates a new instance of NullConnectorFactory */
    public NullConnectorFactory() {
    }

    /**
     * Ignores the settings it is given, even null, and builds a fresh NullConnector on every call.
     */
    public Connector buildConnector(ConnectorSettings settings) throws ConnectorConfigurationError {
        return new NullConnector();
    }

    public ConnectorSettingsPanel settingsPanel() {
        return null;
    }

    public boolean isAvailable() {
        return false;
    }
    
}
