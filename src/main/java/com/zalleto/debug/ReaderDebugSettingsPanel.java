package com.zalleto.debug;

import com.zalleto.settings.SettingsPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The reader debug plugin reads no settings, so this panel only says so.
 */
public class ReaderDebugSettingsPanel extends JPanel implements SettingsPanel {

    public ReaderDebugSettingsPanel() {
        setLayout(new BorderLayout());
        add(new JLabel("<html>This plugin has no settings.<br>Its \"Reader debug\" sidebar counts total and suspect "
                + "reads per reader.</html>"), BorderLayout.NORTH);
    }

    public void persistSettings() {
    }

    public void displaySettings() {
    }
}
