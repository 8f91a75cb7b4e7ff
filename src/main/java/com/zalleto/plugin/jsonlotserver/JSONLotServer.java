/*
 * Pushes reader events to TCP clients as newline-delimited JSON and answers multicast discovery
 * probes. start launches three threads: one accepts connections on port 3001 into the shared
 * clientSockets list, a Notifier drains notificationQueue and writes each serialized event to
 * every listed client, and one runs the announcer. newLot and readReceived only enqueue, so the
 * listener's caller never waits on network writes; the other callbacks ignore their events.
 * shutdown must follow start, since it calls interrupt on notificationThread, which stays null
 * until start runs.
 */
package com.zalleto.plugin.jsonlotserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zalleto.models.Lot;
import com.zalleto.models.TagReading;
import com.zalleto.runner.ReadEventListener;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Type;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

public class JSONLotServer implements Runnable, ReadEventListener {

    private ServerSocket serverSocket;
    /**
     * Shared by the accept thread, the Notifier and shutdown; the synchronized wrapper guards
     * single calls, and shutdown locks the list itself while iterating.
     */
    private List<Socket> clientSockets = Collections.synchronizedList(new ArrayList<Socket>());
    /**
     * Unbounded, so add never blocks the listener's thread; the Notifier's take waits while it is
     * empty.
     */
    private BlockingQueue<Notification> notificationQueue = new LinkedBlockingQueue<Notification>();
    private Thread thread = null;
    private Thread notificationThread = null;
    private Thread announcerThread = null;
    private JSONLotServerAnnouncer announcer = new JSONLotServerAnnouncer();
    private static final int PORT = 3001;

    void start() {
        this.thread = new Thread(this, "JSON Lot Server");
        thread.start();
        this.notificationThread = new Thread(new Notifier(), "JSON Lot Server Notififier");
        notificationThread.start();
        this.announcerThread = new Thread(announcer, "JSON Lot Server Announcer");
        announcerThread.start();

    }
    
    void shutdown() {
        // Interrupting makes the Notifier's blocked take throw InterruptedException, which ends
        // its loop.
        notificationThread.interrupt();
        announcer.stop();
        try {
            if (serverSocket != null) {
                // Closing the server socket makes the pending accept in run throw, which ends the
                // accept thread.
                serverSocket.close();
            }
            // Iterating a synchronized list needs the list's own lock held; an add from the accept
            // thread waits meanwhile.
            synchronized (clientSockets) {
                Iterator<Socket> i = clientSockets.iterator();
                while (i.hasNext()) {
                    Socket s = i.next();
                    s.close();
                }
                clientSockets.clear();
            }
        } catch (IOException ex) {
            Logger.getLogger(JSONLotServer.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void run() {

        try {
            serverSocket = new ServerSocket(PORT);

            // accept blocks, so this check is seen only between connections; the loop otherwise
            // ends when shutdown closes the server socket.
            while (!Thread.interrupted()) {
                Socket clientSocket = serverSocket.accept();
                // Clients are only written to, never read from; a client stays listed until a
                // write to it fails or shutdown runs.
                clientSockets.add(clientSocket);
            }
        }
        catch (IOException ex) {
            Logger.getLogger(JSONLotServer.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void sessionStart() {
    }

    @Override
    public void sessionStop() {
    }

    @Override
    public void newLot(Lot lot) {                        
        notificationQueue.add(new LotNotification(lot));
    }

    @Override
    public void readReceived(TagReading reading) {        
        notificationQueue.add(new TagReadingNotification(reading));
    }

    @Override
    public void lotComplete(Lot lot) {
    }

    @Override
    public void readError(String message) {
    }

    /**
     * Base for queued events; the Notifier chooses the serializer by the concrete subclass.
     */
    abstract class Notification {
    }
    
    class LotNotification extends Notification {

        private Lot lot;

        LotNotification(Lot lot) {
            this.lot = lot;
        }
    }

    class TagReadingNotification extends Notification {

        private TagReading reading;

        TagReadingNotification(TagReading reading) {
            this.reading = reading;
        }
    }

    /**
     * Writes a lot as {"type":"LOT","lotNumber":...}; lotNumber is left out when the lot or its
     * number is null.
     */
    private class LotNotificationSerializer implements JsonSerializer<LotNotification> {
        @Override
        public JsonElement serialize(LotNotification t, Type type, JsonSerializationContext jsc) {
            JsonObject o = new JsonObject();
            Lot l = t.lot;
            o.addProperty("type", "LOT");
            if (l != null) {
                if (l.getLotNumber() != null) o.addProperty("lotNumber", l.getLotNumber());
                
            }

            return o;
        }        
    }
    
    /**
     * Writes a reading as an object with type TAGREADING plus hex, rssi, antennaId, tid and
     * source, each only when non-null; a null reading yields just the type.
     */
    private class TagReadingNotificationSerializer implements JsonSerializer<TagReadingNotification> {
        @Override
        public JsonElement serialize(TagReadingNotification t, Type type, JsonSerializationContext jsc) {
            JsonObject o = new JsonObject();
            TagReading r = t.reading;
            o.addProperty("type", "TAGREADING");
            if (r != null) {
                if (r.getTagID() != null) o.add("hex", new JsonPrimitive(r.getTagID().toHexString()));
                if (r.getRSSI() != null) o.add("rssi", new JsonPrimitive(r.getRSSI()));
                if (r.getAntennaID() != null) o.add("antennaId", new JsonPrimitive(r.getAntennaID()));
                if (r.getTID() != null) o.add("tid", new JsonPrimitive(r.getTID()));
                if (r.getSource() != null) o.add("source", new JsonPrimitive(r.getSource().toString()));                
            }

            return o;
        }
        
    }
    
    class Notifier implements Runnable {

        private Gson gson;

        Notifier() {
            GsonBuilder builder = new GsonBuilder();
            // Adapters are registered per concrete class, so they apply only when toJson is given
            // that class, as run does.
            builder.registerTypeAdapter(LotNotification.class, new LotNotificationSerializer());
            builder.registerTypeAdapter(TagReadingNotification.class, new TagReadingNotificationSerializer());
            gson = builder.create();
        }

        @Override
        public void run() {
            Notification notification;
            try {
                // take never returns null, so the loop ends only through InterruptedException from
                // shutdown.
                while (( notification = notificationQueue.take() ) != null) {

                    String notify = null;
                    // Any notification that is not a LotNotification is serialized as a tag
                    // reading; a new Notification subclass needs its own branch here.
                    if (notification instanceof LotNotification) notify = gson.toJson(notification, LotNotification.class);
                    else notify = gson.toJson(notification, TagReadingNotification.class);

                    for (int i = 0; i < clientSockets.size(); i++) {

                        Socket s = clientSockets.get(i);
                        // If writing to one client fails, the remaining clients still receive
                        // the line. The failed socket is closed and removed from the list.
                        try {
                            // A fresh PrintWriter per write wraps the socket stream and is never
                            // closed, so the socket stays open; println ends each JSON document
                            // with a line separator that clients can split on.
                            PrintWriter out = new PrintWriter(s.getOutputStream());
                            out.println(notify);                            
                            out.flush();
                            // PrintWriter swallows IOExceptions and sets an error flag, so a
                            // broken client shows up here rather than in the catch; decrementing i
                            // keeps the next client from being skipped after the removal.
                            if (out.checkError()) {
                                clientSockets.remove(i--);
                                s.close();
                            }
                        }
                        catch (IOException ex) {
                            Logger.getLogger(JSONLotServer.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
            }
            catch (InterruptedException ex) {
                Logger.getLogger(JSONLotServer.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
}
