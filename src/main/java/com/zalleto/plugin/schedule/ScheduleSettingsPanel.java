/*
 * SchedulePlugin's settings are edited here; SettingsManager keeps them as a map under that class
 * name. displaySettings rebuilds a SchedulePluginSettings from the stored map and fills the form.
 * persistSettings starts from a fresh SchedulePluginSettings, fills only the group of the chosen
 * mode and replaces the stored map, so the other source's values are dropped on save.
 * updateEnabled runs at construction, on each mode change and after loading, keeping only the
 * chosen group editable. The constructor loads nothing, so displaySettings must run before the
 * form shows stored values.
 */
package com.zalleto.plugin.schedule;

import com.zalleto.desktop.settings.GeneralSettingsPanel;
import com.zalleto.plugin.schedule.csv.CSVLotStore;
import com.zalleto.settings.SettingsManager;
import com.zalleto.settings.SettingsPanel;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Where the schedule comes from: a folder of daily CSV files (with the column of each field) or a
 * MySQL table. Stored as SchedulePluginSettings under the plugin's class name.
 */
public class ScheduleSettingsPanel extends JPanel implements SettingsPanel {

    /**
     * The combo shows these names; displaySettings and persistSettings map them to and from the
     * MODE constants by equals, so they must match the combo's items exactly.
     */
    private static final String MODE_CSV_NAME = "CSV files";
    private static final String MODE_MYSQL_NAME = "MySQL database";

    /**
     * CSVLotStore field types and their labels, in the same order.
     */
    private static final int[] FIELD_TYPES = {
        CSVLotStore.FIELD_LOT_NUMBER,
        CSVLotStore.FIELD_DEPARTURE_KEEPER_FLOCK_NUMBER,
        CSVLotStore.FIELD_DEPARTURE_HOLDING_NUMBER,
        CSVLotStore.FIELD_DEPARTURE_NAME,
        CSVLotStore.FIELD_DEPARTURE_ADDRESS,
        CSVLotStore.FIELD_DEPARTURE_KEEPER_REFERENCE,
        CSVLotStore.FIELD_DESTINATION_HOLDING_NUMBER,
        CSVLotStore.FIELD_HEAD_COUNT
    };
    /**
     * This must keep the length and order of FIELD_TYPES: spinFields is sized from FIELD_TYPES and
     * row i is labelled FIELD_NAMES[i], so a shorter array throws ArrayIndexOutOfBoundsException
     * in the constructor.
     */
    private static final String[] FIELD_NAMES = {
        "Lot number",
        "Departure keeper flock number",
        "Departure holding number",
        "Departure keeper name",
        "Departure keeper address",
        "Departure keeper reference",
        "Destination holding number (not read yet)",
        "Head count"
    };

    private JComboBox<String> cmbMode = new JComboBox<String>(new String[] {MODE_CSV_NAME, MODE_MYSQL_NAME});
    private JTextField txtPath = new JTextField(25);
    private JButton btnBrowse = new JButton("Browse...");
    /**
     * One spinner per FIELD_TYPES entry, at the same index.
     */
    private JSpinner[] spinFields = new JSpinner[FIELD_TYPES.length];
    private JTextField txtHost = new JTextField(20);
    private JTextField txtUsername = new JTextField(20);
    private JPasswordField txtPassword = new JPasswordField(20);
    private JTextField txtDatabase = new JTextField(20);
    private JTextField txtTable = new JTextField(20);

