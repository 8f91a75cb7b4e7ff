/*
 * Edits one ReaderConfiguration through a reader type combo box, an alias field, one radio button
 * per connector and a UHF tab. The constructor fills the combo from ReaderLocator and finds
 * connectors with ServiceLoader, adding a radio and a CardLayout card only for connectors that
 * supply a settings panel. setReaderConfiguration loads a configuration with setDefaults cleared,
 * so selecting its reader keeps its connector settings, while later reader changes by the user
 * load defaults. enableConnectors enables the radios the reader supports and picks a connector,
 * and enableConnectorRadio shows that connector's card and gives it the configuration.
 * persistSettings then calls persistSettings on the chosen connector panel and the UHF panel.
 */
package com.zalleto.desktop.settings;

import com.zalleto.connector.ConnectorFactory;
import com.zalleto.connector.ConnectorSettings;
import com.zalleto.connector.ConnectorSettingsPanel;
import com.zalleto.reader.ReaderFactory;
import com.zalleto.reader.ReaderLocator;
import com.zalleto.settings.ReaderConfiguration;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import java.util.ServiceLoader;
import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdesktop.layout.GroupLayout;

/**
 *
 * Container panel for Reader and Connection settings
 *
 */
public class ActiveReaderSettingsPanel extends javax.swing.JPanel {

    /**
     * Configuration being edited; null until setReaderConfiguration is called, and the combo and
     * radio handlers write into it.
     */
    private ReaderConfiguration readerConfiguration = null;
    /**
     * The connector panel and factory of the selected radio, replaced together in
     * enableConnectorRadio.
     */
    private ConnectorSettingsPanel settingsPanel = null;
    private ConnectorFactory connectorFactory = null;

    /**
     * Cleared while setReaderConfiguration pushes a stored configuration into the controls, so the
     * combo listener does not overwrite its connector settings.
     */
    private volatile boolean setDefaults = true;

    /**
     * The three maps share the same radio keys: the connector factory's canonical class name,
     * which is checked with supportsConnector and stored as the connector name, its settings
     * panel, and the factory itself.
     */
    private Map<JRadioButton, String> radioLookup = new HashMap<JRadioButton, String>();
    private Map<JRadioButton, ConnectorSettingsPanel> settingsPanelLookup = new HashMap<JRadioButton, ConnectorSettingsPanel>();
    private Map<JRadioButton, ConnectorFactory> connectorFactoryLookup = new HashMap<JRadioButton, ConnectorFactory>();
        
