/*
 * The auto uploader's sign-in settings are edited here, in the SettingsManager shared instance.
 * displaySettings copies user, password and environment into the form, and persistSettings writes
 * them back, turning a blank user or password into null and a blank environment into "production".
 * The constructor only builds the form, so the text fields stay blank until displaySettings runs.
 */
package com.zalleto.plugin.autoupload.production;

import com.zalleto.settings.SettingsManager;
import com.zalleto.settings.SettingsPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Web-service account the auto uploader signs in with: user, password and environment. These are
 * top-level settings (user, password, zalleto_environment), not entries of plugin_settings.
 */
public class AutoUploadSettingsPanel extends JPanel implements SettingsPanel {

    private static final String DEFAULT_ENVIRONMENT = "production";

    private JTextField txtUser = new JTextField(20);
    private JPasswordField txtPassword = new JPasswordField(20);
    /**
     * The first item is selected when the combo is created, so a new panel shows the default
     * environment.
     */
    private JComboBox<String> cmbEnvironment = new JComboBox<String>(new String[] {DEFAULT_ENVIRONMENT, "eid.scot"});

    public AutoUploadSettingsPanel() {
        // Other environment names are typed in.
        cmbEnvironment.setEditable(true);

        JPanel form = new JPanel(new GridBagLayout());
        addRow(form, 0, "User:", txtUser);
        addRow(form, 1, "Password:", txtPassword);
        addRow(form, 2, "Environment:", cmbEnvironment);

        setLayout(new BorderLayout());
        add(form, BorderLayout.NORTH);
    }

    /**
     * Unlike GeneralSettingsPanel.addRow, every row here has a label, every field stretches across
     * the second column, and the caller supplies each row number.
     */
    private static void addRow(JPanel form, int row, String label, JComponent field) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.insets = new Insets(3, 6, 3, 6);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        form.add(new JLabel(label), c);
        c.gridx = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        form.add(field, c);
    }

    @Override
    public void displaySettings() {
        SettingsManager s = SettingsManager.sharedInstance();
        txtUser.setText(s.getUser());
        txtPassword.setText(s.getPassword());
        String environment = s.getZalleToEnvironment();
        // An unsaved environment shows as the default; the editable combo also shows a stored name
        // that is not in its list, as stored.
        cmbEnvironment.setSelectedItem(environment == null ? DEFAULT_ENVIRONMENT : environment);
    }

    @Override
    public void persistSettings() {
        SettingsManager s = SettingsManager.sharedInstance();
        String user = txtUser.getText().trim();
        s.setUser(user.isEmpty() ? null : user);
        // getPassword returns a char array, copied into a String here; a cleared field gives an
        // empty string and so stores null.
        String password = new String(txtPassword.getPassword());
        s.setPassword(password.isEmpty() ? null : password);
        // The uploader needs an environment name; a blank one means the default.
        Object environment = cmbEnvironment.getSelectedItem();
        // An editable combo's selected item may be typed text or null, so both are turned into
        // trimmed text: null or "  " is stored as "production", and " eid.scot " as "eid.scot".
        String name = environment == null ? "" : environment.toString().trim();
        s.setZalleToEnvironment(name.isEmpty() ? DEFAULT_ENVIRONMENT : name);
    }
}
