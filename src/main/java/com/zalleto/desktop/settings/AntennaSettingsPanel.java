package com.zalleto.desktop.settings;

import com.zalleto.reader.UHFAntennaConfiguration;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * One antenna of a UHF reader: "Enabled" and the transmit power in dBm (1-30). Edits are written
 * into the UHFAntennaConfiguration only by persistSettings.
 */
public class AntennaSettingsPanel extends JPanel {

    private static final int MIN_POWER = 1;
    private static final int MAX_POWER = 30;

    private UHFAntennaConfiguration antennaConfiguration;
    private JCheckBox chkEnabled = new JCheckBox("Enabled");
    private JSpinner spinPower = new JSpinner(new SpinnerNumberModel(MAX_POWER, MIN_POWER, MAX_POWER, 1));

    public AntennaSettingsPanel() {
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(chkEnabled);
        add(new JLabel("Power (dBm):"));
        add(spinPower);
    }

    public void setAntennaConfiguration(UHFAntennaConfiguration antennaConfiguration) {
        this.antennaConfiguration = antennaConfiguration;
        // The id is 0-based; users count antennas from 1.
        setBorder(BorderFactory.createTitledBorder("Antenna " + (antennaConfiguration.getId() + 1)));
        chkEnabled.setSelected(antennaConfiguration.isEnabled());
        // An unset power (0) is shown as the nearest value in range.
        int power = Math.max(MIN_POWER, Math.min(MAX_POWER, antennaConfiguration.getPower()));
        spinPower.setValue(power);
    }

    public void persistSettings() {
        if (antennaConfiguration != null) {
            antennaConfiguration.setEnabled(chkEnabled.isSelected());
            antennaConfiguration.setPower((Integer) spinPower.getValue());
        }
    }
}
