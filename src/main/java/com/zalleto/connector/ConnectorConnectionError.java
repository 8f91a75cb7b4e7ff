/*
 * Checked exception for a failed connection; without a message it says "Connection error".
 */
package com.zalleto.connector;

public class ConnectorConnectionError extends Exception {
    public ConnectorConnectionError(String string) {
        super(string);
    }

    public ConnectorConnectionError() {
        super("Connection error");
    }
}
