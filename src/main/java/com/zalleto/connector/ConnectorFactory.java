/*
 * Builds one kind of connector from settings, with its settings panel and availability.
 */
package com.zalleto.connector;

public interface ConnectorFactory {
    public Connector buildConnector(ConnectorSettings settings) throws ConnectorConfigurationError;

    public ConnectorSettingsPanel settingsPanel();

    public boolean isAvailable();

}
