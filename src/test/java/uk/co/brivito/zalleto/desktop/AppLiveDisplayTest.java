/*
 * Runs the desktop program in-process with live display and auto start on and Read Live Data
 * locked, and checks that live lots appear as rows of the lot history and take the device's
 * readings. A second test runs this class's main in a child JVM, which starts the program without
 * live display and presses Quit; the parent expects exit code 0 within 30 seconds. The component
 * lookup, clicking, event-thread and polling helpers come from AppTest.
 */
package uk.co.brivito.zalleto.desktop;

import com.zalleto.reader.DeviceStandIn;
import com.zalleto.reader.trutest.TruTestDevice;
import com.zalleto.settings.SettingsManager;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.TimeUnit;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import org.junit.BeforeClass;
import org.junit.Test;
import uk.co.brivito.zalleto.desktop.swing.LotHistoryPane;
import uk.co.brivito.zalleto.desktop.swing.LotHistoryPaneItem;
import uk.co.brivito.zalleto.desktop.swing.MainFrame;
import static org.junit.Assert.*;
import static uk.co.brivito.zalleto.desktop.AppTest.*;

/**
 * The desktop program from App.main with live display and auto start set and Read Live Data
 * locked, reading from the Tru-Test device stand-in; and Quit, which ends the program with
 * System.exit, in a child JVM.
 */
public class AppLiveDisplayTest {

    private static TruTestDevice device;
    private static MainFrame frame;

    @BeforeClass
    public static void startApp() throws Exception {
        // Sets the proxy system properties first; quitEndsTheProgram reads the ports back from
        // them to point the child at the same proxy.
        sendHttpToDeadProxy();
        device = new TruTestDevice();
        // A new timestamped home per run keeps the settings and the in-memory database name apart
        // from earlier runs and from the child JVM's home.
        frame = start(new File(System.getProperty("user.home"), "live-" + System.currentTimeMillis()), true);
        SettingsManager settings = SettingsManager.sharedInstance();
        settings.addReaderConfiguration(new DeviceStandIn(device).network("com.zalleto.reader.trutest.TruTestReaderFactory"));
    }

    /**
     * Starts the program in a home of its own, with an in-memory store, and waits for its window.
     */
    private static MainFrame start(File home, boolean liveDisplay) throws Exception {
        // The program is pointed at the given home before it starts, so what it keeps there
        // belongs to this start.
        System.setProperty("user.home", home.getPath());
        SettingsManager settings = SettingsManager.sharedInstance();
        // Naming the in-memory Derby database after the home directory gives each start its own
        // store; create=true makes it on first connect.
        settings.setConnectionString("jdbc:derby:memory:" + home.getName() + ";create=true");
        settings.setLiveDisplay(liveDisplay);
        // The child JVM passes false, so it starts without auto start and reaches Quit without a
        // password prompt.
        settings.setAutoStart(liveDisplay);
        settings.setUILockedOptions(SettingsManager.UI_READ_LIVE_DATA);
        settings.setUIPassword("secret");
        // The OR adds Quit to the options already set instead of replacing them.
        settings.setUIOptions(settings.getUIOptions() | SettingsManager.UI_QUIT);
        App.main(new String[0]);
        // Returns once a MainFrame is showing, or fails after await's 15 seconds.
        return await(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof MainFrame && f.isShowing()) {
                    return (MainFrame) f;
                }
            }
            return null;
        });
    }

    @Test
    public void liveLotsOpenAsHistoryRowsWhoseReadingsFollow() throws Exception {
        LotHistoryPane history = find(frame, LotHistoryPane.class, null);
        // Live display shows the history pane and no tab pane.
        assertNull(find(frame, JTabbedPane.class, null));
        // auto start asks for the password of the locked Read Live Data
        Window prompt = await(() -> findShowing(Dialog.class, d -> "Password required".equals(d.getTitle())));
        onEdt(() -> {
            find(prompt, JPasswordField.class, null).setText("secret");
            return null;
        });
        click(find(prompt, AbstractButton.class, b -> "OK".equals(b.getText())));
        LotHistoryPaneItem first = await(() -> onEdt(() -> find(history, LotHistoryPaneItem.class, null)));
        device.send("0A00000000000041");
        device.send("0A00000000000042");
        // Two readings show as the count label 2 and as a label holding the second reading's
        // decimal tag text.
        await(() -> onEdt(() -> find(first, JLabel.class, l -> "2".equals(l.getText())) != null
                && find(first, JLabel.class, l -> l.getText().equals(first.getLot().getReadingAt(1).getTagID().decimalString(true))) != null));

        click(button(frame, "New Lot"));
        // The second row is the history item that is not the same object as the first.
        LotHistoryPaneItem second = await(() -> onEdt(() -> find(history, LotHistoryPaneItem.class, i -> i != first)));
        assertNotEquals(first.getLot().getLotNumber(), onEdt(() -> find(second, JTextField.class, null).getText()));
        device.send("0A00000000000043");
        await(() -> onEdt(() -> find(second, JLabel.class, l -> "1".equals(l.getText())) != null));
        // The first lot still has two readings, so the third went only to the new lot.
        assertEquals(2, first.getLot().countReadings());

        click(button(frame, "Stop"));
        // Stop is done when every connection the device counted has been closed.
        await(() -> device.disconnections == device.connections);
    }

    @Test
    public void quitEndsTheProgram() throws Exception {
        File home = new File(System.getProperty("user.home"), "quit-" + System.currentTimeMillis());
        // Runs the same java binary and class path as this JVM, passing on the proxy ports set by
        // sendHttpToDeadProxy and the home path for main; inheritIO lets the child's output show
        // in the test log.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"),
                "-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + System.getProperty("http.proxyPort"),
                "-Dhttps.proxyHost=127.0.0.1", "-Dhttps.proxyPort=" + System.getProperty("https.proxyPort"),
                AppLiveDisplayTest.class.getName(), home.getPath()).inheritIO().start();
        boolean ended = p.waitFor(30, TimeUnit.SECONDS);
        // The child is killed whatever happened, so a hung program does not outlive the test; the
        // wait's result decides the assertion.
        p.destroyForcibly();
        assertTrue("still running after Quit", ended);
        assertEquals(0, p.exitValue());
    }

    /**
     * The child JVM of quitEndsTheProgram: starts the program in the given home and presses Quit.
     */
    public static void main(String[] args) throws Exception {
        MainFrame frame = start(new File(args[0]), false);
        click(button(frame, "Quit"));
    }

    private static AbstractButton button(MainFrame frame, String name) throws Exception {
        return onEdt(() -> find(find(frame, JToolBar.class, null), AbstractButton.class, b -> name.equals(b.getText())));
    }
}
