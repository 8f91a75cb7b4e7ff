/*
 * Downloads stored tag readings from an Aleis reader session by session and hands them out as
 * reading events. On first use it sends "read_headers" and queues one header per session line.
 * Each session is then requested with "read_session", opened with a lot event and followed by its
 * binary records. Those records are decoded from the reader's input stream until a zero length
 * byte marks the end of the session. The order of events is lot, its readings, the next lot, and
 * so on; once no sessions remain, read() throws an IOException.
 */
package com.zalleto.reader.aleis;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.models.Lot;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagID;
import com.zalleto.models.TagReading;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AleisBatchInputStream extends AbstractReadingInputStream {
    private InputStream is = null;
    private AleisReader reader;
    private boolean started = false;

    /**
     * True while the binary records of the current session are being read; false means the next
     * read() must open a new session.
     */
    private boolean recordsPending = false;

    private Lot currentLot = null;
    /**
     * Sessions not yet downloaded, consumed in the order the reader listed them.
     */
    private Queue<SessionHeader> headers = new LinkedList<SessionHeader>();

    AleisBatchInputStream(AleisReader reader) {
        this.reader = reader;
    }

    /**
     * Either opens the next queued session and returns its lot, or returns the next decoded
     * reading; at the end of a session it clears the flag and calls itself once to move on.
     */
    public ReadingEvent read() throws IOException {
        lazyStart();

        if (recordsPending == false) {
            if (headers.isEmpty() == false) {
                SessionHeader h = headers.remove();

                // send read session command
                reader.write("read_session " + h.getSessionId() + "\r\n");

                // read start binary
                String line = reader.readLine(1000);
                // Any other reply, including a timeout, aborts the download, because the record
                // parser would otherwise read text as binary.
                if ("START BINARY".equals(line)) {
                    // consume the byte following the start line
                    reader.getInputStream().read();
                    recordsPending = true;
                }
                else {
                    throw new IOException("No start binary");
                }

                // build lot
                Lot l = getLotFactory().getNewLot();
                // The lot is numbered by the session number, not the session id, e.g. session
                // number 3 gives lot "3".
                l.setLotNumber(String.format("%d", h.getSessionNo()));
                currentLot = l;

                return new ReadingEvent(this, l);
            }
            else {
                // End of the download is signalled by this exception, since eof() never reports
                // true.
                throw new IOException("EOF");
            }
        }
        else {
            TagReading r = readRecord();
            // A null record means the zero length byte ending this session was read.
            if (r == null) {
                recordsPending = false;
                return read();
            }
            else {
                // Each reading overwrites the lot date, so the lot ends up with the timestamp of
                // the session's last reading.
                currentLot.setDate(r.getDate());
                return new ReadingEvent(this, r);
            }
        }
    }

    /**
     * Always false; callers learn the end only from the exception thrown by read().
     */
    public boolean eof() throws IOException {
        return false;
    }

    /**
     * Clears started, so a later read() would fetch the session headers again.
     */
    public void close() throws IOException {
        currentLot = null;
        is = null;
        headers.clear();
        started = false;
        reader.close();
        
    }

    /**
     * The headers are fetched before the input stream is taken, so the header text has been
     * consumed when record parsing begins.
     */
    private void lazyStart() throws IOException {
        if (started == false) {
            currentLot = null;
            started = true;

            headers = readSessionHeaders();
            is = reader.getInputStream();
        }
    }

    final private static char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    // Reads one length-prefixed record of type-tagged fields; keeps only tag id and timestamp
    private TagReading readRecord() throws IOException {
        // The first byte is the record length, 0 to 255; 0 ends the session.
        int length = is.read();

        if (length < 0) {
            throw new IOException("Unexpected end of stream");
        }

        if (length == 0) {
            return null;
        }

        byte[] record = new byte[length];
        
        for (int z = 0; z < length; z++) {   
            int b = is.read();
            if (b < 0) {
                throw new IOException("Unexpected end of stream");
            }
            record[z] = (byte) b;
        }
  
        int i = 0;
        TagID id = null;
        Date d = null;

        while (i < record.length) {

            // Each field starts with a type byte that fixes how many bytes follow.
            int dataType = record[i++];

            switch (dataType) {

                case 1:
                    i += 2;
                    break;

                case 2:

                    // Eight tag bytes become sixteen uppercase hex digits, e.g. byte 0xA5 gives
                    // "A5", and that text is parsed as the tag id.
                    byte[] tag = new byte[8];
                    for (int j = 0; j < 8; j++) {
                        tag[j] = record[i++];
                    }

                    char[] hex = new char[16];
					int l = 0;

					for (int k = 0; k < tag.length; k++) {
						hex[l++] = HEX_CHARS[(tag[k] & 0xF0) >>> 4];
						hex[l++] = HEX_CHARS[tag[k] & 0xF];
					}   
					id = TagFactory.tryParseHex(String.valueOf(hex));
                    break;

                case 3:

                    // Four bytes read big-endian as signed seconds since the epoch, then
                    // multiplied by 1000 for milliseconds, e.g. 0x00000E10 = 3600 s gives
                    // 3,600,000 ms.
                    ByteBuffer b = ByteBuffer.allocate(4);

                    for (int j = 0; j < 4; j++) {
                        b.put(record[i++]);
                    }
                    b.rewind();

                    int unixTime = b.getInt();

                    long timestamp = ((long) unixTime) * 1000;
                    d = new Date(timestamp);
                    break;

                case 4:

                    // Article code (BCD encoded)
                    i += 6;
                    break;

                case 5:
                case 6:
                case 7:
                case 8:

                    // Types 5 to 8 are zero-terminated strings, skipped together with their
                    // terminator.
                    while (i < record.length && record[i] != 0) {
                        i++;
                    }

                    i++;
                    break;

                default:
                    // Unknown types move one byte on, read the byte at that position as a count
                    // and advance by that count.
                    i++;
                    int m = record[i];

                    i += m;
            }
        }
        // A record with no type 2 field is skipped and the next record is read.
        if (id != null) {
            return new TagReading(id, d);
        }
        else {
            return readRecord();
        }
    }

    /**
     * Reads lines with a one second timeout until "OK" or no line; on an IOException it logs and
     * returns the headers parsed so far.
     */
    private Queue<SessionHeader> readSessionHeaders() {
        LinkedList<SessionHeader> r = new LinkedList<SessionHeader>();

        try {
            reader.write("read_headers\r\n");

            String line = null;

            while ((line = reader.readLine(1000)) != null) {
                if (line.equals("OK")) {
                    break;
                }
                else {
                    SessionHeader h = SessionHeader.parse(line);
                    if (r != null) {
                        r.add(h);
                    }
                }
            }
        }
        catch (IOException ex) {
            Logger.getLogger(AleisBatchInputStream.class.getName()).log(Level.SEVERE, null, ex);
        }

        return r;
    }

    private static class SessionHeader {
        private long sessionId;
        private int sessionNo;
        private int records;
        private String sessionName;

        /**
         * Splits a comma-separated line into id, number, record count and name with quotes
         * removed, e.g. 12,3,40,"Pen A" gives 12, 3, 40 and Pen A; fewer than four fields or
         * non-numeric values throw.
         */
        private static SessionHeader parse(String sessionHeader) {
            SessionHeader h = new SessionHeader();
            String[] parts = sessionHeader.split(",");

            h.sessionId = Long.valueOf(parts[0]);
            h.sessionNo = Integer.valueOf(parts[1]);
            h.records = Integer.valueOf(parts[2]);
            h.sessionName = parts[3].replaceAll("\"", "");

            return h;
        }

        public long getSessionId() {
            return sessionId;
        }

        public int getSessionNo() {
            return sessionNo;
        }

        public int getRecords() {
            return records;
        }

        public String getSessionName() {
            return sessionName;
        }
    }
}
