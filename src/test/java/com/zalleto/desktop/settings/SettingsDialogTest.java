/*
 * Drives the settings dialog through its Swing components as a user would, saves, and checks what
 * SettingsManager.fromFile reads back from the settings folder under a temporary home. Components
 * are found by walking the component tree for a type, a button text or the label laid out before a
 * field, or by reading private fields by name through reflection. All clicks and edits run on the
 * event thread inside invokeAndWait, so the checks that follow see the save handler finished. Both
 * tests share the global SettingsManager, so each one first sets the reader list it expects.
 */
package com.zalleto.desktop.settings;

import com.zalleto.connector.network.NetworkConnectorFactory;
import com.zalleto.connector.network.NetworkConnectorSettingsPanel;
import com.zalleto.connector.serialport.SerialPortConnectorSettingsPanel;
import com.zalleto.models.Lot;
import com.zalleto.models.MovementType;
import com.zalleto.plugin.Plugin;
import com.zalleto.plugin.PluginManager;
import com.zalleto.plugin.schedule.SchedulePlugin;
import com.zalleto.plugin.schedule.ScheduleSettingsPanel;
import com.zalleto.plugin.schedule.csv.CSVLotStore;
import com.zalleto.reader.ReaderFactory;
import com.zalleto.reader.caen.CaenReaderFactory;
import com.zalleto.reader.generic.Generic16HexReaderFactory;
import com.zalleto.reader.tagreader.TagreaderReaderFactory;
import com.zalleto.reader.UHFAntennaConfiguration;
import com.zalleto.settings.NetworkConnectorSettings;
import com.zalleto.settings.ReaderConfiguration;
import com.zalleto.settings.SerialConnectorSettings;
import com.zalleto.settings.SettingsManager;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;
import static org.junit.Assert.*;

public class SettingsDialogTest {

    /**
     * Created on the event thread by showDialog, then read by the test thread.
     */
    private SettingsDialog dialog;
    /**
     * The settings folder under the temporary home; both tests read their saved file back from
     * here.
     */
    private static File root;

    @BeforeClass
    public static void home() throws Exception {
        // A home of its own, so the settings written here reach no other test class.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        root = new File(System.getProperty("user.home"), ".zalleto");
        root.mkdirs();
    }

