package com.zalleto.desktop.settings;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Card shown by ReaderSettingsPanel while no reader is selected.
 */
public class InactiveReaderSettingsPanel extends JPanel {

    public InactiveReaderSettingsPanel() {
        setLayout(new BorderLayout());
        add(new JLabel("No reader selected", SwingConstants.CENTER), BorderLayout.CENTER);
    }
}
