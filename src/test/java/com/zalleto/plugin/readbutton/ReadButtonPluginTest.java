/*
 * Drives the read button plugin end to end. It first checks that a freshly made button reader with
 * no port refuses to give a stream. It then starts the plugin on the pty and builds a session
 * pipeline that merges the button's stream with a manual-reading stream, running it on its own
 * thread. Two carrier-detect pulses on the plugin's port must each add a tagless manual reading to
 * the single lot the session opened. A helper polls all threads so that each pulse is fired only
 * while the button stream's thread is waiting.
 */
package com.zalleto.plugin.readbutton;

import com.zalleto.io.ManualReadingInputStream;
import com.zalleto.io.MultiplexingInputStream;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.DefaultLotFactory;
import com.zalleto.models.Lot;
import com.zalleto.models.TagReading;
import com.zalleto.plugin.Plugin;
import com.zalleto.runner.ReadEventListener;
import com.zalleto.runner.Runner;
import com.zalleto.runner.TranslatingInputStream;
import com.zalleto.testing.PtyPair;
import com.zalleto.testing.SerialPlugins;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.comm.JSerialCommPort;

import org.junit.Test;
import static org.junit.Assert.*;

/**
 * Each press of the read button (carrier detect on its port, a pty here) adds one tagless reading
 * to the current lot of a reading session.
 */
public class ReadButtonPluginTest {

    @Test(timeout = 20000)
    public void eachPressAddsAManualReadingToTheCurrentLot() throws Exception {
        PtyPair pty = new PtyPair();
        try {
            try {
                // Nothing has given this reader a port, so asking for its stream must throw
                // IOException.
                new ReadButtonReader().getDribbleInputStream();
                fail("a button stream with no port");
            } catch (IOException expected) {
            }
            Plugin plugin = SerialPlugins.start(ReadButtonPlugin.class, pty.near);

            // the session's pipeline, as the desktop program builds it with the plugins' readers
            ManualReadingInputStream manual = new ManualReadingInputStream();
            ReadingInputStream in = new TranslatingInputStream(new MultiplexingInputStream(
                    Arrays.asList(plugin.getReader().getDribbleInputStream(), manual)));
            in.setLotFactory(new DefaultLotFactory());
            Runner runner = new Runner(in);
            final List<Lot> lots = Collections.synchronizedList(new ArrayList<Lot>());
            runner.addReadEventListener(new ReadEventListener() {
                public void sessionStart() { }
                public void sessionStop() { }
                public void newLot(Lot lot) { lots.add(lot); }
                public void lotComplete(Lot lot) { }
                public void readReceived(TagReading reading) { }
                public void readError(String message) { }
            });
            // Opens the lot that both presses must land in; the assertions later require exactly
            // one newLot event.
            manual.newLot();
            // saving the settings mid-session reloads the plugin; the live stream keeps its port
            plugin.reload();
            Thread session = new Thread(runner);
            session.start();

            JSerialCommPort port = (JSerialCommPort) ReadButtonPlugin.connect();
            for (int press = 1; press <= 2; press++) {
                // presses within 2 s of the last are ignored
                Thread.sleep(press == 1 ? 0 : 2100);
                // The pulse is fired only once the stream's thread is blocked waiting for a press.
                waitForButtonRead();
                port.fireCarrierDetect(true);
                port.fireCarrierDetect(false);
                // Polls until the lot exists and holds as many readings as presses so far, so the
                // next press is timed from a press already counted.
                while (lots.isEmpty() || lots.get(0).countReadings() < press) {
                    Thread.sleep(20);
                }
            }
            // A 300 ms pause lets any extra reading arrive before the counts are checked.
            Thread.sleep(300);
            // Order of teardown: close the plugin's port, stop the runner, then interrupt the
            // session thread.
            ReadButtonPlugin.close();
            runner.stop();
            session.interrupt();
            assertEquals(1, lots.size());
            assertEquals(2, lots.get(0).countReadings());
            for (TagReading r : lots.get(0).getReadings()) {
                assertNull(r.getTagID());
                assertEquals(TagReading.TagReadingType.MANUAL, r.getType());
            }
        } finally {
            pty.close();
        }
    }

    /** Waits until the button stream's thread waits for a press. */
    private static void waitForButtonRead() throws InterruptedException {
        while (true) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Matches by thread name and the WAITING state only; a thread in a timed wait
                // would be TIMED_WAITING and would not match.
                if (t.getName().contains("ReadButtonInputStream") && t.getState() == Thread.State.WAITING) {
                    return;
                }
            }
            Thread.sleep(20);
        }
    }
}
