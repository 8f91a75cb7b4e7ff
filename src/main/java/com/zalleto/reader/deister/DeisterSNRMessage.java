/*
 * Tag-identity message (type 0x41). Byte 10 gives the identity length, which must be 12. Bytes 11
 * to 22 form the hex string that becomes the TagID.
 */
package com.zalleto.reader.deister;

import com.zalleto.models.TagFactory;
import com.zalleto.models.TagID;

public class DeisterSNRMessage extends DeisterMessage {
    private int size = 0;
    private TagID tagId = null;

    DeisterSNRMessage(int[] buffer) throws Exception {
        super(buffer);
        size = buffer[10]; // expected to be 12
        // The exception makes DeisterMonitor drop the frame instead of queuing it.
        if (size != 12) throw new Exception("Unexpected block length, should have been 12?!");
        
        StringBuilder b = new StringBuilder();
        for (int i = 11; i < (11 + size); i++) {
            String h = Integer.toHexString(buffer[i]);
            // Pads each byte to two hex digits. For example, 0x0A becomes "0a", so 12 bytes always
            // give 24 characters.
            if (h.length() == 1) b.append("0");
            b.append(h);
        }
        tagId = TagFactory.tryParseHex(b.toString());
    }
    
    public int getTagType() {
        return -1;
    }

    public int getDataType() {
        return -1;
    }

    public int getBlockNumber() {
        return -1;
    }

    public int getSize() {
        return size;
    }

    public TagID getTagID() {
        return tagId;
    }
}
