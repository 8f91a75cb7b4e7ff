package com.zalleto.desktop.telnet;

import com.zalleto.models.DefaultLot;
import com.zalleto.models.TagReading;
import com.zalleto.plugin.AsyncReadEventListener;
import com.zalleto.plugin.PluginManager;
import com.zalleto.settings.SettingsManager;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * The telnet lot server as the program starts it from the settings: a client on its port gets a
 * line per reading and per completed lot; reload and shutdown leave no second server behind.
 */
public class LotServerPluginTest {

    @Test
    public void clientGetsReadAndLotLinesAndShutdownStopsServer() throws Exception {
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        SettingsManager settings = SettingsManager.sharedInstance();
        Map<String, Object> server = new HashMap<String, Object>();
        server.put("port", port);
        server.put("sendReadUpdates", true);
        settings.setPluginSettings(LotServerPlugin.class.getName(), server);
        settings.setPlugins(Arrays.asList(LotServerPlugin.class.getName()));
        PluginManager.sharedInstance().start();

        BufferedReader in = connect(port);
        AsyncReadEventListener bus = AsyncReadEventListener.sharedInstance();
        // A manual head count (no tag) before any lot must not stop the notifier.
        bus.readReceived(new TagReading(new Date()));
        DefaultLot lot = new DefaultLot();
        lot.setLotNumber("0007");
        TagReading reading = new TagReading("8000CE80075BCD15", new Date());
        lot.addReading(reading);
        bus.newLot(lot);
        bus.readReceived(reading);
        bus.lotComplete(lot);

        assertEquals(",,,,,,", in.readLine());
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(reading.getDate());
        assertEquals("UK0001234 56789,,,0007,1," + time + "," + time, in.readLine());
        assertEquals("0007,1," + time + "," + time, in.readLine());

        // Reload replaces the server on the same port instead of adding a second one.
        PluginManager.sharedInstance().reload();
        assertEquals(1, settled("Lot Server Notififier", 1));
        connect(port).close();
        PluginManager.sharedInstance().shutdown();
        assertNull(in.readLine());
        assertEquals(0, settled("Lot Server", 0));
    }

    /** The number of threads so named, once it is the expected one or after five seconds. */
    private static int settled(String name, int expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (threads(name) != expected && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        return threads(name);
    }

    private static BufferedReader connect(int port) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try {
                Socket s = new Socket("127.0.0.1", port);
                s.setSoTimeout(5000);
                // The server adds the client on its own thread; give it a moment before events.
                Thread.sleep(200);
                return new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            } catch (java.net.ConnectException ex) {
                if (System.currentTimeMillis() > end) {
                    throw ex;
                }
                Thread.sleep(50);
            }
        }
    }

    private static int threads(String prefix) {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getName().startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }
}
