/*
 * Settings editor that writes its choice into a given reader configuration.
 */
package com.zalleto.connector;

import com.zalleto.settings.ReaderConfiguration;

public interface ConnectorSettingsPanel {

    public void setReaderConfiguration(ReaderConfiguration configuration);

    public void persistSettings();
}
