/*
 * Turns stored connection settings into a NetworkConnector for a TCP/IP reader, and supplies the
 * matching settings form and empty default settings. buildConnector accepts only
 * NetworkConnectorSettings that carry an address, and the connector opens no socket until its
 * connect() is called.
 */
package com.zalleto.connector.network;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorFactory;
import com.zalleto.connector.ConnectorSettings;
import com.zalleto.connector.ConnectorSettingsPanel;
import com.zalleto.settings.NetworkConnectorSettings;

public class NetworkConnectorFactory implements ConnectorFactory {

   @Override
   public String toString() {
      return "TCP/IP";
   }

   public Connector buildConnector(ConnectorSettings settings) throws ConnectorConfigurationError {
      if(settings == null || !(settings instanceof NetworkConnectorSettings)) {
         throw new ConnectorConfigurationError();
      }

      NetworkConnectorSettings ns = (NetworkConnectorSettings) settings;
      if(ns.getAddress() == null) {
         throw new ConnectorConfigurationError();
      }

      // A missing port becomes -1, and NetworkConnector.connect() then fails with
      // ConnectorConnectionError, since InetSocketAddress rejects ports outside 0 to 65535.
      return new NetworkConnector(
              ns.getAddress(),
              (ns.getPort() == null)?-1:ns.getPort());
   }

   public ConnectorSettingsPanel settingsPanel() {
      return new NetworkConnectorSettingsPanel();
   }

   public ConnectorSettings defaultSettings() {
      return new NetworkConnectorSettings();
   }
   
   public boolean isAvailable() {
      // Networks are always available.
      return true;
   }
   
}
