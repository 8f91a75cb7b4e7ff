/*
 * Downloads the device's stored tags once, on the first call to read() or eof(), and then serves
 * them from an in-memory queue. The download sends a command on the reader's output stream and
 * takes the reply through the xmodem Client. Each non-empty reply line becomes a tag reading, and
 * the first tag is preceded by one new Lot. Both read() and eof() run lazyStart first and share
 * the queue. An IOException from the download is stored and rethrown by both on every later call.
 */
package com.zalleto.reader.allflexmemory;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.models.Lot;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagID;
import com.zalleto.models.TagReading;
import com.zalleto.reader.ReadingEvent;
import com.zalleto.xmodem.Client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;
import java.util.logging.Level;
import java.util.logging.Logger;

class AllflexMemoryBatchInputStream extends AbstractReadingInputStream {

    private AllflexMemoryReader reader;
    private Queue<ReadingEvent> readingEvents = null;
    /**
     * Date and time are joined by a comma, so the line split below is limited to two parts to keep
     * that comma inside parts[1].
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd,HH:mm:ss");
    private IOException downloadFailure = null;

    public AllflexMemoryBatchInputStream(AllflexMemoryReader reader) {
        this.reader = reader;
    }

    public ReadingEvent read() throws IOException {
        if (readingEvents == null) {
            lazyStart();
        }
        if (downloadFailure != null) {
            throw downloadFailure;
        }
        // Queue.remove() throws NoSuchElementException once the queue is drained, so callers check
        // eof() before each read().
        return readingEvents.remove();
    }

    public boolean eof() throws IOException {
        if (readingEvents == null) {
            lazyStart();
        }
        if (downloadFailure != null) {
            throw downloadFailure;
        }
        // Also true at once when the download produced no lines with a parseable tag.
        return readingEvents.isEmpty();
    }

    public void close() throws IOException {
        reader.close();
    }

    private void lazyStart() {
        try {
            if (readingEvents == null) {
                // The queue exists before any I/O, so after an IOException the download is never
                // retried and read() and eof() rethrow that exception.
                readingEvents = new LinkedList<ReadingEvent>();
                // Start the download
                reader.getOutputStream().write("*Mark\r\n".getBytes());
                reader.getOutputStream().flush();
                // Receive the response
                Client xmodem = new Client(reader.getInputStream(), reader.getOutputStream());
                // The reply bytes are decoded with the platform default charset.
                String result = new String(xmodem.read());
                // Parse the results
                BufferedReader bufferedReader = new BufferedReader(new StringReader(result));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    if (line.length() > 0) {
                        // A line "tag,date,time" gives parts[0] = "tag" and parts[1] =
                        // "date,time". A line with no comma gives one part, so its reading falls
                        // back to the current time.
                        String[] parts = line.split(",", 2);
                        // Attempt to parse the result
                        Date d = null;
                        if (parts.length == 2) { // full date
                            try {
                                d = dateFormat.parse(parts[1]);
                            } catch (ParseException ex) {
                                // A bad date is only logged, and the reading is then dated now.
                                Logger.getLogger(AllflexMemoryBatchInputStream.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                        if (d == null) {
                            // fallback to now
                            d = new Date();
                        }
                        // Try to parse the TagID
                        TagID id = TagFactory.tryParseHex(parts[0]);
                        // Lines whose first field tryParseHex cannot turn into a TagID give null
                        // and are dropped with no event.
                        if (id != null) {
                            // Output a lot reading for the new mark
                            if (readingEvents.isEmpty()) {
                                // The queue is empty only before the first tag is queued, so each
                                // download yields exactly one Lot, dated like its first reading.
                                Lot l = getLotFactory().getNewLot();
                                l.setDate(d);
                                readingEvents.offer(new ReadingEvent(this, l));
                            }
                            // Output a TagReading
                            readingEvents.offer(new ReadingEvent(this, new TagReading(id, d)));
                        }
                    }
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(AllflexMemoryBatchInputStream.class.getName()).log(Level.SEVERE, null, ex);
            // Kept so that read() and eof() report the failure; lazyStart itself never throws.
            downloadFailure = ex;
        }
    }
}
