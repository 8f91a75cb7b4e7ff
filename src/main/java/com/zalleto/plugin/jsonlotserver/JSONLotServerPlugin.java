/*
 * Ties the server's lifetime to the plugin: setup creates the server, starts its threads and
 * registers it with the shared AsyncReadEventListener, and shutdown stops it, unregisters it and
 * drops the reference.
 */
package com.zalleto.plugin.jsonlotserver;

import com.zalleto.plugin.AsyncReadEventListener;
import com.zalleto.plugin.Plugin;
import com.zalleto.reader.Reader;
import com.zalleto.settings.SettingsPanel;

public class JSONLotServerPlugin implements Plugin {
    
    private JSONLotServer server = null;

    @Override
    public void setup() {
        server = new JSONLotServer();
        server.start();
        AsyncReadEventListener.sharedInstance().addReadEventListener(server);
    }

    @Override
    public void shutdown() {
        // The null check makes shutdown before setup, or a second shutdown, do nothing.
        if (null != server) {
            server.shutdown();
            AsyncReadEventListener.sharedInstance().removeReadEventListener(server);
            server = null;
        }
    }
    
    @Override
    public void reload() {        
        
    }
    
    @Override
    public SettingsPanel settingsPanel() {
        return new JSONLotServerSettingsPanel();
    }

    @Override
    public Reader getReader() {
        return null;
    }

    @Override
    public String toString() {
        return "JSON lot server";
    }
    
}
