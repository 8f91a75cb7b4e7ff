/*
 * Lets one owner object at a time claim a connector. connect throws IOException when a claim
 * already exists, disconnect throws when none exists, and close drops any claim without checking.
 */
package com.zalleto.connector;

import java.io.IOException;

public abstract class AbstractConnector implements Connector {
    protected Object connected = null;

    public void connect(Object connector) throws IOException {
        if(connected != null)
            throw new IOException();
        connected = connector;
    }

    public void disconnect(Object connector) throws IOException {
        if(connected == null)
            throw new IOException();
        connected = null;
    }

    /**
     * This is an identity check, so only the very object given to connect matches.
     */
    public boolean isConnected(Object user) {
        return connected == user;
    }

    protected boolean isConnected() {
        return connected != null;
    }

    @Override
    public void close() throws IOException {
        connected = null;
    }
}
