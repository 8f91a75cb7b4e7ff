package com.zalleto.desktop.settings;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Card shown by PluginsPanel when the selected plugin has no settings panel.
 */
public class InactivePluginSettingsPanel extends JPanel {

    public InactivePluginSettingsPanel() {
        setLayout(new BorderLayout());
        add(new JLabel("This plugin has no settings", SwingConstants.CENTER), BorderLayout.CENTER);
    }
}
