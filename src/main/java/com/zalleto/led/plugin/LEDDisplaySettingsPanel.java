/*
 * Settings panel for choosing the plugin's serial port. displaySettings reads the saved portName,
 * disables the combo box and lists serial ports on a SwingWorker thread. done() then fills the
 * model on the event thread, reselects the saved port and re-enables the box. persistSettings
 * writes the current selection back under the same key, stored under the LEDPlugin class name,
 * which LEDPlugin.connect reads when it opens the port.
 */
package com.zalleto.led.plugin;

import com.zalleto.settings.SettingsManager;
import com.zalleto.settings.SettingsPanel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.comm.CommPortIdentifier;
import javax.swing.DefaultComboBoxModel;

public class LEDDisplaySettingsPanel extends javax.swing.JPanel implements SettingsPanel {

    /**
     * Installed on the combo box after initComponents, replacing the model JComboBox creates by
     * default; done() appends port names to it.
     */
    private DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel();
    /**
     * Saved port name, kept so done() can reselect it once the list has been filled.
     */
    private String comPort = null;

    public LEDDisplaySettingsPanel() {
        initComponents();
        cmbComPort.setModel(comboBoxModel);   
    }

    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        cmbComPort = new javax.swing.JComboBox();

        jLabel1.setText("COM Port:");

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // Label, then a fixed 31-pixel gap, then the combo box at 156 pixels preferred width,
        // growing without limit as the panel widens.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jLabel1)
                .add(31, 31, 31)
                .add(cmbComPort, 0, 156, Short.MAX_VALUE))
        );
        // Label and combo box share a baseline; the combo box keeps its preferred height.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel1)
                .add(cmbComPort, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
    }

    public void persistSettings() {
        HashMap<String, Object> settings = new HashMap<String, Object>();

        // Stores null under portName when nothing is selected.
        settings.put("portName", cmbComPort.getSelectedItem());
        SettingsManager.sharedInstance().setPluginSettings(LEDPlugin.class.getName(), settings);
    }

    public void displaySettings() {
        Map<String, Object> settings = SettingsManager.sharedInstance().getPluginSettings(LEDPlugin.class.getName());
        if (settings != null)
        {
            cmbComPort.setSelectedItem(settings.get("portName"));
            comPort = (String)settings.get("portName");
        }

        // Stays disabled until done() has added the scanned ports.
        cmbComPort.setEnabled(false);

        javax.swing.SwingWorker t = new javax.swing.SwingWorker() {

            private List<String> portNames = new ArrayList<String>();

            @Override
            protected Object doInBackground() throws Exception {

                Enumeration portList = CommPortIdentifier.getPortIdentifiers();

                while (portList.hasMoreElements())
                {
                    CommPortIdentifier i = (CommPortIdentifier) portList.nextElement();

                    if (i.getPortType() == CommPortIdentifier.PORT_SERIAL)
                    {
                        portNames.add(i.getName());
                    }
                }

                return null;
            }

            @Override
            protected void done() {
                // get() rethrows any exception from doInBackground wrapped in an
                // ExecutionException, hence the unwrap to its cause for the message.
                try {
                    get();
                } catch (Exception e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    javax.swing.JOptionPane.showMessageDialog(LEDDisplaySettingsPanel.this,
                            "Could not list the serial ports: " + cause,
                            "COM Port", javax.swing.JOptionPane.ERROR_MESSAGE);
                }
                // Runs even after an error, adding whatever names were collected first; the entry
                // equal to comPort becomes selected.
                for (int i = 0; i < portNames.size(); i++)
                {
                    comboBoxModel.addElement(portNames.get(i));
                    if (portNames.get(i).equals(comPort))
                    {
                        cmbComPort.setSelectedIndex(i);
                    }
                }

                // Re-enabled whether or not the scan succeeded.
                cmbComPort.setEnabled(true);
            }                
        };

        t.execute();
    }     
    private javax.swing.JComboBox cmbComPort;
    private javax.swing.JLabel jLabel1;
}
