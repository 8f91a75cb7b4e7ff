/*
 * Registers the CAEN driver under the name "Caen" and builds a CaenReader from a configuration,
 * using the base class's buildConnector for the connector. It advertises antenna configuration,
 * LBT and Q as supported settings and allows at most four antennas.
 */
package com.zalleto.reader.caen;

import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.reader.AbstractReaderFactory;
import com.zalleto.reader.Reader;
import com.zalleto.reader.ReaderFactory;
import com.zalleto.settings.ReaderConfiguration;

public class CaenReaderFactory extends AbstractReaderFactory {

    @Override
    public String toString() {
        return "Caen";
    }
    
    @Override
    public Reader createReader(ReaderConfiguration configuration) throws ConnectorConfigurationError {
        return new CaenReader(buildConnector(configuration), configuration);
    }

    @Override
    public boolean supportsSetting(ReaderFactory.ReaderSetting setting) {
        // These are the three settings the CaenReader constructor reads from the configuration.
        if (setting == ReaderFactory.ReaderSetting.SETTING_UHF_ANTENNA_CONFIGURATION)
            return true;
        else if (setting == ReaderFactory.ReaderSetting.SETTING_UHF_LBT)
            return true;
        else if (setting == ReaderFactory.ReaderSetting.SETTING_UHF_Q)
            return true;            
        return false;
    }

    @Override
    public int getMaxAntennaCount() {
        // Matches Ant0 to Ant3, the read points connect() clears.
        return 4;
    }
}