    /**
     * Construct a new ActiveReaderSettingsPanel
     */
    public ActiveReaderSettingsPanel() {
        initComponents();
        // Replaces the placeholder combo items from initComponents with the available reader
        // factories.
        List<ReaderFactory> availableReaders = ReaderLocator.getAvailableReaders();
        ReaderFactory[] readerFactories = new ReaderFactory[availableReaders.size()];
        availableReaders.toArray(readerFactories);
        DefaultComboBoxModel model = new DefaultComboBoxModel(readerFactories);
        cmbReaderId.setModel(model);
        
        // A connector whose settingsPanel() returns null gets no radio or card, so it cannot be
        // chosen in this panel.
        Iterator<ConnectorFactory> providers = ServiceLoader.load(ConnectorFactory.class).iterator();
        
        panelConnectionTypes.setLayout(new BoxLayout(panelConnectionTypes, BoxLayout.Y_AXIS));
        // These layouts replace the GroupLayouts set in initComponents: radios stack vertically,
        // and one connector card shows at a time.
        connectorSettingsPanel.setLayout(new CardLayout());
        
        while (providers.hasNext()) {
            ConnectorFactory connector = providers.next();
            ConnectorSettingsPanel thisSettingsPanel = connector.settingsPanel();
            if (thisSettingsPanel != null) {
                // The card is named by the connector's toString, the same text as its radio, which
                // is how enableConnectorRadio finds the card to show.
                connectorSettingsPanel.add((JPanel)thisSettingsPanel, connector.toString());
                JRadioButton radio = new JRadioButton();
                radio.setText(connector.toString());
                buttonGroup1.add(radio);
                panelConnectionTypes.add(radio);        
                radioLookup.put(radio, connector.getClass().getCanonicalName());
                settingsPanelLookup.put(radio, thisSettingsPanel);
                connectorFactoryLookup.put(radio, connector);
                
                radio.addActionListener(new RadioConnectorActionListener());
            }
        }

        cmbReaderId.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Null when the selection is cleared, such as by setSelectedIndex(-1) in
                // setReaderConfiguration.
                ReaderFactory f = (ReaderFactory) cmbReaderId.getSelectedItem();
                
                // ignore selection of no item
                if (f == null)
                    return;
                
                // The new id is stored before connectors and the UHF tab are updated for the
                // chosen reader.
                readerConfiguration.setId(f.getId());

                // enable the panel for this connector type, as well as any radio buttons
                enableConnectors();

                // set the configuration on the UHF panel, and its tab's state
                enableUHFTab(f);
                uhfSettingsPanel.setReaderConfiguration(readerConfiguration);

                // only manipulate settings if the user has changed the reader selection
                if (setDefaults)
                    setConnectorDefaults();
            }
        });

        // Every change to the alias text is copied into the configuration at once; nothing is
        // written while no configuration is set.
        txtReaderAlias.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent de) {
                update();
            }

            @Override
            public void removeUpdate(DocumentEvent de) {
                update();
            }

            @Override
            public void changedUpdate(DocumentEvent de) {
                update();
            }

            private void update() {
                if (readerConfiguration != null)
                    readerConfiguration.setAlias(txtReaderAlias.getText());
            }
        });
    }

    /**
     * Clears the radio selection, then enables each radio whose connector the reader supports and
     * disables and deselects the rest. A radio whose text matches the configured connector is
     * selected again through enableConnectorRadio. With no configured match, the last supported
     * radio in group order is chosen. For example, if radios A and B are supported and no
     * connector is configured, B is selected and its defaults are loaded. With no reader factory,
     * or when no radio is supported, the connector name is cleared and the card area is hidden.
     */
    private void enableConnectors() {

        ReaderFactory factory = readerConfiguration.getReaderFactory();
        ConnectorFactory configuredConnector = readerConfiguration.getConnectorFactory();

        buttonGroup1.clearSelection();
        
        // lastEnabled holds the last supported radio in group order, and selected records whether
        // the configured connector was found.
        JRadioButton lastEnabled = null;
        boolean selected = false;
        if (factory != null) {
            Enumeration<AbstractButton> e = buttonGroup1.getElements();
            while (e.hasMoreElements()) {
                JRadioButton radio = (JRadioButton)e.nextElement();
                if (factory != null) {

                    if (factory.supportsConnector(radioLookup.get(radio))) {

                        lastEnabled = radio;
                        radio.setEnabled(true);
                        if (configuredConnector != null && radio.getText().equals(configuredConnector.toString())) {
                            if (!radio.isSelected())
                                enableConnectorRadio(radio);
                            selected = true;
                        }

                    } else {
                        radio.setEnabled(false);                        
                        radio.setSelected(false);
                    }
                }
            }
        }

        if (lastEnabled != null && !selected) {
            // make sure a new selection will get set defaults from the ReaderFactory
            enableConnectorRadio ( lastEnabled);
        } else if (lastEnabled == null) {
            // the current reader supports no connectors
            readerConfiguration.setConnectorName(null);
            connectorSettingsPanel.setVisible(false);
        }
    }
    
    /**
     * Asks the selected reader factory for default settings for the current connector class and
     * stores them in the configuration, then reloads the connector panel so it shows them. Does
     * nothing while no reader is selected or no connector has been chosen.
     */
    private void setConnectorDefaults() {
        // set connector defaults
        if (cmbReaderId.getSelectedIndex() >= 0) {
            ReaderFactory f = (ReaderFactory)cmbReaderId.getSelectedItem();
            if (connectorFactory != null) {
                ConnectorSettings settings = f.defaultConnectorSettings(connectorFactory.getClass().getCanonicalName());
                readerConfiguration.setConnectorSettings(settings);
                settingsPanel.setReaderConfiguration(readerConfiguration);
            } 
        }
    }

    /**
     * Routes each radio click to enableConnectorRadio with the clicked radio.
     */
    private class RadioConnectorActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent ae) {
            enableConnectorRadio((JRadioButton)ae.getSource());
        }
        
    }

    /**
     * Shows the radio's card, detaches the previous connector panel from the configuration, then
     * takes the new connector's panel and factory from the lookups.
     */
    private void enableConnectorRadio(JRadioButton selected) {
        if (!selected.isSelected())
            selected.setSelected(true);

        connectorSettingsPanel.setVisible(true);
        CardLayout cl = (CardLayout)connectorSettingsPanel.getLayout();
        cl.show(connectorSettingsPanel, selected.getText());

        // make sure we're not editing an out of scope panel
        if (settingsPanel != null)
            settingsPanel.setReaderConfiguration(null);
        
        // get the new connector information
        this.connectorFactory = connectorFactoryLookup.get(selected);
        this.settingsPanel = settingsPanelLookup.get(selected);
        
        // When the connector changes, the new class name is recorded and defaults are loaded
        // whatever setDefaults holds, replacing the earlier connector settings. When it is
        // unchanged, for example while a stored configuration is loaded, the panel gets the
        // configuration as is and its settings are kept.
        if (readerConfiguration.getConnectorName() == null
                || !readerConfiguration.getConnectorName().equals(connectorFactory.getClass().getCanonicalName())) {
            readerConfiguration.setConnectorName(connectorFactory.getClass().getCanonicalName());
            setConnectorDefaults();
        } else {
            settingsPanel.setReaderConfiguration(readerConfiguration);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jLabel1 = new javax.swing.JLabel();
        cmbReaderId = new javax.swing.JComboBox();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtReaderAlias = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        connectorSettingsPanel = new javax.swing.JPanel();
        panelConnectionTypes = new javax.swing.JPanel();
        uhfSettingsPanel = new com.zalleto.desktop.settings.UHFSettingsPanel();

        jLabel1.setText("Reader type:");

        // Placeholder items, replaced with reader factories in the constructor.
        cmbReaderId.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabel3.setText("Alias:");

        jLabel2.setText("Connection:");

        // The constructor replaces this layout, and the one on panelConnectionTypes, with
        // CardLayout and BoxLayout.
        org.jdesktop.layout.GroupLayout connectorSettingsPanelLayout = new org.jdesktop.layout.GroupLayout(connectorSettingsPanel);
        connectorSettingsPanel.setLayout(connectorSettingsPanelLayout);
        connectorSettingsPanelLayout.setHorizontalGroup(
            connectorSettingsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 421, Short.MAX_VALUE)
        );
        connectorSettingsPanelLayout.setVerticalGroup(
            connectorSettingsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 57, Short.MAX_VALUE)
        );

        org.jdesktop.layout.GroupLayout panelConnectionTypesLayout = new org.jdesktop.layout.GroupLayout(panelConnectionTypes);
        panelConnectionTypes.setLayout(panelConnectionTypesLayout);
        panelConnectionTypesLayout.setHorizontalGroup(
            panelConnectionTypesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        panelConnectionTypesLayout.setVerticalGroup(
            panelConnectionTypesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 49, Short.MAX_VALUE)
        );

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(connectorSettingsPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(jLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(txtReaderAlias)
                            .add(panelConnectionTypes, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel3)
                    .add(txtReaderAlias, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel2)
                    .add(panelConnectionTypes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(connectorSettingsPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Connection", jPanel1);
        // enableUHFTab finds this tab with indexOfComponent, so its position among the tabs does
        // not matter.
        jTabbedPane1.addTab("UHF", uhfSettingsPanel);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 104, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cmbReaderId, 0, 332, Short.MAX_VALUE)
                .addContainerGap())
            .add(2, jTabbedPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(cmbReaderId, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jTabbedPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 204, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Loads a configuration into the controls with setDefaults false, so the combo listener, fired
     * by setSelectedIndex, keeps the stored connector settings. The combo item is matched by id.
     * enableUHFTab and the UHF panel setter are called directly as well, because JComboBox fires
     * item events only when the selection actually changes, which it does not when the same reader
     * is already selected. With a null configuration only setDefaults is toggled, and the controls
     * keep their previous values.
     */
    void setReaderConfiguration(ReaderConfiguration configuration) {
        this.readerConfiguration = configuration;
        setDefaults = false;
        if (readerConfiguration != null) {
            ReaderFactory factory = null;
            if (configuration.getId() != null) {
                factory = ReaderLocator.getFactory(configuration.getId());
                for (int i = 0; i < cmbReaderId.getItemCount();i++) {
                    ReaderFactory item = (ReaderFactory)cmbReaderId.getItemAt(i);
                    if (item.getId().equals(factory.getId())) {
                        cmbReaderId.setSelectedIndex(i);
                        enableUHFTab(item);
                        // set the configuration on the UHF panel
                        uhfSettingsPanel.setReaderConfiguration(readerConfiguration);
                        break;
                    }
                }
            } else {
                // No reader id means no selection; the combo listener returns early on the null
                // item.
                cmbReaderId.setSelectedIndex(-1);
            }
            // Setting the text fires the alias document listener, which writes the same alias back
            // into the configuration.
            txtReaderAlias.setText(readerConfiguration.getAlias());

            // Runs after the reader is selected, so the radios reflect this configuration's reader
            // and connector.
            enableConnectors();
        }
        // Restored so that later reader changes by the user load connector defaults again.
        setDefaults = true;
    }

    /**
     * Disables the UHF tab for a reader that supports no UHF settings, and enables it otherwise.
     */
    private void enableUHFTab(ReaderFactory item) {
        // if the reader doesn't support any UHF settings, disable the tab
        if (!item.supportsSetting(ReaderFactory.ReaderSetting.SETTING_UHF_Q)
                && !item.supportsSetting(ReaderFactory.ReaderSetting.SETTING_UHF_ANTENNA_CONFIGURATION)
                && !item.supportsSetting(ReaderFactory.ReaderSetting.SETTING_UHF_LBT)
                && !item.supportsSetting(ReaderFactory.ReaderSetting.SETTING_UHF_REGION)) 
            {
            // Only when none of the four UHF settings is supported is the tab disabled, so one
            // supported setting is enough to keep it enabled.
            jTabbedPane1.setEnabledAt(jTabbedPane1.indexOfComponent(uhfSettingsPanel), false);
        } else  {
            jTabbedPane1.setEnabledAt(jTabbedPane1.indexOfComponent(uhfSettingsPanel), true);
        }
    }

    /**
     * Returns the same object being edited, which already holds the id, alias and connector
     * changes made through the controls.
     */
    ReaderConfiguration getReaderConfiguration() {
        return readerConfiguration;
    }
    
    /**
     * Does nothing without a configuration; the connector panel is saved only once a connector has
     * been chosen.
     */
    void persistSettings() {
        if (readerConfiguration != null) {
            if (settingsPanel != null)
                settingsPanel.persistSettings();
            if (uhfSettingsPanel != null)
                uhfSettingsPanel.persistSettings();
        }
    }





    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JComboBox cmbReaderId;
    /**
     * Holds one card per connector that has a settings panel, keyed by the connector's toString.
     */
    private javax.swing.JPanel connectorSettingsPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTabbedPane jTabbedPane1;
    /**
     * Holds the connector radio buttons, stacked vertically by the BoxLayout set in the
     * constructor.
     */
    private javax.swing.JPanel panelConnectionTypes;
    private javax.swing.JTextField txtReaderAlias;
    private com.zalleto.desktop.settings.UHFSettingsPanel uhfSettingsPanel;
    // End of variables declaration//GEN-END:variables

}
