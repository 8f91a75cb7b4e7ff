/*
 * Streams tag readings from an IceKey reader over its connection. The first read sends a command
 * and checks the status in the reply. After that, each read blocks on lines from the reader until
 * it gets one whose hex TagFactory can parse. Closing sends a second command and then closes the
 * reader.
 */
package com.zalleto.reader.icekey;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagID;
import com.zalleto.models.TagReading;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;
import java.util.Date;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class IceKeyDribbleInputStream extends AbstractReadingInputStream {

    private IceKeyReader reader;
    
    private boolean started = false;
    
    IceKeyDribbleInputStream(IceKeyReader r) {
        this.reader = r;
    }
    
    private Queue<ReadingEvent> queue = new LinkedBlockingQueue<>();
    
    @Override
    public ReadingEvent read() throws IOException {

        if (!started) {
            started = true;
            reader.write("$:08000601\r\n");
            String response = reader.readLine(5000);
            try {
                // Characters 6 and 7 of the reply hold the status. Any exception here, such as one
                // from a reply shorter than 8 characters, becomes an IOException that quotes the
                // reply.
                response = response.substring(6, 8);
            } catch (Exception ex) {
                throw new IOException(String.format("2. Unexpected response: %s", response));
            }
            if (!response.equals("00")) {
                throw new IOException(String.format("Error setting mode. Error code: %s", response));
            }
        }
        
        while (true) {
            String response = reader.readLine();
            // Only lines longer than 12 characters are considered, and the tag hex starts at index
            // 10. Lines that tryParseHex rejects (returns null for) are dropped, and the loop
            // reads on.
            if (response.length() > 12) {
                String tagData = response.substring(10, response.length());
                TagID id = TagFactory.tryParseHex(tagData);
                if (id != null) {
                    return new ReadingEvent(this, new TagReading(id, new Date()));
                }
            }
        }
    }
    
    @Override
    public boolean eof() throws IOException {
        return false;
    }

    @Override
    public void close() throws IOException {
        try {
            // The finally block closes the reader even when writing the command throws.
            reader.write("$:08000600\r\n");
        } finally {
            reader.close();
        }
    }

}
