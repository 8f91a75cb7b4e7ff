/*
 * Shows a settings page that lists every Plugin provider found on the class path, lets the user
 * mark each one enabled, and shows the selected plugin's own settings panel on the right.
 * displaySettings fills the list and loads the saved enabled class names. The selection listener
 * then creates each plugin's SettingsPanel on first view, caches it, and switches a CardLayout to
 * it. persistSettings writes back the enabled names and the cached panels, so only panels opened
 * at least once are persisted. displaySettings must run before the user selects anything, because
 * the listener casts each selected value to Plugin.
 */
package com.zalleto.desktop.settings;

import com.zalleto.plugin.Plugin;
import com.zalleto.settings.SettingsManager;
import com.zalleto.settings.SettingsPanel;

import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import java.util.ServiceLoader;
import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class PluginsPanel extends javax.swing.JPanel implements SettingsPanel {

    /**
     * Fully qualified class names (Class.getName()) of the plugins marked enabled; loaded from
     * saved settings in displaySettings and edited by the checkbox.
     */
    private List<String> plugins = new ArrayList<>();
    /**
     * Settings panels created so far, keyed by Class.toString(), which is the class name prefixed
     * with "class ", a different form from the names in plugins. Each entry is also a card in
     * panelPluginSettingsPanel under the same key.
     */
    private HashMap<String, SettingsPanel> settingsPanels = new HashMap<>();

    public PluginsPanel() {

        initComponents();

        this.panelPluginSettings.setVisible(true);

        // Replaces the GroupLayout that initComponents gave panelPluginSettingsPanel; the listener
        // captures this same instance to switch cards, so it must be the layout actually
        // installed.
        final CardLayout cl = new CardLayout();

        this.panelPluginSettingsPanel.setLayout(cl);
        // Fallback card for plugins whose settingsPanel() returns null.
        this.panelPluginSettingsPanel.add("NONE", new InactivePluginSettingsPanel());

        // Stays disabled until a plugin is selected, since chkEnabledActionPerformed needs a
        // selected plugin.
        chkEnabled.setEnabled(false);

        this.listPlugins.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {

                SettingsPanel s = null;

                // Skips the intermediate events fired while the selection is still changing, so
                // the work below runs once per finished change.
                if (!e.getValueIsAdjusting()) {

                    Plugin p = (Plugin) listPlugins.getSelectedValue();

                    // With no selection the box is cleared and disabled; otherwise it shows whether this
                    // plugin's class name is in the enabled list.
                    chkEnabled.setSelected(p != null && plugins.contains(p.getClass().getName()));
                    chkEnabled.setEnabled(p != null);

                    // With no selection the right side keeps its last card and heading; only the
                    // checkbox is reset above.
                    if (p != null) {

                        label1.setText(p.toString() + " Settings");
                        String k = p.getClass().toString();

                        // Cache hit: the panel was already created and added as a card, so it is
                        // shown again with any values typed into it.
                        if (settingsPanels.get(k) != null) {
                            cl.show(panelPluginSettingsPanel, k);
                            chkEnabled.setEnabled(true);
                        } else {
                            // First view of this plugin. The cast below requires the returned
                            // SettingsPanel to be a JPanel, or it throws ClassCastException.
                            s = p.settingsPanel();
                            if (s != null) {
                                settingsPanels.put(k, s);
                                // Loads the stored values into the new panel before it is added
                                // and shown.
                                s.displaySettings();
                                panelPluginSettingsPanel.add(k, (JPanel) s);
                                cl.show(panelPluginSettingsPanel, k);
                                chkEnabled.setEnabled(true);
                            } else {
                                cl.show(panelPluginSettingsPanel, "NONE");
                                // A plugin without its own settings panel ends with the box
                                // disabled, overriding the enable above, so it cannot be toggled
                                // here.
                                chkEnabled.setEnabled(false);
                            }
                        }
                    }

                    PluginsPanel.this.validate();
                }
            }
        });
    }

    @SuppressWarnings({"unchecked"})
    private void initComponents() {

        this.jSplitPane1 = new javax.swing.JSplitPane();
        this.panelPluginSettings = new javax.swing.JPanel();
        this.panelPluginSettingsPanel = new javax.swing.JPanel();


        // Placeholder layout with a 334 by 206 preferred gap; the constructor then installs a
        // CardLayout, so these sizes do not carry over.
        GroupLayout panelPluginSettingsPanelLayout = new GroupLayout(this.panelPluginSettingsPanel);

        this.panelPluginSettingsPanel.setLayout(panelPluginSettingsPanelLayout);

        panelPluginSettingsPanelLayout.setHorizontalGroup(
                panelPluginSettingsPanelLayout.createParallelGroup(GroupLayout.LEADING).add(0, 334, Short.MAX_VALUE));

        panelPluginSettingsPanelLayout.setVerticalGroup(
                panelPluginSettingsPanelLayout.createParallelGroup(GroupLayout.LEADING).add(0, 206, Short.MAX_VALUE));

        label1 = new java.awt.Label();
        chkEnabled = new javax.swing.JCheckBox();
        jSeparator1 = new javax.swing.JSeparator();
        jScrollPane1 = new javax.swing.JScrollPane();
        listPlugins = new javax.swing.JList();

        this.jSplitPane1.setDividerLocation(200);

        // Style 1 is Font.BOLD; the listener rewrites this heading to "<plugin> Settings".
        this.label1.setFont(new java.awt.Font("Lucida Grande", 1, 14)); // NOI18N
        this.label1.setText("Plugin Settings");

        this.chkEnabled.setText("Enable this plugin");
        this.chkEnabled.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkEnabledActionPerformed(evt);
            }
        });

        GroupLayout panelPluginSettingsLayout = new GroupLayout(this.panelPluginSettings);
        this.panelPluginSettings.setLayout(panelPluginSettingsLayout);
        panelPluginSettingsLayout.setHorizontalGroup(
            panelPluginSettingsLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, panelPluginSettingsLayout.createSequentialGroup().addContainerGap().add(panelPluginSettingsLayout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, panelPluginSettingsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.LEADING, label1, GroupLayout.DEFAULT_SIZE, 334, Short.MAX_VALUE).add(GroupLayout.LEADING, chkEnabled).add(GroupLayout.LEADING, jSeparator1, GroupLayout.DEFAULT_SIZE, 334, Short.MAX_VALUE)).addContainerGap()));
        panelPluginSettingsLayout.setVerticalGroup(
            panelPluginSettingsLayout.createParallelGroup(GroupLayout.LEADING).add(panelPluginSettingsLayout.createSequentialGroup().addContainerGap().add(label1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(chkEnabled).addPreferredGap(LayoutStyle.RELATED).add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(panelPluginSettingsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));


        this.jSplitPane1.setRightComponent(this.panelPluginSettings);

        // Placeholder strings; displaySettings replaces this model with Plugin instances.
        this.listPlugins.setModel(new javax.swing.AbstractListModel() {

            String[] strings = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};

            @Override
            public int getSize() {
                return strings.length;
            }

            @Override
            public Object getElementAt(int i) {
                return strings[i];
            }
        });
        this.jScrollPane1.setViewportView(this.listPlugins);

        this.jSplitPane1.setLeftComponent(this.jScrollPane1);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(this.jSplitPane1, GroupLayout.DEFAULT_SIZE, 585, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(this.jSplitPane1));

    }

    private void chkEnabledActionPerformed(java.awt.event.ActionEvent evt) {

        // The box can only be clicked while a plugin is selected, which keeps p non-null.
        Plugin p = (Plugin) listPlugins.getSelectedValue();

        if (chkEnabled.isSelected()) {
            // Adds without checking for an existing entry; List.remove below drops only the first
            // match, so a name present twice stays listed after one uncheck.
            plugins.add(p.getClass().getName());
        } else {
            plugins.remove(p.getClass().getName());
        }
    }

    public void persistSettings() {

        // Hands the whole enabled-name list to the shared SettingsManager; SettingsDialog calls
        // save() afterwards.
        SettingsManager.sharedInstance().setPlugins(plugins);
        // Only panels the user opened are in the map, so plugins never selected in this dialog are
        // not asked to persist.
        for (SettingsPanel s : settingsPanels.values()) {
            s.persistSettings();
        }
    }

    /**
     * Fills the list with every Plugin provider found by ServiceLoader, then seeds the enabled
     * names from saved settings.
     */
    public void displaySettings() {

        // ServiceLoader instantiates each provider as the iterator reaches it, so every call
        // yields fresh Plugin objects.
        Iterator<Plugin> i = ServiceLoader.load(Plugin.class).iterator();

        DefaultListModel model = new DefaultListModel();

        while (i.hasNext()) {
            model.addElement(i.next());
        }

        // JList.setModel clears the selection; from here the list holds Plugin objects, which the
        // listener's cast relies on.
        listPlugins.setModel(model);

        // Saved names are appended without clearing plugins first, so each call adds them again.
        for (String plugin : SettingsManager.sharedInstance().getPlugins()) {
            plugins.add(plugin);
        }
    }
    private javax.swing.JCheckBox chkEnabled;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSplitPane jSplitPane1;
    private java.awt.Label label1;
    private javax.swing.JList listPlugins;
    private javax.swing.JPanel panelPluginSettings;
    private javax.swing.JPanel panelPluginSettingsPanel;
}
