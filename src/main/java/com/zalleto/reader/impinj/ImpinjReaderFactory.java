package com.zalleto.reader.impinj;

import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.reader.AbstractReaderFactory;
import com.zalleto.reader.Reader;
import com.zalleto.reader.ReaderFactory;
import com.zalleto.settings.ReaderConfiguration;

/**
 * This will create an Impinj Speedway reader interface.
 */
public class ImpinjReaderFactory
extends AbstractReaderFactory {

    @Override
    public Reader createReader(ReaderConfiguration configuration)
            throws ConnectorConfigurationError {
        // Unlike the other factories, this one builds no connector; the reader is given the
        // configuration directly.
        return new ImpinjReader(configuration);
    }

    @Override
    public String toString() {
        return "Impinj Speedway";
    }

    @Override
    public boolean supportsConnector(String fullConnectorName) {
        // We only support network connectors, not serial.
        return fullConnectorName.toLowerCase().contains("network");
    }

    @Override
    public boolean supportsSetting(ReaderFactory.ReaderSetting setting) {
        // We don't support everything the UHF settings have to offer.
        return setting == ReaderFactory.ReaderSetting.SETTING_UHF_ANTENNA_CONFIGURATION;
    }

    @Override
    public int getMaxAntennaCount() {
        // The highest antenna count reported for this reader is 4.
        return 4;
    }
}
