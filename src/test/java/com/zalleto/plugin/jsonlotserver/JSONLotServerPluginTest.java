package com.zalleto.plugin.jsonlotserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalleto.models.DefaultLot;
import com.zalleto.models.TagReading;
import com.zalleto.plugin.AsyncReadEventListener;
import com.zalleto.plugin.PluginManager;
import com.zalleto.settings.SettingsManager;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import org.junit.Assume;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * The JSON lot server as the program starts it. Its announcer joins a multicast group as soon as
 * the plugin is set up, so the whole check runs in a JVM inside a network namespace of its own
 * (only lo, with a multicast route), never on the real network; without one the test is skipped.
 */
public class JSONLotServerPluginTest {

    private static final String SETUP = "ip link set lo up && ip link set lo multicast on && ip route add 224.0.0.0/4 dev lo";

    @Test
    public void linesPerLotAndReadingAndDiscoveryInOwnNetworkNamespace() throws Exception {
        Assume.assumeTrue("needs a network namespace (unshare -n, as root)", run("unshare", "-n", "sh", "-c", SETUP).waitFor() == 0);
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String home = new File(System.getProperty("user.home"), "netns").getAbsolutePath();
        File log = new File(home + ".log");
        new File(home).mkdirs();
        Process p = new ProcessBuilder("unshare", "-n", "sh", "-c", SETUP + " && exec \"$0\" -Duser.home=\"$1\" -cp \"$2\" \"$3\"",
                java, home, System.getProperty("java.class.path"), getClass().getName()).redirectErrorStream(true).redirectOutput(log).start();
        if (!p.waitFor(20, TimeUnit.SECONDS)) {
            p.destroyForcibly().waitFor();
        }
        String printed = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(printed, printed.contains("JSON lot server checked"));
    }

    private static Process run(String... command) throws Exception {
        return new ProcessBuilder(command).redirectErrorStream(true).start();
    }

    /**
     * Runs inside the namespace: a TCP client gets a JSON line per lot and per reading, a
     * discovery request to the group is answered with the service's data, and shutdown ends the
     * server's threads.
     */
    public static void main(String[] args) {
        try {
            check();
            System.out.println("JSON lot server checked");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // The shared read event consumer is not the plugin's and keeps running.
        System.exit(0);
    }

    private static void check() throws Exception {
        SettingsManager.sharedInstance().setPlugins(Arrays.asList(JSONLotServerPlugin.class.getName()));
        PluginManager.sharedInstance().start();
        Gson gson = new Gson();

        Socket client = null;
        for (long end = System.currentTimeMillis() + 5000; client == null; Thread.sleep(50)) {
            try {
                client = new Socket("127.0.0.1", 3001);
            } catch (java.net.ConnectException ex) {
                assertTrue(System.currentTimeMillis() < end);
            }
        }
        client.setSoTimeout(5000);
        Thread.sleep(200);
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
        DefaultLot lot = new DefaultLot();
        lot.setLotNumber("0001");
        TagReading reading = new TagReading("8000CE80075BCD15", new Date());
        reading.setAntennaID(2);
        AsyncReadEventListener.sharedInstance().newLot(lot);
        AsyncReadEventListener.sharedInstance().readReceived(reading);
        assertEquals("{\"type\":\"LOT\",\"lotNumber\":\"0001\"}", in.readLine());
        assertEquals("{\"type\":\"TAGREADING\",\"hex\":\"8000CE80075BCD15\",\"antennaId\":2}", in.readLine());

        String request = gson.toJson(new JSONLotServerDiscoveryRequest());
        assertEquals("REQUEST", gson.fromJson(request, JsonObject.class).get("type").getAsString());
        MulticastSocket s = new MulticastSocket();
        s.setSoTimeout(500);
        DatagramPacket reply = new DatagramPacket(new byte[1024], 1024);
        // The announcer may not have joined the group yet, so the request is repeated for a while.
        for (int tries = 0; ; tries++) {
            s.send(new DatagramPacket(request.getBytes(), request.length(), InetAddress.getByName("225.4.5.6"), 8888));
            try {
                s.receive(reply);
                break;
            } catch (SocketTimeoutException ex) {
                assertTrue("no discovery response", tries < 10);
            }
        }
        JsonObject response = gson.fromJson(new String(reply.getData(), 0, reply.getLength()), JsonObject.class);
        assertEquals("RESPONSE", response.get("type").getAsString());
        assertEquals(JSONLotServerDiscoveryResponse.SERVICE_NAME, response.get("serviceName").getAsString());
        assertEquals(8888, reply.getPort());

        PluginManager.sharedInstance().shutdown();
        assertNull(in.readLine());
        for (long end = System.currentTimeMillis() + 5000; ; Thread.sleep(50)) {
            int alive = 0;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                alive += t.isAlive() && t.getName().startsWith("JSON Lot Server") ? 1 : 0;
            }
            if (alive == 0) {
                break;
            }
            assertTrue("JSON lot server threads still running after shutdown", System.currentTimeMillis() < end);
        }
    }
}
