/*
 * Drives an MTI RU-824 over USB HID through hidapi and an MTI824Reader wrapper. connect opens the
 * first device with the vendor and product IDs, builds the wrapper and installs one antenna
 * configuration. writeTag, getInventory and the dribble stream all work through that wrapper, so
 * connect must succeed first. Each command is followed by reading report packets until an end
 * packet arrives. close releases the wrapper and then the HID device.
 */
package com.zalleto.reader.mti;

import com.codeminders.hidapi.ClassPathLibraryLoader;
import com.codeminders.hidapi.HIDDevice;
import com.codeminders.hidapi.HIDManager;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagID;
import com.zalleto.models.TagParseException;
import com.zalleto.models.UHFTagID;
import com.zalleto.reader.AbstractUHFReader;
import com.zalleto.reader.TagWriteException;
import com.zalleto.reader.UHFReader;
import com.zalleto.reader.mti.implementation.AntennaPortConfiguration;
import com.zalleto.reader.mti.implementation.EndReportPacket;
import com.zalleto.reader.mti.implementation.InventoryReportPacket;
import com.zalleto.reader.mti.implementation.MTI824Reader;
import com.zalleto.reader.mti.implementation.ReportPacket;
import com.zalleto.reader.mti.implementation.TagAccessPacket;

import java.io.IOException;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The MTI RU-824 reader implementation.
 * @see MTI824Reader
 */
public class MTIReader extends AbstractUHFReader implements UHFReader {

    static {
        // Runs once at class initialization, so the native HID library is in place before connect
        // calls HIDManager.
        ClassPathLibraryLoader.loadNativeHIDLibrary();
    }

    /**
     * Set by connect; the other methods use it without a null check.
     */
    private MTI824Reader reader;

    private HIDDevice device;

    /**
     * MTI vendor ID
     */
    public static final int VENDOR_ID = 0x24e9;

    /**
     * MTI RU-824 product ID
     */
    public static final int PRODUCT_ID = 0x0824;

    /**
     * Name returned by getAlias; null means toString is used instead.
     */
    private String alias;
    
    /**
     * Package-private, so instances come from MTIReaderFactory.
     */
    MTIReader() {
        
    }

    /**
     * 
     * @param target the target tag (in a field of multiple tags)
     * @param id the tag ID to write
     * @throws IOException 
     */
    @Override
    public void writeTag(TagID target, TagID id) throws IOException, TagWriteException {
        // The hex string is cut into 4-digit words, word j going to buffer slot j; a 24-character
        // ID gives 6 words in slots 0 to 5, and "3000..." makes the first word 0x3000. A length
        // that is not a multiple of 4 makes substring throw.
        String writeHex = id.toHexString();
        int i = 0;
        int j = 0;
        while (i < writeHex.length()) {
            int word = Integer.valueOf(writeHex.substring(i, i + 4), 16);
            reader.setTagWriteDataBuffer(j, word);
            i += 4;
            j++;
        }

        // Write the buffered words to the EPC memory bank
        reader.multipleWrite(MTI824Reader.MemoryBank.EPC, 2, 6, 7, false, false);

        // Only the last tag access packet seen is kept, and it alone decides success.
        TagAccessPacket ta = null;
        ReportPacket p;
        while (true) {
            // Every exception is swallowed, so the loop exits only on an end packet.
            try {
                p = reader.readReportPacket();
                if (p instanceof EndReportPacket) {
                    break;
                } else if (p instanceof TagAccessPacket) {
                    ta = (TagAccessPacket) p;
                }
            } catch (Exception ex) {
                // keep reading until the end packet arrives
            }
        }
        // A write with no access packet, or whose last access packet reports failure, ends in
        // TagWriteException.
        if ((ta != null) && ta.wasSuccessful()) {
            return;
        } else {
            throw new TagWriteException("write failed");
        }
    }

    /**
     * @return tags in field
     * @throws IOException 
     */
    @Override
    public UHFTagID[] getInventory() throws IOException {
        // A one-shot inventory runs with operation mode false, while the dribble stream sets it
        // true.
        reader.setOperationMode(false);

        reader.startTagInventory(false, false);
        ReportPacket p;
        // The set keeps each ID once, as judged by TagID equals and hashCode, when a tag answers
        // in several rounds.
        HashSet<TagID> tags = new HashSet<>();
        while (true) {
            try {
                p = reader.readReportPacket();
                if (p instanceof EndReportPacket) {
                    break;
                } else if (p instanceof InventoryReportPacket) {
                    int[] data = ((InventoryReportPacket) p).getData();
                    int[] epc = new int[12];
                    // Same 12-entry slice from offset 2 that the dribble stream uses.
                    System.arraycopy(data, 2, epc, 0, 12);
                    StringBuilder b = new StringBuilder("");
                    for (int i = 0; i < epc.length; i++) {
                        b.append(String.format("%02x", epc[i]));
                    }
                    try {
                        TagID id = TagFactory.parseHex(b.toString());
                        tags.add(id);
                    } catch (TagParseException tpe) {
                        // not a parseable tag ID: skip it
                    }
                }
            } catch (InterruptedException ex) {
                // An interruption is only logged; the loop goes on until an end packet arrives.
                Logger.getLogger(MTIReader.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        // Storing into a UHFTagID array throws ArrayStoreException if a parsed ID is not a
        // UHFTagID.
        return tags.toArray(new UHFTagID[tags.size()]);
    }

    @Override
    public String toString() {
        return "MTI RU-824";
    }

    @Override
    public ReadingInputStream getBatchInputStream() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ReadingInputStream getDribbleInputStream() throws IOException {
        // Each call makes a new stream over the one shared MTI824Reader.
        return new MTIDribbleInputStream(this.reader);
    }

    @Override
    public void clearTagStore() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void connect() throws IOException, ConnectorConnectionError, ConnectorConfigurationError {
        try {
            HIDManager manager = HIDManager.getInstance();

            // No serial number given: opens the first matching device
            device = manager.openById(VENDOR_ID, PRODUCT_ID, null);
            if (device == null) {
                throw new ConnectorConnectionError("device not found");
            }
            reader = new MTI824Reader(device);

            AntennaPortConfiguration configuration = new AntennaPortConfiguration();
            // Set a high power
            configuration.setPowerLevel(270);
            // Set a default dwell time
            configuration.setDwellTime(0);
            // Spend approx. 10 rounds on the antenna
            configuration.setInventoryCycles(10);
            // The whole configuration is installed under antenna index 0.
            configuration.setPhysicalPort(0);
            
            reader.setAntennaConfiguration(0, configuration);

        } catch(Error error) {
            // Errors as well as exceptions become ConnectorConnectionError carrying only the
            // original message.
            throw new ConnectorConnectionError(error.getMessage());
        } catch (Exception ex) {
            throw new ConnectorConnectionError(ex.getMessage());
        }
    }

    @Override
    public void close() throws IOException {
        System.out.println("MTIReader#close()");
        reader.close();
        // device is null if connect never opened one; resetting it to null makes a second close
        // skip this block, and failures of device.close are ignored.
        if (device != null) {
            try {
                device.close();
            } catch (Exception ex) {
                
            }
            device = null;
        }
        System.out.println("closed");
    }

    @Override
    public String getAlias() {
        if (alias != null) {
            return alias;
        } else {
            return toString();
        }
    }

    @Override
    public void setAlias(String alias) {
        this.alias = alias;
    }
    
}