    public ScheduleSettingsPanel() {
        JPanel form = new JPanel(new GridBagLayout());
        int row = 0;
        row = GeneralSettingsPanel.addRow(form, row, "Schedule source:", cmbMode);

        JPanel pathPanel = new JPanel(new BorderLayout(6, 0));
        pathPanel.add(txtPath, BorderLayout.CENTER);
        pathPanel.add(btnBrowse, BorderLayout.EAST);
        row = GeneralSettingsPanel.addRow(form, row, "CSV folder (files named ddMMyy.csv):", pathPanel);
        row = GeneralSettingsPanel.addRow(form, row, null, new JLabel("CSV columns (1 = first column, 0 = not in the file):"));
        for (int i = 0; i < FIELD_TYPES.length; i++) {
            // Columns run 0 to 999; 0 means the field is not in the file and is not stored.
            spinFields[i] = new JSpinner(new SpinnerNumberModel(0, 0, 999, 1));
            row = GeneralSettingsPanel.addRow(form, row, FIELD_NAMES[i] + ":", spinFields[i]);
        }

        row = GeneralSettingsPanel.addRow(form, row, "MySQL host:", txtHost);
        row = GeneralSettingsPanel.addRow(form, row, "Username:", txtUsername);
        row = GeneralSettingsPanel.addRow(form, row, "Password:", txtPassword);
        row = GeneralSettingsPanel.addRow(form, row, "Database:", txtDatabase);
        GeneralSettingsPanel.addRow(form, row, "Table:", txtTable);

        setLayout(new BorderLayout());
        add(form, BorderLayout.NORTH);

        cmbMode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateEnabled();
            }
        });
        btnBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The chooser starts at the typed folder.
                JFileChooser chooser = new JFileChooser(txtPath.getText());
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                if (chooser.showOpenDialog(ScheduleSettingsPanel.this) == JFileChooser.APPROVE_OPTION) {
                    txtPath.setText(chooser.getSelectedFile().getAbsolutePath());
                }
            }
        });
        // Sets the first enabled state for the combo's initial item, the CSV source.
        updateEnabled();
    }

    /**
     * Only the fields of the chosen source are editable.
     */
    private void updateEnabled() {
        // Anything but the CSV name enables the MySQL fields instead.
        boolean csv = MODE_CSV_NAME.equals(cmbMode.getSelectedItem());
        txtPath.setEnabled(csv);
        btnBrowse.setEnabled(csv);
        for (JSpinner s : spinFields) {
            s.setEnabled(csv);
        }
        txtHost.setEnabled(!csv);
        txtUsername.setEnabled(!csv);
        txtPassword.setEnabled(!csv);
        txtDatabase.setEnabled(!csv);
        txtTable.setEnabled(!csv);
    }

    @Override
    public void displaySettings() {
        SchedulePluginSettings settings = SchedulePluginSettings.fromSettingsMap(
                SettingsManager.sharedInstance().getPluginSettings(SchedulePlugin.class.getName()));

        cmbMode.setSelectedItem(settings.getMode() == SchedulePluginSettings.MODE_MYSQL ? MODE_MYSQL_NAME : MODE_CSV_NAME);
        txtPath.setText(settings.getPath());
        for (int i = 0; i < FIELD_TYPES.length; i++) {
            // A missing or unparsable column (-1) shows as 0; with no entry for FIELD_LOT_NUMBER,
            // the first spinner shows 0.
            spinFields[i].setValue(Math.max(0, fieldIndex(settings, FIELD_TYPES[i])));
        }
        txtHost.setText(settings.getHost());
        txtUsername.setText(settings.getUsername());
        txtPassword.setText(settings.getPassword());
        txtDatabase.setText(settings.getDatabase());
        txtTable.setText(settings.getTable());
        // Brings the editable fields in line with the loaded mode.
        updateEnabled();
    }

    /**
     * The column of a field type, or -1. A reloaded settings file may hold the keys as strings
     * ("1") rather than integers, so keys and values are compared by their text.
     */
    private static int fieldIndex(SchedulePluginSettings settings, int fieldType) {
        // The first entry whose key text matches decides the result: for fieldType 3, a key of 3
        // or " 3 " matches, a value "7" gives 7, and a value "x" gives -1 without looking at later
        // entries.
        Map<?, ?> indices = settings.getFieldIndices();
        if (indices != null) {
            for (Map.Entry<?, ?> e : indices.entrySet()) {
                if (e.getKey() != null && e.getValue() != null && String.valueOf(fieldType).equals(e.getKey().toString().trim())) {
                    try {
                        return Integer.parseInt(e.getValue().toString().trim());
                    } catch (NumberFormatException ex) {
                        return -1;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public void persistSettings() {
        // A new object, so only what the form holds is saved.
        SchedulePluginSettings settings = new SchedulePluginSettings();
        // setMode clears the other source's fields, so it comes first.
        if (MODE_MYSQL_NAME.equals(cmbMode.getSelectedItem())) {
            settings.setMode(SchedulePluginSettings.MODE_MYSQL);
            settings.setHost(text(txtHost.getText()));
            settings.setUsername(text(txtUsername.getText()));
            // The password is copied out of the field's char array and blank becomes null, like
            // the other texts.
            settings.setPassword(text(new String(txtPassword.getPassword())));
            settings.setDatabase(text(txtDatabase.getText()));
            settings.setTable(text(txtTable.getText()));
        } else {
            settings.setMode(SchedulePluginSettings.MODE_CSV);
            settings.setPath(text(txtPath.getText()));
            for (int i = 0; i < FIELD_TYPES.length; i++) {
                int col = (Integer) spinFields[i].getValue();
                // Only positive columns are stored; a 0 leaves the field out of the map, which
                // fieldIndex reads back as -1 and shows as 0 again.
                if (col > 0) {
                    settings.setFieldIndex(FIELD_TYPES[i], col);
                }
            }
        }
        // Replaces the plugin's whole settings map in SettingsManager.
        SettingsManager.sharedInstance().setPluginSettings(SchedulePlugin.class.getName(), settings.getSettingsMap());
    }

    /**
     * Trimmed text, or null when blank.
     */
    private static String text(String s) {
        // s must not be null, or trim throws NullPointerException; "  db  " becomes "db" and "   "
        // becomes null.
        s = s.trim();
        return s.isEmpty() ? null : s;
    }
}
