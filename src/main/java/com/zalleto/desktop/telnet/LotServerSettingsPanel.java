/*
 * Settings form for the lot server, with a port field and a live-read-updates checkbox. Values are
 * stored through SettingsManager under LotServerPlugin's class name, so the plugin reads the same
 * "port" and "sendReadUpdates" keys. displaySettings copies the stored values into the controls,
 * and persistSettings writes the controls back as a new map.
 */
package com.zalleto.desktop.telnet;

import com.zalleto.settings.SettingsManager;
import com.zalleto.settings.SettingsPanel;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class LotServerSettingsPanel extends JPanel implements SettingsPanel {

    private JCheckBox chkSendReadUpdates;
    private JLabel jLabel1;
    private JTextField txtPort;

    public LotServerSettingsPanel() {
        initComponents();
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        txtPort = new JTextField();
        chkSendReadUpdates = new JCheckBox();

        jLabel1.setText("Port:");
        chkSendReadUpdates.setText("Send live read updates");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Label, 92-pixel port field and checkbox sit in one row, aligned on their text baseline.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(txtPort, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkSendReadUpdates)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1).add(txtPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(chkSendReadUpdates)));
    }

    public void persistSettings() {
        SettingsManager sm = SettingsManager.sharedInstance();
        // A fresh map replaces whatever was stored, and both keys are written every time.
        HashMap<String, Object> settings = new HashMap<String, Object>();
        try {
            // Text such as 2000 stores the Integer 2000, while empty or non-numeric text such as
            // abc stores a null port, which leaves the server unstarted on the next setup.
            settings.put("port", Integer.valueOf(txtPort.getText()));
        } catch (NumberFormatException ex) {
            settings.put("port", null);
        }
        settings.put("sendReadUpdates", chkSendReadUpdates.isSelected());

        sm.setPluginSettings(LotServerPlugin.class.getName(), settings);
    }

    public void displaySettings() {
        Map<String, Object> settings = SettingsManager.sharedInstance().getPluginSettings(LotServerPlugin.class.getName());
        // A missing or non-Integer port shows as an empty field and a missing flag as unchecked,
        // matching the defaults the plugin applies.
        if (settings != null && settings.get("port") != null && settings.get("port") instanceof Integer) {
            txtPort.setText(settings.get("port").toString());
        } else {
            txtPort.setText("");
        }
        if (settings != null && settings.get("sendReadUpdates") != null) {
            chkSendReadUpdates.setSelected((Boolean)settings.get("sendReadUpdates"));
        } else {
            chkSendReadUpdates.setSelected(false);
        }
    }
}
