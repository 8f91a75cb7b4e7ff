/*
 * Edits the list of reader configurations. The left list shows working configurations built from
 * those in SettingsManager, and the right side shows the selected one in a ReaderSettingsPanel.
 * readerConfigurations and listModel hold the same objects in parallel, so add and remove change
 * both. Selecting an entry hands it to readerSettingsPanel, which first stores the values typed
 * for the configuration shown before. persistSettings pushes the values of the one still shown,
 * then writes the whole list to SettingsManager and saves it.
 */
package com.zalleto.desktop.settings;

import com.zalleto.settings.ReaderConfiguration;
import com.zalleto.settings.SettingsManager;
import com.zalleto.settings.SettingsPanel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ReadersPanel extends javax.swing.JPanel implements SettingsPanel {

    /**
     * Shared settings instance, captured once; read in the constructor and written in
     * persistSettings.
     */
    private SettingsManager          settingsManager     = SettingsManager.sharedInstance();
    private DefaultListModel         listModel           = new DefaultListModel();
    /**
     * Working configurations edited by this panel; SettingsManager sees them only when
     * persistSettings runs.
     */
    private ArrayList<ReaderConfiguration> readerConfigurations = new ArrayList<ReaderConfiguration>();

    public ReadersPanel() {
        initComponents();

        final List<ReaderConfiguration> currentReaderConfigurations = settingsManager.getReaderConfigurations();

        for (int i = 0; i < currentReaderConfigurations.size(); i++) {
            // Builds a new ReaderConfiguration from each stored one, so edits go to these new
            // objects rather than to the instances SettingsManager returned.
            readerConfigurations.add(new ReaderConfiguration(
                    currentReaderConfigurations.get(i)));
        }

        for (ReaderConfiguration configuration : readerConfigurations) {
            listModel.addElement(configuration);
        }

        this.lstReaders.setModel(listModel);

        final ListSelectionModel listSelectionModel = this.lstReaders.getSelectionModel();

        listSelectionModel.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {

                // getMinSelectionIndex is -1 for an empty selection. Adjusting events also land in
                // the else branch, so the remove button turns off while a selection is in progress
                // and back on once it settles.
                if (listSelectionModel.getMinSelectionIndex() != -1 && !e.getValueIsAdjusting()) {

                    ReaderConfiguration configuration = (ReaderConfiguration) listModel.getElementAt(listSelectionModel.getMinSelectionIndex());
                    // For a non-null configuration, ReaderSettingsPanel persists the values typed
                    // for the previous one before switching, so moving between entries keeps
                    // edits.
                    readerSettingsPanel.setReaderConfiguration(configuration);
                    btnRemoveReader.setEnabled(true);
                } else {
                    btnRemoveReader.setEnabled(false);
                }
            }
        });
    }

    @SuppressWarnings({"unchecked"})
    private void initComponents() {

        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel1 = new javax.swing.JPanel();
        btnAddReader = new javax.swing.JButton();
        btnRemoveReader = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        lstReaders = new javax.swing.JList();
        readerSettingsContainer = new javax.swing.JPanel();
        // Starts on its inactive card until a reader is selected.
        readerSettingsPanel = new ReaderSettingsPanel();

        this.jSplitPane1.setDividerLocation(200);

        this.btnAddReader.setText("+");
        this.btnAddReader.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddReaderActionPerformed(evt);
            }
        });

        this.btnRemoveReader.setText("-");
        // Disabled until a selection exists; the selection listener toggles it from then on.
        this.btnRemoveReader.setEnabled(false);
        this.btnRemoveReader.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRemoveReaderActionPerformed(evt);
            }
        });

        // Placeholder strings; the constructor swaps in listModel right after initComponents
        // returns.
        this.lstReaders.setModel(new javax.swing.AbstractListModel() {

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
        this.jScrollPane1.setViewportView(this.lstReaders);

        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(this.btnAddReader, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(this.btnRemoveReader, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE).addContainerGap(96, Short.MAX_VALUE)).add(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 198, Short.MAX_VALUE));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup().add(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(this.btnAddReader).add(this.btnRemoveReader))));
        this.jSplitPane1.setLeftComponent(this.jPanel1);

        GroupLayout readerSettingsContainerLayout = new GroupLayout(this.readerSettingsContainer);
        this.readerSettingsContainer.setLayout(readerSettingsContainerLayout);
        readerSettingsContainerLayout.setHorizontalGroup(
                readerSettingsContainerLayout.createParallelGroup(GroupLayout.LEADING).add(this.readerSettingsPanel, GroupLayout.DEFAULT_SIZE, 476, Short.MAX_VALUE));
        readerSettingsContainerLayout.setVerticalGroup(
                readerSettingsContainerLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, readerSettingsContainerLayout.createSequentialGroup().add(this.readerSettingsPanel, GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE).addContainerGap()));
        this.jSplitPane1.setRightComponent(this.readerSettingsContainer);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(this.jSplitPane1, GroupLayout.DEFAULT_SIZE, 687, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(this.jSplitPane1));

    }

    private void btnAddReaderActionPerformed(ActionEvent evt) {
        ReaderConfiguration newConfiguration = new ReaderConfiguration();
        readerConfigurations.add(newConfiguration);
        listModel.addElement(newConfiguration);
        // Selecting the new entry fires the listener, which shows it in the settings panel; true
        // scrolls the list to it.
        lstReaders.setSelectedValue(newConfiguration, true);
    }

    private void btnRemoveReaderActionPerformed(ActionEvent evt) {
        // Clearing first makes the listener disable the remove button without touching
        // readerSettingsPanel, so getReaderConfiguration below still returns the entry being
        // removed.
        lstReaders.clearSelection();
        // Both removals match by equals() and drop only the first matching element from each
        // container.
        readerConfigurations.remove(readerSettingsPanel.getReaderConfiguration());
        listModel.removeElement(readerSettingsPanel.getReaderConfiguration());
        // Null shows the inactive card and skips the persist step, so values typed for the removed
        // entry are dropped.
        readerSettingsPanel.setReaderConfiguration(null);
    }

    /*
     * Update the settings with the currently entered values
     */
    public void persistSettings() {

        // set the last readerSettingsPanel reader configuration
        this.readerSettingsPanel.persistSettings();        
        // Must follow the call above, so the configuration still shown carries its latest typed
        // values into the list written here.
        this.settingsManager.setReaderConfiguration(readerConfigurations);
        // Writes right away; SettingsDialog calls save() again after all panels persist.
        this.settingsManager.save();
    }

    public void displaySettings() {
        // Reader data is loaded in the constructor instead, and SettingsDialog does not call this
        // method.
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    
    private javax.swing.JButton btnAddReader;
    private javax.swing.JButton btnRemoveReader;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JList lstReaders;
    private javax.swing.JPanel readerSettingsContainer;
    private com.zalleto.desktop.settings.ReaderSettingsPanel readerSettingsPanel;
}