    /**
     * Opens the dialog as the Settings action does, fills every tab, saves, and reads the file back.
     */
    @Test(timeout = 60000)
    public void everyTabIsSaved() throws Exception {
        // Any existing folder can serve as the schedule's CSV folder; only its path is checked
        // after the save.
        final File csvFolder = new File(System.getProperty("java.io.tmpdir"));
        // No reader yet, whichever test ran before.
        SettingsManager.sharedInstance().setReaderConfiguration(new ArrayList<ReaderConfiguration>());
        showDialog();

        // invokeAndWait returns only after every edit and the Save click handler have run on the
        // event thread, so the file can be read right after.
        SwingUtilities.invokeAndWait(() -> {
            // General
            GeneralSettingsPanel general = first(dialog, GeneralSettingsPanel.class);
            checkBox(general, "Mart mode").doClick();
            ((JSpinner) after(general, "Duplicate filter (lots, 0 = off):")).setValue(3);
            ((JComboBox<?>) after(general, "Species filter:")).setSelectedItem("Sheep");
            ((JSpinner) after(general, "Lot number offset:")).setValue(500);
            ((JTextField) after(general, "Default read location (CPH):")).setText("12/345/6789");
            JComboBox<?> movementType = (JComboBox<?>) after(general, "Default movement type:");
            // The movement type box must be enabled for the choice to count; this assertion fails
            // if the box was left disabled.
            assertTrue(movementType.isEnabled());
            movementType.setSelectedItem(MovementType.find(4));

            // Readers: a UHF reader on the network, then a reader on a serial port
            ReadersPanel readers = first(dialog, ReadersPanel.class);
            ActiveReaderSettingsPanel active = first(readers, ActiveReaderSettingsPanel.class);
            // Each "+" adds a reader that the active reader panel then shows, so the edits that
            // follow apply to the new reader.
            button(readers, "+").doClick();
            selectReader(active, CaenReaderFactory.class);
            this.<JTextField>get(active, "txtReaderAlias").setText("gate");
            // Choosing TCP/IP puts the network connector panel inside the active panel, where
            // first() then finds it.
            radio(active, "TCP/IP").doClick();
            NetworkConnectorSettingsPanel network = first(active, NetworkConnectorSettingsPanel.class);
            this.<JTextField>get(network, "txtAddress").setText("127.0.0.1");
            this.<JTextField>get(network, "txtPort").setText("5084");
            UHFSettingsPanel uhf = get(active, "uhfSettingsPanel");
            this.<JSpinner>get(uhf, "spinnerQ").setValue(4);
            this.<JCheckBox>get(uhf, "chkLBT").doClick();
            List<AntennaSettingsPanel> antennas = all(uhf, AntennaSettingsPanel.class);
            // There are four antenna panels. Antennas 0 and 2 are enabled with powers 20 and 25,
            // and antenna 1 is left off, as the checks on the saved antennas expect.
            assertEquals(4, antennas.size());
            first(antennas.get(0), JCheckBox.class).doClick();
            first(antennas.get(0), JSpinner.class).setValue(20);
            first(antennas.get(2), JCheckBox.class).doClick();
            first(antennas.get(2), JSpinner.class).setValue(25);

            button(readers, "+").doClick();
            selectReader(active, Generic16HexReaderFactory.class);
            this.<JTextField>get(active, "txtReaderAlias").setText("crush");
            radio(active, "RS232").doClick();
            SerialPortConnectorSettingsPanel serial = first(active, SerialPortConnectorSettingsPanel.class);
            // Setting the model's selected item directly allows a port that is not in the list.
            this.<JComboBox<?>>get(serial, "cmbPort").getModel().setSelectedItem("/dev/ttyUSB7");
            // Index 3 is saved as 19200 baud and parity index 0 as 2, matching the checks on the
            // saved serial settings.
            this.<JComboBox<?>>get(serial, "cmbBaudRate").setSelectedIndex(3);
            this.<JComboBox<?>>get(serial, "cmbParity").setSelectedIndex(0);

            // Plugins: enable the schedule and fill its panel
            PluginsPanel plugins = first(dialog, PluginsPanel.class);
            JList<?> list = first(plugins, JList.class);
            for (int i = 0; i < list.getModel().getSize(); i++) {
                // Finds the schedule plugin by its type rather than by its position in the list.
                if (list.getModel().getElementAt(i) instanceof SchedulePlugin) {
                    list.setSelectedIndex(i);
                }
            }
            checkBox(plugins, "Enable this plugin").doClick();
            ScheduleSettingsPanel schedule = first(plugins, ScheduleSettingsPanel.class);
            // The component after this label is a container, and the folder's text field sits
            // inside it.
            first((Container) after(schedule, "CSV folder (files named ddMMyy.csv):"), JTextField.class).setText(csvFolder.getPath());
            ((JSpinner) after(schedule, "Lot number:")).setValue(2);

            // UI Settings: show Quit, lock Settings behind a password
            UISettingsPanel ui = first(dialog, UISettingsPanel.class);
            JTable table = first(ui, JTable.class);
            // Column 1 turns an option on, and column 2 puts it behind the password, as the
            // isUIOptionSet and isUIOptionProtected checks show.
            table.setValueAt(true, row(SettingsManager.UI_QUIT), 1);
            table.setValueAt(true, row(SettingsManager.UI_SETTINGS), 2);
            first(ui, JPasswordField.class).setText("secret");

            button(dialog, "Save").doClick();
        });

        SettingsManager saved = SettingsManager.fromFile(root.getPath());
        assertTrue(saved.getMartMode());
        assertEquals(3, saved.getFilterLotCount());
        // The "Sheep" chosen above is stored as species 4.
        assertEquals(Integer.valueOf(4), saved.getSpeciesFilter());
        assertEquals(Integer.valueOf(500), saved.getLotNumberOffset());
        Lot defaultLot = saved.getDefaultLot();
        assertEquals("12/345/6789", defaultLot.getReadLocation().getCPH());
        assertEquals(MovementType.find(4), defaultLot.getMovementType());

        // Readers come back in the order they were added: the network reader first, the serial
        // reader second.
        assertEquals(2, saved.getReaderConfigurations().size());
        ReaderConfiguration caen = saved.getReaderConfigurations().get(0);
        assertEquals("gate", caen.getAlias());
        assertEquals("com.zalleto.connector.network.NetworkConnectorFactory", caen.getConnectorName());
        assertEquals("127.0.0.1", ((NetworkConnectorSettings) caen.getConnectorSettings()).getAddress());
        assertEquals(Integer.valueOf(5084), ((NetworkConnectorSettings) caen.getConnectorSettings()).getPort());
        assertEquals(4, caen.getQ());
        assertTrue(caen.isLbt());
        List<UHFAntennaConfiguration> ants = caen.getAntennaConfigurations();
        assertTrue(ants.get(0).isEnabled() && ants.get(2).isEnabled() && !ants.get(1).isEnabled());
        assertEquals(20, ants.get(0).getPower());
        assertEquals(25, ants.get(2).getPower());
        ReaderConfiguration hex = saved.getReaderConfigurations().get(1);
        assertEquals("crush", hex.getAlias());
        SerialConnectorSettings port = (SerialConnectorSettings) hex.getConnectorSettings();
        assertEquals("/dev/ttyUSB7", port.getPortName());
        assertEquals(Integer.valueOf(19200), port.getBaudRate());
        assertEquals(Integer.valueOf(2), port.getParity());

        String scheduleName = SchedulePlugin.class.getName();
        assertEquals(1, saved.getPlugins().size());
        assertEquals(scheduleName, saved.getPlugins().get(0));
        Map<String, Object> scheduleSettings = saved.getPluginSettings(scheduleName);
        assertEquals(csvFolder.getPath(), scheduleSettings.get("path"));
        // The column map's keys come back from the file as text.
        assertEquals("{" + CSVLotStore.FIELD_LOT_NUMBER + "=2}", scheduleSettings.get("fieldIndices").toString());
        // Save reloads the plugins, which starts the one just enabled.
        boolean started = false;
        for (Plugin p : PluginManager.sharedInstance().getLoadedPlugins()) {
            started |= p instanceof SchedulePlugin;
        }
        assertTrue(started);

        assertTrue(saved.isUIOptionSet(SettingsManager.UI_QUIT));
        assertTrue(saved.isUIOptionProtected(SettingsManager.UI_SETTINGS));
        // Settings was protected and Stop was never touched, so only Settings needs the password,
        // which is stored as typed.
        assertFalse(saved.isUIOptionProtected(SettingsManager.UI_STOP));
        assertEquals("secret", saved.getUIPassword());
        // Save also closes the dialog.
        assertFalse(dialog.isVisible());
    }

