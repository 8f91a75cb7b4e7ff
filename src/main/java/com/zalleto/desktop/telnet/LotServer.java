/*
 * Runs a plain TCP server that pushes one comma-separated text line per event to every connected
 * client. start launches two threads. One accepts connections into a shared synchronized socket
 * list; the other takes Notification objects from a blocking queue and writes each to every
 * socket, dropping clients whose write fails. The read-event callbacks are the producers:
 * lotComplete queues a lot summary, and readReceived, when read updates are on, queues a line for
 * the reading tagged with the lot last passed to newLot. The fields bitmask picks the columns, and
 * shutdown interrupts the writer, closes every socket and waits for the accept thread.
 */
package com.zalleto.desktop.telnet;

import com.zalleto.models.Lot;
import com.zalleto.models.TagReading;
import com.zalleto.runner.ReadEventListener;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

class LotServer implements Runnable, ReadEventListener {

    /**
     * Bit flags OR-ed into fields; each value is a distinct power of two, so they combine without
     * overlap.
     */
    public final static int FIELD_LOT_NUMBER = 1;
    public final static int FIELD_READ_COUNT = 2;
    public final static int FIELD_START_TIME = 4;
    public final static int FIELD_END_TIME = 8;
    public final static int FIELD_HEX = 16;
    public final static int FIELD_DECIMAL = 32;
    public final static int FIELD_ANTENNA_ID = (1 << 6);
    public final static int FIELD_READER = (1 << 7);
    private int port;
    private List<Socket> clientSockets = Collections.synchronizedList(new ArrayList<Socket>());
    private BlockingQueue<Notification> notificationQueue = new LinkedBlockingQueue<Notification>();
    private Thread thread = null;
    private Thread notificationThread = null;
    private ServerSocket serverSocket;
    private Lot currentLot = null;
    private boolean sendReadUpdates = false;
    
    /**
     * The default mask is end time, decimal id, antenna and reader: 8 + 32 + 64 + 128 = 232.
     */
    private int fields = FIELD_END_TIME | FIELD_DECIMAL | FIELD_ANTENNA_ID | FIELD_READER;

    public LotServer(int port) {
        this.port = port;
    }

    public void setFields(int fields) {
        this.fields = fields;
    }

    public void start() {
        thread = new Thread(this, "Lot Server");
        thread.start();

        notificationThread = new Thread(new Notifier(), "Lot Server Notififier");
        notificationThread.start();
    }

