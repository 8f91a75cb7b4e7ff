package com.zalleto.desktop.settings;

import com.zalleto.settings.ReaderConfiguration;

import java.awt.CardLayout;

/**
 * A specialisation of JPanel understands 2 states active and inactive dependent
 * on if a ReaderConfiguration is present.
 * 
 * 
 */
public class ReaderSettingsPanel extends javax.swing.JPanel {
    private CardLayout                cardLayout;
    private ActiveReaderSettingsPanel activeReaderSettingsPanel = null;

    /**
     * Card names; each must match the name given to add() for cardLayout.show to find the card.
     */
    private static final String       ACTIVE_PANEL              = "ACTIVE";
    private static final String       INACTIVE_PANEL            = "INACTIVE";

    public ReaderSettingsPanel() {
        initComponents();

        cardLayout = new CardLayout();
        activeReaderSettingsPanel = new ActiveReaderSettingsPanel();

        setLayout(cardLayout);
        add(ACTIVE_PANEL, activeReaderSettingsPanel);
        add(INACTIVE_PANEL, new InactiveReaderSettingsPanel());
        // Stays inactive until a non-null configuration is set.
        cardLayout.show(this, INACTIVE_PANEL);
    }

    private void initComponents() {
        // Replaced by the CardLayout set in the constructor.
        setLayout(new java.awt.CardLayout());
    }

    public void setReaderConfiguration(ReaderConfiguration configuration) {

        if (configuration != null) {
            // Save the existings settings the active panel before
            // replacing it with a different reader configuration
            activeReaderSettingsPanel.persistSettings();
            cardLayout.show(this, ACTIVE_PANEL);
        } else {
            cardLayout.show(this, INACTIVE_PANEL);
        }

        // Runs after the persist above, so the previous configuration is saved before the panel
        // switches to the new one. With null, the inactive card hides the active one.
        activeReaderSettingsPanel.setReaderConfiguration(configuration);
    }

    public ReaderConfiguration getReaderConfiguration() {
        return activeReaderSettingsPanel.getReaderConfiguration();
    }

    /**
     * Updates the local reader configuration with the currently entered values
     *
     */
    void persistSettings() {
        activeReaderSettingsPanel.persistSettings();
    }
}