    /**
     * Readers added after a configured network reader start from their own kind: a network reader
     * with empty fields, a Caen reader with its UHF tab.
     */
    @Test(timeout = 60000)
    public void addedReaderKeepsNothingOfTheOneBefore() throws Exception {
        // A configured network reader with a filled address and port, used to see whether a reader
        // added after it picks up those values.
        ReaderConfiguration configured = new ReaderConfiguration();
        configured.setId("Tagreader");
        configured.setConnectorName(NetworkConnectorFactory.class.getName());
        NetworkConnectorSettings address = new NetworkConnectorSettings();
        address.setAddress("127.0.0.1");
        address.setPort(5084);
        configured.setConnectorSettings(address);
        SettingsManager.sharedInstance().setReaderConfiguration(configured);
        showDialog();

        SwingUtilities.invokeAndWait(() -> {
            ReadersPanel readers = first(dialog, ReadersPanel.class);
            ActiveReaderSettingsPanel active = first(readers, ActiveReaderSettingsPanel.class);
            // Selects the configured reader first, so its values are on screen when "+" is
            // clicked.
            first(readers, JList.class).setSelectedIndex(0);
            button(readers, "+").doClick();
            selectReader(active, TagreaderReaderFactory.class);
            radio(active, "TCP/IP").doClick();
            NetworkConnectorSettingsPanel network = first(active, NetworkConnectorSettingsPanel.class);
            // Joining both fields checks in one assertion that the address and the port both start
            // empty.
            assertEquals("", this.<JTextField>get(network, "txtAddress").getText() + this.<JTextField>get(network, "txtPort").getText());
            this.<JTextField>get(network, "txtAddress").setText("127.0.0.2");
            this.<JTextField>get(network, "txtPort").setText("5085");

            button(readers, "+").doClick();
            selectReader(active, CaenReaderFactory.class);
            JTabbedPane tabs = get(active, "jTabbedPane1");
            // Choosing the Caen reader must enable the UHF tab.
            assertTrue(tabs.isEnabledAt(tabs.indexOfTab("UHF")));
            this.<JSpinner>get(get(active, "uhfSettingsPanel"), "spinnerQ").setValue(4);
            button(dialog, "Save").doClick();
        });

        List<ReaderConfiguration> saved = SettingsManager.fromFile(root.getPath()).getReaderConfigurations();
        // Index 0 is the reader configured above, index 1 the Tagreader added here with its new
        // address and port, and index 2 the Caen reader with Q set to 4.
        assertEquals("127.0.0.2:5085", saved.get(1).getConnectorSettings().toString());
        assertEquals(4, saved.get(2).getQ());
    }

