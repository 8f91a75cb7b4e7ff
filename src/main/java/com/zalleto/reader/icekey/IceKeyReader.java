/*
 * Drives an IceKey UHF reader through text commands on its connector. Each command is written as a
 * line starting with $: and ending in CRLF, and each reply is taken back with readLine(5000).
 * Connecting sends two commands and checks the status fields of each reply, raising
 * ConnectorConnectionError on a non-zero code or a reply too short to slice. getInventory collects
 * the reply lines that start with $:20, and writeTag builds a length-prefixed frame. The dribble
 * stream wraps this reader and issues its own commands through the same write and readLine.
 */
package com.zalleto.reader.icekey;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagID;
import com.zalleto.models.UHFTagID;
import com.zalleto.reader.AbstractReader;
import com.zalleto.reader.TagWriteException;
import com.zalleto.reader.UHFAntennaConfiguration;
import com.zalleto.reader.UHFReader;
import com.zalleto.reader.UHFRegion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IceKeyReader extends AbstractReader implements UHFReader {

    IceKeyReader(Connector c) {
        super(c);
    }

    @Override
    public ReadingInputStream getBatchInputStream() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ReadingInputStream getDribbleInputStream() throws IOException {
        return new IceKeyDribbleInputStream(this);
    }

    @Override
    public void clearTagStore() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void close() throws IOException {
        super.close();
    }

    @Override
    public void connect()
            throws IOException, ConnectorConnectionError, ConnectorConfigurationError {
        super.connect();
        
        write("$:060005\r\n");
        String response = readLine(5000);
        String antStatus = null,
               readerStatus = null,
               responseStatus = null;
        // The reply is sliced by position: characters 6–7 are the response status, 8–9 the reader
        // status and 10–11 the antenna status. A reply shorter than 12 characters fails here and
        // is reported as an unexpected response.
        try {
            antStatus = response.substring(10, 12);
            readerStatus = response.substring(8, 10);
            responseStatus = response.substring(6, 8);
        } catch (Exception ex) {
            throw new ConnectorConnectionError(String.format("1. Unexpected response: %s", response));
        }
        // The reader status is checked before the response status, so when both are non-zero, the
        // reader module error is the one raised.
        if (!readerStatus.equals("00")) {
            throw new ConnectorConnectionError(String.format("Error in reader module. Error code: %s", readerStatus));
        }
        if (!responseStatus.equals("00")) {
            throw new ConnectorConnectionError(String.format("Error in checking reader status. Error code: %s", responseStatus));
        }
        
        write("$:08000F00\r\n");
        response = readLine(5000);
        // As in the first exchange, characters 6–7 of this reply carry the status. A short reply
        // becomes a ConnectorConnectionError instead of an index exception.
        try {
            response = response.substring(6, 8);
        } catch (Exception ex) {
            throw new ConnectorConnectionError(String.format("3. Unexpected response: %s", response));
        }
        if (!response.equals("00")) {
            throw new ConnectorConnectionError(String.format("Error setting tag standard. Error code: %s", response));
        }
        
        setFullPower();
    }

    @Override
    protected String getDescription() {
        return "IceKey Reader";
    }

    private void setFullPower() throws IOException {
    }
    
    @Override
    public UHFTagID[] getInventory() throws IOException {
        write("$:08001110\r\n");
        List<TagID> tags = new ArrayList<TagID>();
        while (true) {
            // Each reply line is read with its own timeout. The first line that doesn't start with
            // $:20 ends the loop, and that line is consumed and discarded. On matching lines the
            // tag hex starts at index 10, and hex that doesn't parse is skipped.
            String response = readLine(5000);
            if (response.startsWith("$:20")) {
                String tagData = response.substring(10, response.length());
                TagID id = TagFactory.tryParseHex(tagData);
                if (id != null) {
                    tags.add(id);
                }
            } else break;
        }
        // Copying into a UHFTagID array needs every id from tryParseHex to be a UHFTagID. Any
        // other type makes toArray throw ArrayStoreException.
        UHFTagID[] r = new UHFTagID[tags.size()];
        tags.toArray(r);
        return r;
    }

    @Override
    public void writeTag(TagID target, TagID id) throws IOException, TagWriteException {
        int timeout = 10;
        int address = 2;
        int blocks = 6;
        // The frame is 001401, then the target hex, then timeout, address and block count as
        // two-digit hex, then the new id hex. With the values above, the middle part is 0a0206.
        String frame = String.format(
                "001401%s%02x%02x%02x%s",
                target.toHexString(),
                timeout,
                address,
                blocks,
                id.toHexString()
            );
        // The prefix is frame length plus 2, in hex. For example, with 24-character target and id
        // hex the frame is 6+24+6+24 = 60 characters, so 62 gives $:3E. Uppercasing affects only
        // the hex letters.
        String r = String.format("$:%02x%s\r\n", (frame.length() + 2), frame).toUpperCase();
        
        write(r);
        String response = readLine(5000);
        // Only the exact reply $:060000 counts as success. Any other reply, including other status
        // codes, becomes a TagWriteException that carries the reply.
        if (!response.equals("$:060000")) {
            throw new TagWriteException("Bad response - " + response);
        }
    }

    @Override
    public void setRegion(UHFRegion region) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setLBT(boolean frequencyHopping) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setQ(int q) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setAntennaConfigurations(List<UHFAntennaConfiguration> configurations) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