    public void shutdown() {
        // Interrupting the writer makes its blocking take() throw, which ends the Notifier loop.
        notificationThread.interrupt();
        try {
            if (serverSocket != null) {
                // Closing the server socket makes the blocked accept() in run throw, and that is
                // how the accept loop exits.
                serverSocket.close();
            }

            Iterator<Socket> iterator = clientSockets.iterator();
            while (iterator.hasNext()) {
                Socket socket = iterator.next();
                socket.close();
            }
            clientSockets.clear();
            // The port is free for a new server only once the accepting thread has left accept().
            thread.join();
        } catch (IOException | InterruptedException ex) {
            Logger.getLogger(LotServer.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void run()  {
        try {
            // The socket is bound on the accept thread, so a bind failure is logged here and is
            // not reported to start.
            serverSocket = new ServerSocket(port);

            // accept() blocks and an interrupt does not wake it, so shutdown ends this loop by
            // closing the socket instead.
            while (!Thread.interrupted()) {
                Socket clientSocket = serverSocket.accept();
                clientSockets.add(clientSocket);
            }

        } catch (IOException e) {
            // A closed server socket means shutdown caused the exception, so only other failures,
            // such as a failed bind, are logged.
            if (serverSocket == null || !serverSocket.isClosed()) {
                Logger.getLogger(LotServer.class.getName()).log(Level.SEVERE, null, e);
            }
        }
    }

    public void sessionStart() {
    }

    public void sessionStop() {
    }

    public void newLot(Lot lot) {
        // Remembered so later read notifications can report the lot in progress; it stays null
        // until the first lot, which gives empty lot columns.
        this.currentLot = lot;
    }

    public void readReceived(TagReading reading) {
        // With read updates off, readings produce no traffic and only lotComplete lines go out.
        if (sendReadUpdates) {
            try {
                notificationQueue.put(new ReadNotification(currentLot, reading));
            } catch (InterruptedException ex) {
            }
        }
    }

    public void lotComplete(Lot lot) {
        try {
            notificationQueue.put(new NewLotNotification(lot));
        } catch (InterruptedException ex) {
            Logger.getLogger(LotServer.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void readError(String message) {
    }

    public void setSendReadUpdates(boolean sendReadUpdates) {
        this.sendReadUpdates = sendReadUpdates;
    }

    /**
     * Base for queued events; subclasses supply the column values and this class turns them into
     * the line sent to clients.
     */
    abstract class Notification {

        abstract List<String> getData();

        public String toString() {
            // Joins the fields with commas and no trailing separator, so [a, b, c] becomes a,b,c
            // and an empty list gives an empty line.
            List<String> data = getData();

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < data.size(); i++) {
                builder.append(data.get(i));
                if (i < data.size() - 1) {
                    builder.append(",");
                }
            }

            return builder.toString();
        }
    }

    class NewLotNotification extends Notification {

        private Lot lot;
        /**
         * Formats dates as local date and time to the second, joined by a T, with no zone.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        public NewLotNotification(Lot lot) {
            this.lot = lot;
        }

        public List<String> getData() {
            Date firstDate = lot != null ? lot.getDate() : null;
            Date lastDate = firstDate;

            // Start and end come from the first and last readings, falling back to the lot's own
            // date when it has none; a null date or a read before the first lot gives an empty
            // field.
            if (lot != null && lot.countReadings() > 0) {
                TagReading[] readings = lot.getReadings();
                firstDate = readings[0].getDate();
                lastDate = readings[readings.length - 1].getDate();
            }

            // Columns are appended in the fixed order lot number, read count, start, end, each
            // only when its bit is set; a null lot yields empty strings for number and count.
            List<String> data = new ArrayList<String>();
            if ((fields & FIELD_LOT_NUMBER) != 0) {
                data.add(lot != null ? lot.getLotNumber() : "");
            }

            if ((fields & FIELD_READ_COUNT) != 0) {
                data.add(lot != null ? Integer.toString(lot.countReadings()) : "");
            }

            if ((fields & FIELD_START_TIME) != 0) {
                if (firstDate == null) {
                    data.add("");
                } else {
                    data.add(dateFormat.format(firstDate));
                }
            }

            if ((fields & FIELD_END_TIME) != 0) {
                if (lastDate == null) {
                    data.add("");
                } else {
                    data.add(dateFormat.format(lastDate));
                }
            }
            return data;
        }
    }

    /**
     * Reuses the lot columns of the lot in progress and puts the reading's own columns in front of
     * them.
     */
    class ReadNotification extends NewLotNotification {

        private TagReading reading;

        public ReadNotification(Lot lot, TagReading reading) {
            super(lot);
            this.reading = reading;
        }

        public List<String> getData() {
            // Each reading column is inserted at index 0, so the last one inserted ends up first.
            // With every bit but hex set, a line reads decimal id, reader, antenna, lot number,
            // read count, start, end.
            List<String> data = super.getData();

            if ((fields & FIELD_ANTENNA_ID) != 0) {
                if (this.reading.getAntennaID() != null) {
                    data.add(0, this.reading.getAntennaID().toString());
                } else {
                    data.add(0, "");
                }
            }
            
            if ((fields & FIELD_READER) != 0) {
                if (this.reading.getSource() != null) {
                    data.add(0, this.reading.getSource().toString());
                } else {
                    data.add(0, "");
                }
            }

            if ((fields & FIELD_HEX) != 0) {
                data.add(0, this.reading.getTagID() != null ? this.reading.getTagID().toHexString() : "");
            }

            if ((fields & FIELD_DECIMAL) != 0) {
                data.add(0, this.reading.getTagID() != null ? this.reading.getTagID().decimalString(true) : "");
            }

            return data;
        }
    }

    class Notifier implements Runnable {

        public void run() {
            try {
                Notification notification;
                // take() blocks until a notification arrives and never returns null, so the loop
                // runs until the thread is interrupted.
                while ((notification = notificationQueue.take()) != null) {
                    String notify = notification.toString();

                    // Indexes the list instead of iterating it, because the accept thread may add
                    // sockets and failed ones are removed inside the loop.
                    for (int i = 0; i < clientSockets.size(); i++) {
                        Socket socket = clientSockets.get(i);
                        try {
                            // PrintWriter swallows IO errors, so checking after the flush turns a
                            // failed write into an IOException that drops the client.
                            PrintWriter out = new PrintWriter(socket.getOutputStream());
                            out.println(notify);
                            out.flush();
                            if (out.checkError()) {
                                throw new IOException("Client write failed");
                            }
                        } catch (IOException ex) {
                            Logger.getLogger(LotServer.class.getName()).log(Level.SEVERE, null, ex);
                            // Stepping i back after a removal keeps the next socket, which shifted
                            // into slot i, from being skipped.
                            if (clientSockets.remove(socket)) {
                                i--;
                            }
                            try {
                                socket.close();
                            } catch (IOException closeEx) {
                            }
                        }
                    }
                }
            } catch (InterruptedException ex) {
                // The interrupt sent by shutdown arrives here and ends the writer thread.
                Logger.getLogger(LotServer.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
