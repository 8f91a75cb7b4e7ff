/*
 * A Swing panel for choosing the LED display's serial port and update interval, stored under
 * LEDPlugin's class name in SettingsManager. displaySettings loads the saved values, then lists
 * the serial ports on a SwingWorker background thread. It fills the combo box on the event thread
 * when the scan is done and reselects the saved port. The combo stays disabled while the scan
 * runs. persistSettings writes the current selection and spinner value back as a map with the keys
 * portName and updateInterval, which LEDPlugin reads.
 */
package com.zalleto.plugin.tagreaderdisplay;

import com.zalleto.settings.SettingsManager;
import com.zalleto.settings.SettingsPanel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.comm.CommPortIdentifier;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

public class LEDDisplaySettingsPanel extends javax.swing.JPanel implements SettingsPanel {
    
    /**
     * Scanned names are only ever added to this model, never removed, so each displaySettings call
     * appends the scanned port names again.
     */
    private DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel();
    /**
     * The saved port name, kept so done() can select it once the scanned names are in the list.
     */
    private String comPort = null;
    
    /**
     * Creates new form LEDDisplaySettingsPanel
     */
    public LEDDisplaySettingsPanel() {
        initComponents();
        // Replaces the model created in initComponents with comboBoxModel, so the scan's results
        // appear in the combo.
        this.cmbComPort.setModel(comboBoxModel);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        cmbComPort = new javax.swing.JComboBox();
        jLabel3 = new javax.swing.JLabel();
        txtUpdateInterval = new javax.swing.JSpinner();

        jLabel1.setText("COM Port:");

        jLabel3.setText("Display update interval (ms):");

        // The spinner starts at 200 ms, has a minimum of 200 and no maximum, and steps by 100, so
        // values chosen with it are at least 200.
        txtUpdateInterval.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(200), Integer.valueOf(200), null, Integer.valueOf(100)));

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel1)
            .add(txtUpdateInterval, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE)
            .add(jLabel3)
            .add(cmbComPort, 0, 227, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cmbComPort, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jLabel3)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtUpdateInterval, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
    }


    private javax.swing.JComboBox cmbComPort;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JSpinner txtUpdateInterval;

    @Override
    public void persistSettings() {
        HashMap<String, Object> settings = new HashMap<>();
        // If nothing is selected, null is stored under portName; LEDPlugin.setup and connect check
        // only that the key exists.
        settings.put("portName", this.cmbComPort.getSelectedItem());
        // The spinner value is an Integer, which LEDPlugin.setup casts back when it reads
        // updateInterval.
        settings.put("updateInterval", this.txtUpdateInterval.getValue());
        SettingsManager.sharedInstance().setPluginSettings(LEDPlugin.class.getName(), settings);
    }

    @Override
    public void displaySettings() {
        Map<String, Object> settings = SettingsManager.sharedInstance().getPluginSettings(LEDPlugin.class.getName());
        if (settings != null) {
            this.cmbComPort.setSelectedItem(settings.get("portName"));
            // A stored portName that is not a String throws ClassCastException here.
            this.comPort = (String) settings.get("portName");
            if (settings.get("updateInterval") != null) {
                this.txtUpdateInterval.setValue(settings.get("updateInterval"));
            }
        }
        this.cmbComPort.setEnabled(false);
        SwingWorker t = new SwingWorker() {

            private List<String> portNames = new ArrayList<>();

            @Override
            protected Object doInBackground() throws Exception {
                // Runs on the worker thread; any exception thrown here is rethrown, wrapped, by
                // get() in done().
                Enumeration portList = CommPortIdentifier.getPortIdentifiers();
                while (portList.hasMoreElements()) {
                    CommPortIdentifier i = (CommPortIdentifier) portList.nextElement();
                    if (i.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                        portNames.add(i.getName());
                    }
                }
                return null;
            }

            @Override
            protected void done() {
                try {
                    get();
                } catch (Exception e) {
                    // get() wraps the worker's exception in ExecutionException, so the cause is
                    // shown when there is one; ports found before the failure are still added
                    // below.
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    JOptionPane.showMessageDialog(LEDDisplaySettingsPanel.this,
                            "Could not list the serial ports: " + cause,
                            "COM Port", JOptionPane.ERROR_MESSAGE);
                }
                // Runs on the event thread, adds each port name and selects the one equal to the
                // saved comPort; with no match the selection set earlier stays.
                for (int i = 0; i < portNames.size(); i++) {
                    LEDDisplaySettingsPanel.this.comboBoxModel.addElement(portNames.get(i));
                    if (portNames.get(i).equals(LEDDisplaySettingsPanel.this.comPort)) {
                        LEDDisplaySettingsPanel.this.cmbComPort.setSelectedIndex(i);
                    }
                }
                // Re-enabled whether or not the scan failed.
                LEDDisplaySettingsPanel.this.cmbComPort.setEnabled(true);
            }
        };
        t.execute();
    }
}
