// Stand-in for a Tru-Test XRS stick reader on the network connector (tests only): a TCP server on
// 127.0.0.1 that answers the line exchange TruTestReader speaks (COUNT, RECORD n, CLEAR) from its
// list of stored records and sends live tag lines when asked. One connection at a time.
package uk.co.brivito.zalleto.desktop;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class TruTestDevice implements Runnable {

    final ServerSocket server;
    final List<String> records = Collections.synchronizedList(new ArrayList<String>());
    final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
    volatile int connections = 0;
    volatile int disconnections = 0;
    private volatile OutputStream out;

    TruTestDevice() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this, "TruTestDevice");
        t.setDaemon(true);
        t.start();
    }

    public void run() {
        while (true) {
            try (Socket s = server.accept()) {
                connections++;
                out = s.getOutputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ASCII"));
                String line;
                while ((line = in.readLine()) != null) {
                    commands.add(line);
                    send(answer(line));
                }
            } catch (IOException ex) {
                // The reader closed the connection.
            }
            disconnections++;
        }
    }

    private String answer(String command) {
        if (command.equals("COUNT")) {
            return Integer.toString(records.size());
        } else if (command.startsWith("RECORD ")) {
            int i = Integer.parseInt(command.substring(7));
            return i < records.size() ? records.get(i) : "ERR no record";
        } else if (command.equals("CLEAR")) {
            records.clear();
            return "OK";
        }
        return "ERR unknown";
    }

    /**
     * Sends one line (an answer or a live tag) to the connected reader.
     */
    synchronized void send(String line) throws IOException {
        out.write((line + "\r\n").getBytes("ASCII"));
        out.flush();
    }
}
