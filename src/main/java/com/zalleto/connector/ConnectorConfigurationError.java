/*
 * Checked exception raised when connector settings cannot build a connector.
 */
package com.zalleto.connector;

import java.util.Map;

public class ConnectorConfigurationError extends Exception {
    public ConnectorConfigurationError(Map<String, String> ret) {
    }

    public ConnectorConfigurationError() { }
}
