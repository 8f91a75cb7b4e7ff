/*
 * Swing panel that searches for nearby Bluetooth devices and lets the user pick one as a reader's
 * connector. Refresh runs locateReaders, which hides the button, shows an animated progress row
 * and starts a general inquiry. Each device found becomes a settings object on port 1, and it is
 * added to the list model on the event thread unless its address is already listed. When the
 * inquiry ends, or fails to start, the button comes back. setReaderConfiguration must be called
 * before persistSettings, which stores the selected entry, or null when nothing is selected, into
 * that configuration.
 */
package com.zalleto.connector.bluetooth;

import com.zalleto.connector.ConnectorSettingsPanel;
import com.zalleto.settings.BluetoothConnectorSettings;
import com.zalleto.settings.ReaderConfiguration;

import java.io.IOException;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class BluetoothConnectorSettingsPanel extends JPanel implements ConnectorSettingsPanel {

    /**
     * Listener for the inquiry in progress; each locateReaders builds a new one, and it is cleared
     * when the inquiry completes.
     */
    private DiscoveryListener dl;
    /**
     * Non-null while an inquiry runs; locateReaders starts a new one only when this is null.
     */
    private DiscoveryAgent agent = null;
    private BluetoothConnectorSettings settings;
    /**
     * The single list of offered devices, shared with the list view. It only ever holds
     * BluetoothConnectorSettings, which is what the cast in persistSettings relies on.
     */
    private final DefaultListModel model;
    /**
     * Target of persistSettings; it is null until setReaderConfiguration is called.
     */
    private ReaderConfiguration readerConfiguration;

    public BluetoothConnectorSettingsPanel() {
        // Must run first, because it creates the widgets that the following lines configure.
        initComponents();
        model = new DefaultListModel();
        // Replaces the placeholder model from initComponents with the device model.
        lstDiscovered.setModel(model);
        // Idle state: Refresh shown and the searching row hidden; locateReaders and
        // inquiryCompleted swap these two.
        btnRefresh.setVisible(true);
        panelSearching.setVisible(false);
        jProgressBar1.setIndeterminate(true);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        lstDiscovered = new javax.swing.JList();
        jPanel1 = new javax.swing.JPanel();
        btnRefresh = new javax.swing.JButton();
        panelSearching = new javax.swing.JPanel();
        jProgressBar1 = new javax.swing.JProgressBar();
        jLabel1 = new javax.swing.JLabel();

        // These placeholder items never show, because the constructor swaps in the device model
        // right after initComponents.
        lstDiscovered.setModel(new javax.swing.AbstractListModel() {
            String[] strings = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPane1.setViewportView(lstDiscovered);

        btnRefresh.setText("Refresh");
        // Each click starts a new search through locateReaders.
        btnRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRefreshActionPerformed(evt);
            }
        });

        jLabel1.setText("Searching..");

        org.jdesktop.layout.GroupLayout panelSearchingLayout = new org.jdesktop.layout.GroupLayout(panelSearching);
        panelSearching.setLayout(panelSearchingLayout);
        panelSearchingLayout.setHorizontalGroup(
            panelSearchingLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelSearchingLayout.createSequentialGroup()
                .add(jProgressBar1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE))
        );
        panelSearchingLayout.setVerticalGroup(
            panelSearchingLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jProgressBar1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(jLabel1)
        );

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(panelSearching, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 165, Short.MAX_VALUE)
                .add(btnRefresh))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelSearching, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(btnRefresh)
        );

        // The device list grows with the panel, and the row holding the searching indicator and
        // Refresh sits beneath it at its preferred height.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 586, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void btnRefreshActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRefreshActionPerformed
        locateReaders();
    }//GEN-LAST:event_btnRefreshActionPerformed
    /**
     * Stores the selected device, or null when the selection index is -1, into the configuration
     * given to setReaderConfiguration, which must already have been set.
     */
    @Override
    public void persistSettings() {
        if (lstDiscovered.getSelectedIndex() != -1) {
            readerConfiguration.setConnectorSettings((BluetoothConnectorSettings) lstDiscovered.getSelectedValue());
        } else {
            readerConfiguration.setConnectorSettings(null);
        }
    }

    /**
     * Starts a device search unless one is already running. Found devices and the end of the
     * search arrive through the listener, and every UI change is queued on the event thread with
     * invokeLater. The model is never cleared, so devices from earlier searches stay listed.
     */
    public void locateReaders() {
        try {
            // The listener is assigned before anything here can throw, so the catch below can
            // always call it.
            dl = new DiscoveryListener() {

                @Override
                public void deviceDiscovered(RemoteDevice device, DeviceClass deviceClass) {
                    // The settings object is built here; only the model change is queued for the
                    // event thread.
                    try {
                        final BluetoothConnectorSettings bs = new BluetoothConnectorSettings();
                        // Passing true asks the remote device for its name again. If that throws
                        // IOException, the empty catch below leaves this device out.
                        bs.setFriendlyName(device.getFriendlyName(true));
                        // Channel 1 is set for every device found.
                        bs.setPort(1);
                        bs.setAddress(device.getBluetoothAddress());
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                // A device already listed, by an earlier search or as the
                                // stored one, is not added again.
                                for (int i = 0; i < model.size(); i++) {
                                    if (bs.getAddress().equals(((BluetoothConnectorSettings) model.get(i)).getAddress())) {
                                        return;
                                    }
                                }
                                model.addElement(bs);
                            }
                        });

                    } catch (IOException e1) {
                    }
                }

                @Override
                public void inquiryCompleted(int discType) {
                    // Clearing agent lets the next Refresh pass the null check in locateReaders
                    // and start a new inquiry.
                    dl = null;
                    agent = null;
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            panelSearching.setVisible(false);
                            btnRefresh.setVisible(true);
                            validate();
                        }
                    });
                }

                @Override
                public void servicesDiscovered(int transID, ServiceRecord[] servicesRecord) {
                }

                @Override
                public void serviceSearchCompleted(int transID, int respCode) {
                }
            };

            // The busy view is queued before the inquiry starts, so even a quick inquiry's restore
            // runnable is queued after it and the panel ends up idle.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    panelSearching.setVisible(true);
                    btnRefresh.setVisible(false);
                    validate();
                }
            });

            // While an inquiry is already running nothing new starts; the running one restores the
            // view when it ends.
            if (this.agent == null) {
                LocalDevice localDevice = LocalDevice.getLocalDevice();
                // agent is set before startInquiry, so if that call throws
                // BluetoothStateException, the catch clears agent again through inquiryCompleted.
                this.agent = localDevice.getDiscoveryAgent();
                // GIAC is the general inquiry, which finds devices in general discoverable mode.
                this.agent.startInquiry(DiscoveryAgent.GIAC, this.dl);
            }

        } catch (BluetoothStateException e) {
            // No inquiry is running: end this one as completion would, so a later Refresh may
            // start one again.
            dl.inquiryCompleted(DiscoveryListener.INQUIRY_ERROR);
        }
    }

    /**
     * Settings of any other connector type are ignored: nothing is added to the list and the
     * selection is cleared.
     */
    @Override
    public void setReaderConfiguration(ReaderConfiguration configuration) {
        this.readerConfiguration = configuration;
        // The stored device is listed and selected, so a save without a new search keeps it.
        Object stored = configuration == null ? null : configuration.getConnectorSettings();
        // Because equals holds for the same object, setting the same configuration again lists its
        // device only once.
        if (stored instanceof BluetoothConnectorSettings && !model.contains(stored)) {
            model.addElement(stored);
        }
        // A null value clears the selection; passing true scrolls the list so the selected entry
        // is visible.
        lstDiscovered.setSelectedValue(stored instanceof BluetoothConnectorSettings ? stored : null, true);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnRefresh;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JProgressBar jProgressBar1;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Shows the device model; its selection is what persistSettings saves.
     */
    private javax.swing.JList lstDiscovered;
    private javax.swing.JPanel panelSearching;
    // End of variables declaration//GEN-END:variables
}
