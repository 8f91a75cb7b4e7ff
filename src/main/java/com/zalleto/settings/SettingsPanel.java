package com.zalleto.settings;

/**
 * A panel that displays settings.
 */
public interface SettingsPanel {

    /**
     * Both methods take no arguments and return nothing, so implementations reach the settings
     * themselves.
     */
    void persistSettings();
    void displaySettings();
}
