/*
 * Checks that the ReaderConfiguration copy constructor gives the copy its own antenna objects. It
 * also checks that every MovementType set on the default lot survives a SettingsManager save and
 * reload.
 */
package com.zalleto.settings;

import com.zalleto.models.DefaultLot;
import com.zalleto.models.MovementType;
import com.zalleto.reader.UHFAntennaConfiguration;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import static org.junit.Assert.*;

public class ReaderConfigurationTest {

    /**
     * The settings dialog edits copies, so Cancel must leave the stored antennas as they were.
     */
    @Test
    public void copyEditsLeaveTheOriginal() {
        ReaderConfiguration stored = new ReaderConfiguration();
        // Antenna id 0, enabled, power 20, as the assertions below read it back.
        stored.setAntennaConfigurations(new ArrayList<UHFAntennaConfiguration>(Arrays.asList(new UHFAntennaConfiguration(0, true, 20))));
        ReaderConfiguration copy = new ReaderConfiguration(stored);
        copy.getAntennaConfigurations().get(0).setPower(5);
        copy.getAntennaConfigurations().get(0).setEnabled(false);
        assertEquals(20, stored.getAntennaConfigurations().get(0).getPower());
        assertTrue(stored.getAntennaConfigurations().get(0).isEnabled());
        // The id is carried over even though power and enabled were then changed on the copy.
        assertEquals(0, copy.getAntennaConfigurations().get(0).getId());
    }

    /**
     * Every movement type the General tab offers for the default lot is saved and read back.
     */
    @Test
    public void defaultLotMovementTypesLoadBack() throws Exception {
        String root = Files.createTempDirectory("settings").toString();
        // Each pass opens a fresh manager on the same directory and overwrites the previous type's
        // file. The type's name is used as the message, so a failure shows which type did not load
        // back.
        for (MovementType t : MovementType.all()) {
            SettingsManager settings = SettingsManager.fromFile(root);
            DefaultLot lot = new DefaultLot();
            lot.setMovementType(t);
            settings.setDefaultLot(lot);
            settings.save();
            assertEquals(t.getName(), t, SettingsManager.fromFile(root).getDefaultLot().getMovementType());
        }
    }
}