    /**
     * The dialog is shown with invokeLater, not invokeAndWait, so setVisible never holds the test
     * thread. The test thread polls isShowing every 20 ms instead, bounded by the test's timeout.
     */
    private void showDialog() throws Exception {
        final JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> dialog = new SettingsDialog(frame, true));
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        while (!dialog.isShowing()) {
            Thread.sleep(20);
        }
    }

    /**
     * Selects the last item that is an instance of the given factory type; if none matches, the
     * selection stays as it was.
     */
    private void selectReader(ActiveReaderSettingsPanel active, Class<? extends ReaderFactory> type) {
        JComboBox<?> combo = get(active, "cmbReaderId");
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (type.isInstance(combo.getItemAt(i))) {
                combo.setSelectedIndex(i);
            }
        }
    }

    /**
     * Maps a UI option to its table row, which is its index in getUIOptionList; an unknown option
     * fails the test.
     */
    private static int row(int option) {
        int[] options = SettingsManager.getUIOptionList();
        for (int i = 0; i < options.length; i++) {
            if (options[i] == option) {
                return i;
            }
        }
        throw new AssertionError(option);
    }

    @SuppressWarnings("unchecked")
    private <T> T get(Object owner, String name) {
        // Looks the field up on the owner's runtime class only, so a field declared in a
        // superclass is not found and the test fails.
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException ex) {
            throw new AssertionError(ex);
        }
    }

    /**
     * Searches depth first in component order, and a match is listed before any matches nested
     * inside it.
     */
    private static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    private static <T extends Component> T first(Container c, Class<T> type) {
        // Throws IndexOutOfBoundsException when no component of the type is found.
        return all(c, type).get(0);
    }

    private static AbstractButton button(Container c, String text) {
        // The first button whose text matches exactly wins; all() covers nested containers too.
        for (JButton b : all(c, JButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError(text);
    }

    private static JCheckBox checkBox(Container c, String text) {
        for (JCheckBox b : all(c, JCheckBox.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError(text);
    }

    private static JRadioButton radio(Container c, String text) {
        for (JRadioButton b : all(c, JRadioButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError(text);
    }

    /**
     * The field laid out right after its label.
     */
    private static Component after(Container c, String label) {
        for (JLabel l : all(c, JLabel.class)) {
            if (label.equals(l.getText())) {
                Container parent = l.getParent();
                // Stops one short of the last child, so a label laid out last in its parent yields
                // nothing and the search moves on to later labels with the same text.
                for (int i = 0; i < parent.getComponentCount() - 1; i++) {
                    if (parent.getComponent(i) == l) {
                        return parent.getComponent(i + 1);
                    }
                }
            }
        }
        throw new AssertionError(label);
    }
}
