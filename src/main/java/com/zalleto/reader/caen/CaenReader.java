/*
 * Drives a CAEN UHF RFID reader through the CAEN library, over TCP or RS-232 depending on the
 * connector passed in. The constructor copies the address, LBT flag, Q, power and enabled antenna
 * names from the configuration. connect() opens the reader, swaps the read points on the first
 * logical source, applies protocol, power, LBT, channel and Q, and prints the settings the device
 * reports. While connected, a background InventoryRunner polls the source and puts TagReadings on
 * a blocking queue, which nextTagReading() drains. writeTag and getInventory use the same source,
 * which is assigned only in connect().
 */
package com.zalleto.reader.caen;

import com.caen.RFIDLibrary.CAENRFIDEvent;
import com.caen.RFIDLibrary.CAENRFIDEventListener;
import com.caen.RFIDLibrary.CAENRFIDException;
import com.caen.RFIDLibrary.CAENRFIDLogicalSource;
import com.caen.RFIDLibrary.CAENRFIDLogicalSourceConstants;
import com.caen.RFIDLibrary.CAENRFIDPort;
import com.caen.RFIDLibrary.CAENRFIDProtocol;
import com.caen.RFIDLibrary.CAENRFIDRFRegulations;
import com.caen.RFIDLibrary.CAENRFIDReadPointStatus;
import com.caen.RFIDLibrary.CAENRFIDReader;
import com.caen.RFIDLibrary.CAENRFIDReaderInfo;
import com.caen.RFIDLibrary.CAENRFIDTag;
import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;
import com.zalleto.connector.network.NetworkConnector;
import com.zalleto.connector.serialport.SerialPortConnector;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagID;
import com.zalleto.models.TagParseException;
import com.zalleto.models.TagReading;
import com.zalleto.reader.AbstractUHFReader;
import com.zalleto.reader.TagWriteException;
import com.zalleto.reader.UHFAntennaConfiguration;
import com.zalleto.reader.UHFReader;
import com.zalleto.settings.ReaderConfiguration;
import com.zalleto.utils.UHFUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CaenReader extends AbstractUHFReader implements UHFReader, CAENRFIDEventListener {

    /**
     * Null means not connected: connect() acts only when this is null, and close() sets it back to
     * null, so connect() after close() reconnects.
     */
    private CAENRFIDReader reader = null;
    private String serialPort = null;
    private String ipAddress;
    /**
     * Default used when no antenna configuration is given; otherwise the constructor overwrites it
     * with the UHFUtils.dBmtomW conversion of the first antenna's power.
     */
    private int power = 1000;
    /**
     * Sent to the reader only when LBT is disabled.
     */
    private short channel = 0x04;
    /**
     * LBT flag as the library takes it: 1 enabled, 0 disabled.
     */
    private short lbt = 0;
    
    /**
     * Read point names of the form "Ant<id>", added to the source in connect().
     */
    private List<String> antennas;
    private int q = 3;
    
    /**
     * Hand-off between the inventory thread (producer) and nextTagReading() (consumer); created
     * without a bound, so put() does not wait for space.
     */
    private BlockingQueue<TagReading> queue = new LinkedBlockingQueue<TagReading>();
    
    private String alias;

    /**
     * With no configuration, the defaults for power, Q and LBT stay and no antennas are listed.
     */
    CaenReader(Connector connector) {
        this(connector, null);
    }

    CaenReader(Connector connector, ReaderConfiguration configuration) {

        // Only one of ipAddress and serialPort is set here; connect() and toString() pick the
        // transport by which one is non-null.
        if (connector instanceof NetworkConnector) {
            NetworkConnector n = (NetworkConnector) connector;
            this.ipAddress = n.getIPAddress();
        }
        else if (connector instanceof SerialPortConnector) {
            SerialPortConnector s = (SerialPortConnector) connector;
            serialPort = s.getPortName();
            System.out.println(s.getPortName());
        }
               
        if (configuration != null) {
            this.lbt = (short) (configuration.isLbt() ? 1 : 0);
            this.q = configuration.getQ();
        }
        
        antennas = new ArrayList<String>();
        
        // A null configuration gives an empty list, which leaves power at its default and the
        // antenna list empty.
        List<UHFAntennaConfiguration> antennaConfig = configuration != null
                ? configuration.getAntennaConfigurations() : new ArrayList<UHFAntennaConfiguration>();
        if (!antennaConfig.isEmpty()) {
            // Only the first entry's power is used, because the reader takes a single SetPower
            // value; e.g. entries at 27 and 30 apply only the converted 27.
            this.power = UHFUtils.dBmtomW(antennaConfig.get(0).getPower());
        
            for (UHFAntennaConfiguration c : antennaConfig) {
                if (c.isEnabled()) {
                    // An enabled antenna with id 2 becomes "Ant2"; disabled entries are skipped.
                    antennas.add(String.format("Ant%d", c.getId()));
                }
            }
        }
    }

    @Override
    public ReadingInputStream getBatchInputStream() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ReadingInputStream getDribbleInputStream() throws IOException {
        // Each call builds a new stream bound to this reader.
        return new CaenDribbleInputStream(this);
    }

    @Override
    public void clearTagStore() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Bit flags for InventoryTag; this class passes only FLAG_RSSI.
     */
    public static short FLAG_RSSI = 0x0001;
    public static short FLAG_FRAMED = 0x0002;
    public static short FLAG_CONTINUOUS = 0x0004;
    public static short FLAG_COMPACT = 0x0008;
    public static short FLAG_TID = 0x0010;
    
    /**
     * First logical source reported by the reader, set in connect() and used by the polling
     * thread, writeTag and getInventory.
     */
    private CAENRFIDLogicalSource source;

    
    @Override
    public void connect() throws IOException, ConnectorConnectionError, ConnectorConfigurationError {
        // A second connect() while already connected does nothing.
        if (reader == null) {
            // Create the reader
            reader = new CAENRFIDReader();          
            
            try {
                // Set before the link opens; both failure paths call close(), which clears it, and
                // startInventory() at the end requires it to be true.
                connected = true;
            
                if (ipAddress != null)
                    reader.Connect(CAENRFIDPort.CAENRFID_TCP, ipAddress);
                else if (serialPort != null)
                    reader.Connect(CAENRFIDPort.CAENRFID_RS232, serialPort);
                
                CAENRFIDLogicalSource[] sources = reader.GetSources();
                // With no logical source nothing can be read, so the link is closed before
                // failing.
                if (sources.length == 0) {
                    close();
                    throw new ConnectorConnectionError("No sources available");
                }
                
                for (int i = 0; i < sources.length; i++) {
                    System.out.println("SOURCE " + i + ": " + sources[i]);
                }
                // Only the first source is used; the others are just printed.
                source = sources[0];
                try {
                    // Optional settings like this one print their exception and let the setup
                    // continue.
                    source.SetSession_EPC_C1G2(CAENRFIDLogicalSourceConstants.EPC_C1G2_SESSION_S0);
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // Set again to the configured q further down, after the protocol is set.
                    source.SetQ_EPC_C1G2(3);
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }
                
                // Remove existing antennas
                String[] remove = new String[] {
                  "Ant0",
                  "Ant1",
                  "Ant2",
                  "Ant3",
                };
                // Clears Ant0 to Ant3, ignoring errors such as a point that is not attached, so
                // only the configured antennas remain.
                for (String r : remove) {
                    try {
                        source.RemoveReadPoint(r);
                    }
                    catch(Exception e) {}
                }
                
                // Add our defined antennas
                for (String a : this.antennas) {
                    // Not wrapped locally: a CAENRFIDException here aborts connect() through the
                    // outer handler.
                    source.AddReadPoint(a);
                }
                reader.SetProtocol(CAENRFIDProtocol.CAENRFID_EPC_C1G2);
                try {
                    reader.SetPower(power);
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    reader.SetLBTMode(lbt);
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }
                // A fixed channel is applied only with LBT off.
                if (lbt == 0) {
                    try {
                        reader.SetRFChannel(channel);
                    }
                    catch(Exception ex) {
                        ex.printStackTrace();
                    }                    
                }
                try {
                    source.SetQ_EPC_C1G2(this.q);
                }
                catch(Exception ex) {
                    ex.printStackTrace();                
                }
                // These locals shadow the fields so the summary shows what the device reports
                // rather than what was requested.
                CAENRFIDProtocol protocol = reader.GetProtocol();
                int power = reader.GetPower();         
                String firmware = reader.GetFirmwareRelease();
                CAENRFIDRFRegulations regulation = reader.GetRFRegulation();
                short channel = reader.GetRFChannel();
                CAENRFIDReaderInfo info = reader.GetReaderInfo();
                short lbt = reader.GetLBTMode();
                String model = info.GetModel();
                String sn = info.GetSerialNumber();

                int q = source.GetQ_EPC_C1G2();

                
                // Maps the regulation code to a label; an unmatched code leaves the label empty,
                // but the number is still printed beside it.
                String regulationString = "";
                if (regulation.getshortValue() == CAENRFIDRFRegulations.ETSI_300220.getshortValue())
                    regulationString = "ETSI 300220";
                else if (regulation.getshortValue() == CAENRFIDRFRegulations.ETSI_302208.getshortValue())
                    regulationString = "ETSI 302208";
                else if (regulation.getshortValue() == CAENRFIDRFRegulations.FCC_US.getshortValue())
                    regulationString = "FCC US";
                else if (regulation.getshortValue() == CAENRFIDRFRegulations.AUSTRALIA.getshortValue())
                    regulationString = "AUSTRALIA";
                else if (regulation.getshortValue() == CAENRFIDRFRegulations.CHINA.getshortValue())
                    regulationString = "CHINA";
                else if (regulation.getshortValue() == CAENRFIDRFRegulations.JAPAN.getshortValue())
                    regulationString = "JAPAN";
                else if (regulation.getshortValue() == CAENRFIDRFRegulations.KOREA.getshortValue())
                    regulationString = "KOREA";
                else if (regulation.getshortValue() == CAENRFIDRFRegulations.MALAYSIA.getshortValue())
                    regulationString = "MALAYSIA";
                else if (regulation.getshortValue() == CAENRFIDRFRegulations.SINGAPORE.getshortValue())
                    regulationString = "SINGAPORE";
                else if (regulation.getshortValue() == CAENRFIDRFRegulations.TAIWAN.getshortValue())
                    regulationString = "TAIWAN";
                
                String protocolString = "";
                // Protocols not listed fall back to the library's toString().
                if (protocol.equals(CAENRFIDProtocol.CAENRFID_EPC119))
                    protocolString = "EPC119";
                else if (protocol.equals(CAENRFIDProtocol.CAENRFID_EPC_C1G1))
                    protocolString = "EPC C1G1";
                else if (protocol.equals(CAENRFIDProtocol.CAENRFID_EPC_C1G2))
                    protocolString = "EPC C1G2";
                else if (protocol.equals(CAENRFIDProtocol.CAENRFID_ISO18000_6a))
                    protocolString = "ISO18000 6a";
                else if (protocol.equals(CAENRFIDProtocol.CAENRFID_ISO18000_6b))
                    protocolString = "ISO18000 6b";
                else if (protocol.equals(CAENRFIDProtocol.CAENRFID_MULTYPROTOCOL))
                    protocolString = "MULTYPROTOCOL";
                else
                    protocolString = protocol.toString();
                
                String lbtDescription = (lbt == 0)?"DISABLED":"ENABLED";
                
                StringBuilder antennaStatus = new StringBuilder("");
                
                // An exception while querying one antenna drops only that antenna's line.
                for(String ant : this.antennas) {
                    try {
                        CAENRFIDReadPointStatus status = reader.GetReadPointStatus(ant);
                        String statusDescription = "?";
                        if (status.equals(CAENRFIDReadPointStatus.STATUS_BAD))
                            statusDescription = "BAD";
                        else if (status.equals(CAENRFIDReadPointStatus.STATUS_POOR))
                            statusDescription = "POOR";
                        else if (status.equals(CAENRFIDReadPointStatus.STATUS_GOOD))
                            statusDescription = "GOOD";
                        
                        antennaStatus.append("\n\t");
                        antennaStatus.append(ant);
                        antennaStatus.append(": ");
                        antennaStatus.append(statusDescription);
                    }
                    catch(Exception e) {}
                }
                // Dump some info
                System.out.println(
                        String.format(
                                "* Connected\n\tPower: %d\n\tFirmware: %s\n\tChannel: %d\n\tModel: %s\n\tSerial: %s\n\tRegulation: %s (%d)\n\tProtocol: %s\n\tLBT: %s\n\tQ: %d\n%s",
                                power, 
                                firmware,
                                channel,
                                model,
                                sn,
                                regulationString,
                                regulation.getshortValue(),
                                protocolString,
                                lbtDescription,
                                q,
                                antennaStatus
                        ));
                
                // reading is set by nextTagReading(); after a reconnect this restarts polling,
                // since the previous thread ends once connected turns false.
                if (reading)
                    startInventory();
                
            } catch (CAENRFIDException ex) {
                // A library failure closes the link and is rethrown with the library's error text;
                // the "No sources" error above is not a CAENRFIDException and passes straight out.
                ex.printStackTrace();
                try {
                    close();
                }
                catch(Exception ex2) {
                    ex2.printStackTrace();
                }
                throw new ConnectorConnectionError(ex.getError());
            }
            
            
        }
        
    }
    
    /**
     * Volatile because the inventory thread reads it on every loop pass.
     */
    private volatile boolean connected = false;
    
    /**
     * Set only in nextTagReading(); volatile so connect() on another thread sees it.
     */
    private volatile boolean reading = false;

    

    @Override
    public void close() throws IOException {
        
        // Cleared first so InventoryRunner leaves its loop after its current InventoryTag call.
        connected = false;
        
        if (reader != null) {
            try {
                reader.Disconnect();
            }
            catch(CAENRFIDException ex) {
                Logger.getLogger(CaenReader.class.getName()).log(Level.SEVERE, null, ex);
            };
            
            // Reset even when Disconnect failed, so the next connect() builds a fresh reader
            // object.
            reader = null;
        }
    }

    private Thread inventoryThread;

    /**
     * Synchronized so nextTagReading() and connect() cannot both start a thread; a new one starts
     * only when none is alive.
     */
    private synchronized void startInventory() {
        if (connected && (inventoryThread == null || !inventoryThread.isAlive())) {
            inventoryThread = new Thread(new InventoryRunner());
            inventoryThread.start();
        }
    }

    /**
     * The first call requests inventory; the thread runs while connected and connect() starts it
     * again. reading is never cleared in this class. take() blocks until a reading arrives.
     */
    TagReading nextTagReading() throws InterruptedException {
        
        if (!reading) {
            reading = true;
                       
            startInventory();
        }
        // Interrupting the waiting thread ends the wait with InterruptedException passed to the
        // caller.
        return queue.take();
    }
    
    @Override
    public void writeTag(TagID target, TagID id) throws IOException, TagWriteException {
    
        try {

            // source must already have been set by connect().
            CAENRFIDTag tag = ZalleToTagToCAENTag(target);
            // Writes id's bytes to memory bank 0x0001 at address 0x0004 with length 12; a library
            // failure becomes TagWriteException carrying its message.
            this.source.WriteTagData_EPC_C1G2(tag, (short) 0x0001, (short) 0x0004, (short) 12, id.getBytes());
            
        } catch (CAENRFIDException ex){
            throw new TagWriteException(ex.getMessage());
        }   
    }
    
    @Override
    public TagID[] getInventory(){
        try {
            // A one-shot inventory on the same source, separate from the polling thread.
            CAENRFIDTag[] myTags = this.source.InventoryTag();

            // A null result gives an empty array; entries whose id fails to parse stay null in the
            // array.
            TagID[] ids = myTags != null ? new TagID[(myTags.length)] : new TagID[0];
            if(myTags != null)
                for (int i = 0; i < myTags.length; i++) {
                    try {
                        TagID id;
                        id = CAENTagToZalleToTag(myTags[i]);
                        ids[i] = id;
                        
                    } catch (TagParseException ex) {
                        Logger.getLogger(CaenReader.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                
            return ids;
        } catch (CAENRFIDException ex) {
            Logger.getLogger(CaenReader.class.getName()).log(Level.SEVERE, null, ex);
            // On a library error the caller gets null, not an empty array.
            return null;
        }
    }

    @Override
    public void CAENRFIDTagNotify(CAENRFIDEvent cnrfd) {
        // Readings in this class come from polling in InventoryRunner, not from this callback.
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    private class InventoryRunner implements Runnable {
        @Override
        public void run() {
            // Polls back to back with no pause; a library error on one pass is logged and the next
            // pass runs.
            while (connected) {
                // Read
               try {
                   // An empty mask with zero bank and position selects every tag in the field.
                   byte[] mask = new byte[0];

                   // Only RSSI is requested; a TID is copied at the end only when the library
                   // returns one.
                   short flags = FLAG_RSSI;

                   CAENRFIDTag[] myTags = source.InventoryTag(mask, (short) 0, (short) 0, flags);
                   if (myTags != null) {
                       
                       for (int i = 0; i < myTags.length; i++) {
                           try {
                               TagID id = CAENTagToZalleToTag(myTags[i]);
                               
                               TagReading r = new TagReading(
                                   id,
                                   myTags[i].GetTimeStamp() == null ? new Date() : myTags[i].GetTimeStamp());
                               
                               try {
                                   // "Ant2" becomes "2" and then 2; if this step fails, the error
                                   // is printed and the reading is queued without antenna, RSSI or
                                   // TID, with its source already set.
                                   String a = myTags[i].GetAntenna().replaceFirst("Ant", "");
                                   
                                   r.setSource(CaenReader.this);
                                   r.setAntennaID(Integer.valueOf(a));
                                   r.setRSSI(myTags[i].GetRSSI());
                                   if(myTags[i].GetTID() != null)
                                        r.setTID(byteArrayToHexString(myTags[i].GetTID()));
                               }
                               catch(Exception ex) {
                                   ex.printStackTrace();
                               }

                               // The queue has no bound, so this does not wait for the consumer.
                               queue.put(r);
                               
                           } catch (InterruptedException ex) {
                               // An interrupt is logged and the loop keeps going; only close()
                               // ends it.
                               Logger.getLogger(CaenReader.class.getName()).log(Level.SEVERE, null, ex);
                           } catch (TagParseException ex) {
                               Logger.getLogger(CaenReader.class.getName()).log(Level.SEVERE, null, ex);
                           }
                       }
                   }
               } catch (CAENRFIDException ex) {
                   Logger.getLogger(CaenReader.class.getName()).log(Level.SEVERE, null, ex);
               }
            }
            
        }
        
    }
    
    private TagID CAENTagToZalleToTag(CAENRFIDTag tag) throws TagParseException{
        // Tag id bytes become lowercase hex, which TagFactory parses; e.g. {0x0A, 0xFF} gives
        // "0aff".
        return TagFactory.parseHex(byteArrayToHexString(tag.GetId()));
    }
    
    private CAENRFIDTag ZalleToTagToCAENTag(TagID id) throws CAENRFIDException{
        // Wraps the id bytes with length 12, bound to the current source.
        return new CAENRFIDTag(id.getBytes(), (short)12, source);
    }
    
    private String byteArrayToHexString(byte[] data){
        StringBuilder b = new StringBuilder("");
        for (byte k : data) {
             // %02x on a byte prints it as unsigned with a leading zero, so -1 gives "ff" and 10
             // gives "0a".
             b.append(String.format("%02x", k));
         }
        return b.toString();
    }
    @Override
    public String toString() {
        // Shows the IP address when set, otherwise the serial port name.
        return String.format("Caen Reader @ %s", (ipAddress == null ? serialPort : ipAddress));
    }

    @Override
    public String getAlias() {
        // A set alias takes priority over the connection label.
        if(alias != null)
            return alias;
        return toString();
    }

    @Override
    public void setAlias(String alias) {
        this.alias = alias;
    }
}
