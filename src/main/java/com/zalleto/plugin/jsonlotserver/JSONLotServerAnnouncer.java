package com.zalleto.plugin.jsonlotserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.logging.Level;
import java.util.logging.Logger;

public class JSONLotServerAnnouncer implements Runnable {

    private static final int DISCOVERY_PORT = 8888;
    private static final String DISCOVERY_GROUP = "225.4.5.6";
    private volatile boolean running = true;
    private Gson gson = new Gson();
    private volatile MulticastSocket socket = null;

    /**
     * Ends the loop: closing the socket wakes the blocked receive.
     */
    void stop() {
        running = false;
        if (socket != null) socket.close();
    }

    @Override
    public void run() {

        while(running) {
            byte[] buf = new byte[2];
            MulticastSocket s = null;
            try {
                s = socket = new MulticastSocket(DISCOVERY_PORT);
                // If stop ran before socket was assigned, its close missed this socket; this check
                // exits and the finally closes it.
                if (!running) break;
                s.joinGroup(InetAddress.getByName(DISCOVERY_GROUP));
                DatagramPacket dp = new DatagramPacket(buf, buf.length);
                
                s.receive(dp);
                String request = new String(dp.getData());
                System.out.println(request);
                
                // answer the sender with this service's discovery response
                dp.setData(gson.toJson(new JSONLotServerDiscoveryResponse()).getBytes());
                
                // After receive the packet holds the sender's address and port, so sending it back
                // reaches the prober.
                s.send(dp);
                
            } catch (IOException ex) {
                Logger.getLogger(JSONLotServerAnnouncer.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                if (s != null) s.close();
            }
        }
        
    }
}
