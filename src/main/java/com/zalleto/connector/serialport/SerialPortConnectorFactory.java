/*
 * Builds SerialPortConnector objects for RS232 readers from SerialConnectorSettings and supplies
 * the matching settings form. It reports itself available unconditionally, without checking for
 * serial ports.
 */
package com.zalleto.connector.serialport;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorFactory;
import com.zalleto.connector.ConnectorSettings;
import com.zalleto.connector.ConnectorSettingsPanel;
import com.zalleto.settings.SerialConnectorSettings;

public class SerialPortConnectorFactory implements ConnectorFactory {

   @Override
   public String toString() {
      return "RS232";
   }
   
   public Connector buildConnector(ConnectorSettings settings) throws ConnectorConfigurationError {
      // instanceof is false for null, so a null settings object is rejected here too.
      if(!(settings instanceof SerialConnectorSettings)) {
         throw new ConnectorConfigurationError();
      }      
      return new SerialPortConnector((SerialConnectorSettings)settings);
   }

   public ConnectorSettingsPanel settingsPanel() {
      return new SerialPortConnectorSettingsPanel();             
   }

   /**
    * No port check is made here; the settings form is what enumerates ports.
    */
   public boolean isAvailable() {
      return true;
   }
}
