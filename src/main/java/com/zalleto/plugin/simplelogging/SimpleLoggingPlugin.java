/*
 * Listens to the shared asynchronous read event dispatcher and, while a session is open, appends
 * each tag reading as a line to a per-session log file. setup fixes the log directory, creates it
 * if needed and prunes old logs before registering. sessionStart opens the file that readReceived
 * and newLot write to, and sessionStop closes it. printWriter is the only session state, and every
 * write checks it for null. Events outside a session, or after the file failed to open, are
 * therefore ignored.
 */
package com.zalleto.plugin.simplelogging;

import com.zalleto.models.Lot;
import com.zalleto.models.TagReading;
import com.zalleto.plugin.AsyncReadEventListener;
import com.zalleto.plugin.Plugin;
import com.zalleto.reader.Reader;
import com.zalleto.runner.ReadEventListener;
import com.zalleto.settings.SettingsPanel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes one CSV line per tag read into a new file per session under the user's home .zalleto/logs
 * directory.
 */
public class SimpleLoggingPlugin implements Plugin, ReadEventListener {
    /**
     * Set by setup; cleanup and sessionStart both build paths from it, so setup must run before
     * either.
     */
    private String logDirectory = null;
    
    @Override
    public void setup() {
        StringBuilder p = new StringBuilder();
        p.append(System.getProperty("user.home"));
        p.append(File.separatorChar);
        p.append(".zalleto");
        p.append(File.separatorChar);
        p.append("logs");
        logDirectory = p.toString();
        this.cleanup();
        
        AsyncReadEventListener.sharedInstance().addReadEventListener(this);
    }

    @Override
    public void shutdown() {
        AsyncReadEventListener.sharedInstance().removeReadEventListener(this);
        this.sessionStop();
    }

    @Override
    public void reload() {
        // Records whether a log was open before shutdown closes it, so a fresh file is opened
        // afterwards and logging carries on in a new file.
        boolean sessionOpen = this.printWriter != null;
        this.shutdown();
        this.setup();
        if (sessionOpen) {
            this.sessionStart();
        }
    }

    @Override
    public String toString() {
        return "Simple logging";
    }

    @Override
    public SettingsPanel settingsPanel() {
        return null;
    }

    @Override
    public Reader getReader() {
        return null;
    }
    
    // Deletes .log files older than 14 days
    private void cleanup() {
        File d = new File(logDirectory);
        if (!d.exists()) {
            d.mkdirs();
        }
        Date now = new Date();
        File[] logs = d.listFiles();
        for (File log : logs) {
            if (log.getName().endsWith(".log") &&
                    log.lastModified() < (now.getTime() - (86400L * 14 * 1000))) {
                log.delete();
            }
        }
    }
    
    private PrintWriter printWriter = null;
    private final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    @Override
    public void sessionStart() {
        try {
            try {
                // The file is named with the current time in milliseconds plus .log, so each
                // session writes its own file.
                String f = String.format("%s%s%d.log", logDirectory, File.separator, System.currentTimeMillis());
                this.printWriter = new PrintWriter(f);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                throw new FileNotFoundException();
            }
        }
        catch (FileNotFoundException ex) {
            this.printWriter = null;
        }
    }

    @Override
    public void sessionStop() {
        if (this.printWriter != null) {
            this.printWriter.flush();
            this.printWriter.close();
            this.printWriter = null;
        }
    }

    @Override
    public void newLot(Lot lot) {
        if (this.printWriter != null) {
            // Writes a fixed line of sixteen zeros, in place of a reading, whenever a new lot
            // begins.
            this.printWriter.println("0000000000000000");
            this.printWriter.flush();
        }
    }

    @Override
    public void lotComplete(Lot lot) {
    }

    @Override
    public void readReceived(TagReading reading) {
        if (this.printWriter != null) {
            // Each line has the form source,tag hex,timestamp; a missing source or date becomes an
            // empty field, so a reading with no source gives a line that starts with a comma.
            this.printWriter.println(
                String.format(
                    "%s,%s,%s",
                    reading.getSource() != null ? reading.getSource().toString() : "",
                    reading.getTagID().toHexString(),
                    reading.getDate() != null ? this.timestampFormat.format(reading.getDate()) : ""
                )
            );
            // Flushing after every line keeps the file up to date even if sessionStop is never
            // called.
            this.printWriter.flush();
        }
    }

    @Override
    public void readError(String message) {
    }
}
