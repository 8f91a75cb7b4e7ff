/*
 * Default ReaderFactory behavior that subclasses inherit. The id and toString are the canonical
 * class name, which ReaderLocator uses for sorting and lookup. There is no Bluetooth discovery
 * name, no optional settings are supported, and there is one antenna. buildConnector turns a
 * ReaderConfiguration into a Connector for createReader implementations.
 */
package com.zalleto.reader;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorFactory;
import com.zalleto.connector.ConnectorSettings;
import com.zalleto.connector.NullConnectorFactory;
import com.zalleto.settings.ReaderConfiguration;
import com.zalleto.settings.SerialConnectorSettings;

public abstract class AbstractReaderFactory implements ReaderFactory {

   @Override
   public String defaultBluetoothDiscoveryName() {
      return null;
   }

   @Override
   public String toString() {
      return getId();
   }

   @Override
   public String getId() {
      return getClass().getCanonicalName();
   }

   @Override
   public ConnectorSettings defaultConnectorSettings(String fullConnectorFactoryName) {
      // Both serial connector factories get 9600 baud, 8 data bits, 1 stop bit, parity 0 and flow
      // control 0; any other connector gets null.
      if (fullConnectorFactoryName.equals("com.zalleto.connector.serial.SerialConnectorFactory")
              || fullConnectorFactoryName.equals("com.zalleto.connector.serialport.SerialPortConnectorFactory")) {
         final SerialConnectorSettings s = new SerialConnectorSettings();
         s.setBaudRate(9600);
         s.setDataBits(8);
         s.setStopBits(1);
         s.setParity(0);
         s.setFlowControl(0);
         return s;
      } else {
         return null;
      }
   }

   @Override
   public boolean supportsConnector(String fullConnectorName) {
      // The Bluetooth connector is refused only while the factory has no discovery name; every
      // other connector is accepted.
      if (defaultBluetoothDiscoveryName() == null) {
         if (fullConnectorName.equals("com.zalleto.connector.bluetooth.BluetoothConnectorFactory")) {
            return false;
         }
      }
      return true;
   }

   @Override
   public boolean supportsSetting(ReaderSetting setting) {
      return false;
   }

   @Override
   public int getMaxAntennaCount() {
      return 1;
   }
   
   protected Connector buildConnector(ReaderConfiguration configuration) throws ConnectorConfigurationError {
      ConnectorFactory f = configuration.getConnectorFactory();
      // With no connector factory configured, NullConnectorFactory is used instead.
      if (f == null) {
         f = new NullConnectorFactory();
      }
      return f.buildConnector(configuration.getConnectorSettings());
   }
}
