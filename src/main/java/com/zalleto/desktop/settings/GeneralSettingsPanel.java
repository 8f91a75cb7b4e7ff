package com.zalleto.desktop.settings;

import com.zalleto.models.DefaultLot;
import com.zalleto.models.Holding;
import com.zalleto.models.LFTagID;
import com.zalleto.models.Lot;
import com.zalleto.models.MovementType;
import com.zalleto.settings.SettingsManager;
import com.zalleto.settings.SettingsPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import org.ho.yaml.YamlConfig;

/**
 * General tab: the settings that no other tab edits. The web-service user, password and
 * environment are edited in the Auto upload plugin's panel and the UI password in the UI Settings
 * tab. Values are loaded from SettingsManager when the panel is built and written back through its
 * setters by persistSettings; SettingsDialog saves the file afterwards.
 */
public class GeneralSettingsPanel extends JPanel implements SettingsPanel {

    /**
     * Species filter choices: the labels and the codes stored for them (null = no filter).
     */
    private static final String[] SPECIES_NAMES = {"All species", "Cattle", "Sheep"};
    private static final Integer[] SPECIES_CODES = {null, LFTagID.SPECIES_CATTLE, LFTagID.SPECIES_SHEEP};
    private static final String NO_MOVEMENT_TYPE = "(none)";

    private JCheckBox chkAutoStart = new JCheckBox("Start reading live data when the program starts");
    private JCheckBox chkMartMode = new JCheckBox("Mart mode");
    private JCheckBox chkDisplayDecimal = new JCheckBox("Show tag details (decimal number, breed, birth date)");
    private JCheckBox chkTouchScreen = new JCheckBox("Touch screen interface (full screen, on-screen keypads)");
    private JCheckBox chkLiveDisplay = new JCheckBox("Live display (reading history instead of lot tabs)");
    private JCheckBox chkRawDataLogging = new JCheckBox("Log raw reader data");
    private JCheckBox chkWYSIWYGFilter = new JCheckBox("Ignore non-WYSIWYG tags");
    private JCheckBox chkReaderSettingsLocked = new JCheckBox("Lock reader settings");
    private JSpinner spinFilterLotCount = new JSpinner(new SpinnerNumberModel(1, 0, 99, 1));
    private JComboBox<String> cmbSpecies = new JComboBox<String>(SPECIES_NAMES);
    private JSpinner spinLotNumberOffset = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
    private JTextField txtReadLocation = new JTextField(12);
    private JComboBox<Object> cmbMovementType = new JComboBox<Object>();
    private JTextField txtConnectionString = new JTextField(30);
    private JTextField txtConnectionDriver = new JTextField(30);

    /**
     * A species code found in the settings that is not one of SPECIES_CODES; kept as an extra
     * choice so saving does not lose it.
     */
    private Integer otherSpecies = null;

    public GeneralSettingsPanel() {
        cmbMovementType.addItem(NO_MOVEMENT_TYPE);
        for (MovementType t : MovementType.all()) {
            cmbMovementType.addItem(t);
        }
        // The settings file can hold a movement type only when a YAML handler for it is
        // registered (MovementType has no public constructor); without one every later save
        // would fail, so the choice is offered only then.
        boolean canStoreMovementType = YamlConfig.getDefaultConfig().getHandlers().containsKey(MovementType.class.getName());
        cmbMovementType.setEnabled(canStoreMovementType);
        if (!canStoreMovementType) {
            cmbMovementType.setToolTipText("The settings file cannot store a movement type");
        }

        JPanel form = new JPanel(new GridBagLayout());
        int row = 0;
        row = addRow(form, row, null, chkAutoStart);
        row = addRow(form, row, null, chkMartMode);
        row = addRow(form, row, null, chkDisplayDecimal);
        row = addRow(form, row, null, chkTouchScreen);
        row = addRow(form, row, null, chkLiveDisplay);
        row = addRow(form, row, null, chkRawDataLogging);
        row = addRow(form, row, null, chkWYSIWYGFilter);
        row = addRow(form, row, null, chkReaderSettingsLocked);
        row = addRow(form, row, "Duplicate filter (lots, 0 = off):", spinFilterLotCount);
        row = addRow(form, row, "Species filter:", cmbSpecies);
        row = addRow(form, row, "Lot number offset:", spinLotNumberOffset);
        row = addRow(form, row, "Default read location (CPH):", txtReadLocation);
        row = addRow(form, row, "Default movement type:", cmbMovementType);
        row = addRow(form, row, "Database connection string:", txtConnectionString);
        row = addRow(form, row, "Database driver:", txtConnectionDriver);
        addRow(form, row, null, new JLabel("Database, touch screen and live display changes take effect after a restart."));

        setLayout(new BorderLayout());
        add(form, BorderLayout.NORTH);

        displaySettings();
    }

