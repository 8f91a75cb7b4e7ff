/*
 * Turns a running tag inventory on the wrapped reader into a stream of reading events, one per
 * successful read call. The first read sets a session-S3 query group, sets operation mode and
 * starts the inventory; later reads keep pulling report packets from the same reader. Each
 * inventory packet yields a tag ID built as hex from data entries 2 to 13. An end packet clears
 * the started flag and ends that read with an "EOF" IOException. After close, every read throws.
 */
package com.zalleto.reader.mti;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagID;
import com.zalleto.models.TagParseException;
import com.zalleto.models.TagReading;
import com.zalleto.reader.ReadingEvent;
import com.zalleto.reader.mti.implementation.EndReportPacket;
import com.zalleto.reader.mti.implementation.InventoryReportPacket;
import com.zalleto.reader.mti.implementation.MTI824Reader;
import com.zalleto.reader.mti.implementation.QueryTagGroup;
import com.zalleto.reader.mti.implementation.ReportPacket;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Date;

public class MTIDribbleInputStream extends AbstractReadingInputStream {

    private MTI824Reader reader;

    /**
     * Volatile so a close made on another thread is seen by a thread blocked in or entering read.
     */
    private volatile boolean shutdown = false;

    private volatile boolean started = false;

    MTIDribbleInputStream(MTI824Reader reader) {
        this.reader = reader;
    }

    @Override
    public ReadingEvent read() throws IOException {
        if (shutdown) {
            throw new IOException("EOF");
        }
        if (!started) {
            QueryTagGroup g = new QueryTagGroup();
            g.setSession(QueryTagGroup.Session.S3);
            reader.setQueryTagGroup(g);
            reader.setOperationMode(true);
            reader.startTagInventory(true, true);
            started = true;
        }

        ReportPacket p;
        try {
            while (true) {
                p = reader.readReportPacket();
                if (p instanceof EndReportPacket) {
                    // Clearing started means the next read restarts the inventory instead of
                    // failing for good.
                    started = false;
                    throw new IOException("EOF");
                } else if (p instanceof InventoryReportPacket) {
                    int[] data = ((InventoryReportPacket) p).getData();
                    int[] epc = new int[12];
                    // Data shorter than 14 entries makes arraycopy throw
                    // IndexOutOfBoundsException, which escapes read.
                    System.arraycopy(data, 2, epc, 0, 12);
                    StringBuilder b = new StringBuilder("");
                    for (int i = 0; i < epc.length; i++) {
                        // Each entry becomes two lowercase hex digits, so 0x30 gives "30" and 12
                        // entries give a 24-character ID string.
                        b.append(String.format("%02x", epc[i]));
                    }
                    // A failed parse does not end the read; the loop moves on to the next packet.
                    try {
                        TagID id = TagFactory.parseHex(b.toString());
                        return new ReadingEvent(this, new TagReading(id, new Date()));
                    } catch(TagParseException e) {
                        // Ignore
                    }
                }
            }
        } catch (InterruptedException ex) {
            throw new InterruptedIOException();
        }
    }

    @Override
    public boolean eof() throws IOException {
        // End of stream is never reported here; it shows only as the IOException from read.
        return false;
    }

    @Override
    public void close() throws IOException {
        if (!shutdown) {
            shutdown = true;
            System.out.println(String.format("%s: MTIDribbleInputStream#close()", Thread.currentThread().getName()));
            // The shutdown guard means repeated close calls cancel the reader only once.
            reader.controlCancel();
        }
    }

}
