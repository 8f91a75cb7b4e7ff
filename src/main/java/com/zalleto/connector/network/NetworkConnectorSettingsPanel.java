/*
 * Swing form that edits the address and port of a TCP/IP reader held in a ReaderConfiguration.
 * setReaderConfiguration copies any NetworkConnectorSettings into two text fields, and
 * persistSettings reads the fields back into new NetworkConnectorSettings that replace the
 * configuration's connector settings. persistSettings writes to the configuration last passed in,
 * so setReaderConfiguration must first be called with a non-null configuration.
 */
package com.zalleto.connector.network;

import com.zalleto.connector.ConnectorSettings;
import com.zalleto.connector.ConnectorSettingsPanel;
import com.zalleto.settings.NetworkConnectorSettings;
import com.zalleto.settings.ReaderConfiguration;

public class NetworkConnectorSettingsPanel extends javax.swing.JPanel implements ConnectorSettingsPanel {

    /**
     * Configuration shown and updated by the form; it is set only through setReaderConfiguration.
     */
    private ReaderConfiguration readerConfiguration;

    /** Creates new form NetworkConnectorSettingsPanel */
    public NetworkConnectorSettingsPanel() {
        // Must run before anything else, since it creates the two text fields that both public
        // methods use.
        initComponents();        
    }
    
    /** Creates and lays out the form components. */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        txtAddress = new javax.swing.JTextField();
        txtPort = new javax.swing.JTextField();

        jLabel1.setText("IP Address:");
        jLabel1.setPreferredSize(new java.awt.Dimension(82, 16));

        jLabel2.setText("Port:");
        jLabel2.setPreferredSize(new java.awt.Dimension(90, 16));

        // Labels sit in one column with the text fields 18 pixels to their right; the address
        // field prefers 175 pixels and may widen.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(txtPort)
                    .add(txtAddress, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE))
                .addContainerGap(97, Short.MAX_VALUE))
        );
        // The address row sits above the port row, and each label is aligned to its field's
        // baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtAddress, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtPort, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Always builds a fresh settings object, so settings of another connector type held by the
     * configuration are replaced by network ones.
     */
    public void persistSettings() {
        NetworkConnectorSettings s = new NetworkConnectorSettings();
        // An empty field gives an empty string, not null, so it passes NetworkConnectorFactory's
        // null check for the address.
        s.setAddress(txtAddress.getText());                
        try {
            // Example: "4001" stores 4001, while an empty field, " 4001" or "abc" throws
            // NumberFormatException and stores null, which the factory turns into port -1.
            s.setPort(Integer.valueOf(txtPort.getText()));
        }
        catch(NumberFormatException ex) {
            s.setPort(null);
        }
        readerConfiguration.setConnectorSettings(s);
    }

    public void setReaderConfiguration(ReaderConfiguration configuration) {
        readerConfiguration = configuration;
        // A null configuration is stored but leaves both fields showing their previous text.
        if(configuration != null) {
            ConnectorSettings s = configuration.getConnectorSettings();
            // Settings of another connector type, or none (a new reader), clear both fields.
            if(s instanceof NetworkConnectorSettings) {
                NetworkConnectorSettings networkSettings = (NetworkConnectorSettings)s;
                if(networkSettings.getAddress() != null) {
                    txtAddress.setText(networkSettings.getAddress());
                }
                else {
                    txtAddress.setText("");
                }
                // A null port is shown as an empty field, which persistSettings reads back as
                // null, so a missing port survives a round trip.
                if(networkSettings.getPort() != null) {
                    txtPort.setText(networkSettings.getPort().toString());
                }
                else {
                    txtPort.setText("");
                }
            }
            else {
                txtAddress.setText("");
                txtPort.setText("");
            }
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    /**
     * txtAddress and txtPort hold the form's only editable state: setReaderConfiguration writes
     * them and persistSettings reads them.
     */
    private javax.swing.JTextField txtAddress;
    private javax.swing.JTextField txtPort;
    // End of variables declaration//GEN-END:variables

}
