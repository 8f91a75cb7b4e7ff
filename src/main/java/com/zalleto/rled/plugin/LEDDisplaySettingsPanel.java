/*
 * Swing panel for choosing the serial port the LED plugin uses. The choice is stored as the
 * "portName" entry of the plugin settings map that SettingsManager keeps under LEDPlugin's class
 * name. displaySettings() reads the saved name, disables the combo box and lists the serial ports
 * on a SwingWorker background thread. The worker's done() then fills the model on the event
 * thread, reselects the saved port and enables the box again. persistSettings() writes the current
 * selection back.
 */
package com.zalleto.rled.plugin;

import com.zalleto.settings.SettingsManager;
import com.zalleto.settings.SettingsPanel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.comm.CommPortIdentifier;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import org.jdesktop.layout.GroupLayout;

public class LEDDisplaySettingsPanel extends JPanel implements SettingsPanel {

    /**
     * Ports are appended to this model and never removed, so each displaySettings() call adds the
     * full port list again.
     */
    private DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel();
    /**
     * Port name read by the last displaySettings(); done() compares each listed port against it to
     * restore the selection.
     */
    private String comPort = null;

    /** Creates new form LEDDisplaySettingsPanel */
    public LEDDisplaySettingsPanel() {
        initComponents();
        cmbComPort.setModel(comboBoxModel);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        jLabel1 = new JLabel();
        cmbComPort = new JComboBox();

        jLabel1.setText("COM Port:");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Label, a fixed 31 px gap, then the combo box with a preferred width of 156 px that may
        // grow to fill the width.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
            .add(jLabel1)
            .add(31, 31, 31)
            .add(cmbComPort, 0, 156, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createParallelGroup(GroupLayout.BASELINE)
            .add(jLabel1)
            .add(cmbComPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }

    public void persistSettings() {
        Map<String, Object> settings = new HashMap<String, Object>();
        // Stores null when nothing is selected; LEDPlugin.setup() and connect() only check that
        // the key is present.
        settings.put("portName", cmbComPort.getSelectedItem());
        SettingsManager.sharedInstance().setPluginSettings(LEDPlugin.class.getName(), settings);
    }

    public void displaySettings() {
        Map<String, Object> settings = SettingsManager.sharedInstance().getPluginSettings(
                LEDPlugin.class.getName());
        if (settings != null) {
            // The model may not yet hold this name, so the selection can fail to take; done()
            // selects it again once the ports are listed.
            cmbComPort.setSelectedItem(settings.get("portName"));
            comPort = (String) settings.get("portName");
        }
        cmbComPort.setEnabled(false); // disabled until work done below
        // COM ports are enumerated in a background thread so the UI
        // doesn't freeze.
        SwingWorker t = new SwingWorker() {

            private List<String> portNames = new ArrayList<String>();

            @Override
            protected Object doInBackground() throws Exception {
                Enumeration portList = CommPortIdentifier.getPortIdentifiers();
                while (portList.hasMoreElements()) {
                    CommPortIdentifier i = (CommPortIdentifier) portList.nextElement();
                    // Only serial ports are kept; ports of every other type are skipped.
                    if (i.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                        portNames.add(i.getName());
                    }
                }
                return null;
            }

            @Override
            protected void done() {
                // get() rethrows a failure from doInBackground() wrapped in an ExecutionException,
                // so the dialog shows its cause; ports found before the failure are still added
                // below.
                try {
                    get();
                } catch (Exception e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    JOptionPane.showMessageDialog(LEDDisplaySettingsPanel.this,
                            "Could not list the serial ports: " + cause,
                            "COM Port", JOptionPane.ERROR_MESSAGE);
                }
                for (int i = 0; i < portNames.size(); i++) {
                    comboBoxModel.addElement(portNames.get(i));
                    if (portNames.get(i).equals(comPort)) {
                        // Example: with ports COM1 and COM3 listed and comPort "COM3", index 1 is
                        // selected.
                        cmbComPort.setSelectedIndex(i);
                    }
                }
                cmbComPort.setEnabled(true);
            }
        };
        t.execute();
    }

    private JComboBox cmbComPort;
    private JLabel jLabel1;
}
