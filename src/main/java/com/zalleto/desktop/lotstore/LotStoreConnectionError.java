/*
 * Checked exception declared by LotStore's start, query and destroy methods, carrying only a
 * message.
 */
package com.zalleto.desktop.lotstore;

@SuppressWarnings("serial")
public class LotStoreConnectionError extends Exception {
    
    public LotStoreConnectionError(String message) {
        super(message);
    }
    
}
