/*
 * Describes one kind of reader and builds readers of that kind from a ReaderConfiguration.
 * ReaderLocator loads implementations through ServiceLoader and matches them by getId or by
 * Bluetooth discovery name.
 */
package com.zalleto.reader;

import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorSettings;
import com.zalleto.settings.ReaderConfiguration;

public interface ReaderFactory {

   /**
    * These are the values that supportsSetting is asked about.
    */
   public enum ReaderSetting {

      SETTING_UHF_REGION, SETTING_UHF_LBT, SETTING_UHF_Q, SETTING_UHF_ANTENNA_CONFIGURATION;
   }

   public Reader createReader(ReaderConfiguration readerconfig) throws ConnectorConfigurationError;

   public String defaultBluetoothDiscoveryName();

   public String getId();
   
   public ConnectorSettings defaultConnectorSettings(String fullConnectorFactoryName);
   
   public boolean supportsConnector(String fullConnectorName);
   
   public boolean supportsSetting(ReaderSetting setting);
   
   public int getMaxAntennaCount();
}