    /**
     * Adds a labelled row to a two-column GridBagLayout form and returns the next row.
     */
    public static int addRow(JPanel form, int row, String label, JComponent field) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.insets = new Insets(3, 6, 3, 6);
        c.anchor = GridBagConstraints.WEST;
        if (label == null) {
            // A row without a label spans both columns.
            c.gridx = 0;
            c.gridwidth = 2;
        } else {
            c.gridx = 0;
            form.add(new JLabel(label), c);
            c.gridx = 1;
        }
        c.weightx = 1.0;
        // Text fields take the column's width; other controls keep their own.
        if (field instanceof JTextField || field instanceof JPanel) {
            c.fill = GridBagConstraints.HORIZONTAL;
        }
        form.add(field, c);
        return row + 1;
    }

    public void displaySettings() {
        SettingsManager s = SettingsManager.sharedInstance();
        chkAutoStart.setSelected(s.getAutoStart());
        chkMartMode.setSelected(s.getMartMode());
        chkDisplayDecimal.setSelected(s.getDisplayDecimal());
        chkTouchScreen.setSelected(s.getTouchScreenUI());
        chkLiveDisplay.setSelected(s.getLiveDisplay());
        chkRawDataLogging.setSelected(s.getRawDataLogging());
        chkWYSIWYGFilter.setSelected(s.filterWYSIWYGTags());
        chkReaderSettingsLocked.setSelected(s.readerSettingsLocked());
        spinFilterLotCount.setValue(s.getFilterLotCount());
        spinLotNumberOffset.setValue(s.getLotNumberOffset() == null ? 0 : s.getLotNumberOffset());

        Integer species = s.getSpeciesFilter();
        int index = -1;
        for (int i = 0; i < SPECIES_CODES.length; i++) {
            if (Objects.equals(species, SPECIES_CODES[i])) {
                index = i;
            }
        }
        if (index == -1) {
            if (otherSpecies == null) {
                cmbSpecies.addItem("Species " + species);
            }
            otherSpecies = species;
            index = SPECIES_CODES.length;
        }
        cmbSpecies.setSelectedIndex(index);

        Lot defaultLot = s.getDefaultLot();
        Holding readLocation = defaultLot == null ? null : defaultLot.getReadLocation();
        txtReadLocation.setText(readLocation == null ? "" : readLocation.getCPH());
        MovementType movementType = defaultLot == null ? null : defaultLot.getMovementType();
        cmbMovementType.setSelectedItem(movementType == null ? NO_MOVEMENT_TYPE : movementType);

        txtConnectionString.setText(s.getConnectionString());
        txtConnectionDriver.setText(s.getConnectionDriver());
    }

    public void persistSettings() {
        SettingsManager s = SettingsManager.sharedInstance();
        s.setAutoStart(chkAutoStart.isSelected());
        s.setMartMode(chkMartMode.isSelected());
        s.setDisplayDecimal(chkDisplayDecimal.isSelected());
        s.setTouchScreenUI(chkTouchScreen.isSelected());
        s.setLiveDisplay(chkLiveDisplay.isSelected());
        s.setRawDataLogging(chkRawDataLogging.isSelected());
        s.setWYSIWYGFilter(chkWYSIWYGFilter.isSelected());
        s.setReaderSettingsLocked(chkReaderSettingsLocked.isSelected());
        s.setFilterLotCount((Integer) spinFilterLotCount.getValue());
        s.setLotNumberOffset((Integer) spinLotNumberOffset.getValue());

        int index = cmbSpecies.getSelectedIndex();
        s.setSpeciesFilter(index < SPECIES_CODES.length ? SPECIES_CODES[index] : otherSpecies);

        // A cleared field keeps the current value: the store cannot open without one.
        if (!txtConnectionString.getText().trim().isEmpty()) {
            s.setConnectionString(txtConnectionString.getText().trim());
        }
        if (!txtConnectionDriver.getText().trim().isEmpty()) {
            s.setConnectionDriver(txtConnectionDriver.getText().trim());
        }

        persistDefaultLot(s);
    }

    /**
     * The default lot only carries the read location and movement type that AugmentingLotFactory
     * copies into new lots; with neither set there is no default lot.
     */
    private void persistDefaultLot(SettingsManager s) {
        Lot defaultLot = s.getDefaultLot();
        Holding readLocation = defaultLot == null ? null : defaultLot.getReadLocation();
        String cph = txtReadLocation.getText().trim();
        if (cph.isEmpty()) {
            readLocation = null;
        } else if (Holding.forString(cph) != null) {
            readLocation = Holding.forString(cph);
        } else {
            JOptionPane.showMessageDialog(this, "\"" + cph + "\" is not a holding number (cc/ppp/hhhh), so the default read location was not changed.",
                    "Settings", JOptionPane.WARNING_MESSAGE);
        }

        Object selected = cmbMovementType.getSelectedItem();
        MovementType movementType = selected instanceof MovementType ? (MovementType) selected : null;

        if (readLocation == null && movementType == null) {
            s.setDefaultLot(null);
        } else {
            if (defaultLot == null) {
                defaultLot = new DefaultLot();
            }
            defaultLot.setReadLocation(readLocation);
            defaultLot.setMovementType(movementType);
            s.setDefaultLot(defaultLot);
        }
    }
}
