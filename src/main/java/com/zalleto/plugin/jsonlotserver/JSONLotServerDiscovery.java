/*
 * Sends one JSON discovery request to the multicast group on port 8888 and waits for a single
 * reply, printing the address it came from. receive has no timeout, so search blocks until some
 * datagram arrives; I/O errors end the search without output.
 */
package com.zalleto.plugin.jsonlotserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class JSONLotServerDiscovery {

    private static final int DISCOVERY_PORT = 8888;
    private static final String DISCOVERY_GROUP = "225.4.5.6";

    public void search() {

        try {
            JSONLotServerDiscoveryRequest req = new JSONLotServerDiscoveryRequest();            
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();

            try (MulticastSocket s = new MulticastSocket()) {
                // For MulticastSocket, true disables loopback, so this host's own request is not
                // received back as the reply.
                s.setLoopbackMode(true);            
                byte[] buf = gson.toJson(req).getBytes();
            
                DatagramPacket pack = new DatagramPacket(buf, buf.length, InetAddress.getByName(DISCOVERY_GROUP), DISCOVERY_PORT);            
                s.send(pack);
                // The reply is read into the same buffer, whose size is the request's byte length.
                s.receive(pack);
                System.out.println(pack.getAddress());           
            }
            
        } catch (IOException ex) {
            
        }
        
    }
}
