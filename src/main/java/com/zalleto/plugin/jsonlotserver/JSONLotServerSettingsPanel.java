package com.zalleto.plugin.jsonlotserver;

import com.zalleto.settings.SettingsPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The JSON lot server reads no settings: its ports are fixed, so this panel only says so.
 */
public class JSONLotServerSettingsPanel extends JPanel implements SettingsPanel {

    public JSONLotServerSettingsPanel() {
        setLayout(new BorderLayout());
        add(new JLabel("<html>This plugin has no settings.<br>It sends each new lot and tag reading as a line of JSON "
                + "to clients on TCP port 3001.</html>"), BorderLayout.NORTH);
    }

    @Override
    public void persistSettings() {
    }

    @Override
    public void displaySettings() {
    }
}
