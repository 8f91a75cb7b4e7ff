/*
 * Connector settings whose clone is public and returns ConnectorSettings.
 */
package com.zalleto.connector;

public interface ConnectorSettings extends Cloneable {
    public ConnectorSettings clone();
}
