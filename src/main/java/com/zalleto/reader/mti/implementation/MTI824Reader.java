package com.zalleto.reader.mti.implementation;

import com.codeminders.hidapi.HIDDevice;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Drives the reader over a HID device. Every command goes out as one 16-byte packet from
 * buildCommandPacket. Commands that start a tag operation also start a thread that queues the
 * device's report packets.
 */
public class MTI824Reader
{
    
    private static final boolean DEBUG = false;
    
    private static final int RFID_STATUS_OK = 0x0;
    private static final int RFID_STATUS_INVALID_PARAMETER = 0xf0;
    private static final int RFID_ERROR_MODULE_FAILURE = 0xff;
    
    private static final byte RFID_RadioSetDeviceID = 0x00;
    private static final byte RFID_RadioGetDeviceID = 0x01;
    private static final byte RFID_RadioSetOperationMode = 0x02;
    private static final byte RFID_RadioGetOperationMode = 0x03;
    private static final byte RFID_RadioSetCurrentLinkProfile = 0x04;
    private static final byte RFID_RadioGetCurrentLinkProfile = 0x05;
    private static final byte RFID_RadioWriteRegister = 0x06;
    private static final byte RFID_RadioReadRegister = 0x07;
    
    private static final byte RFID_AntennaPortSetState = 0x10;
    private static final byte RFID_AntennaPortGetState = 0x11;
    private static final byte RFID_AntennaPortSetConfiguration = 0x12;
    private static final byte RFID_AntennaPortGetConfiguration = 0x13;
    
    private static final byte RFID_18K6CSetActiveSelectCriteria = 0x20;
    private static final byte RFID_18K6CGetActiveSelectCriteria = 0x21;
    private static final byte RFID_18K6CSetSelectionCriteria = 0x22;
    private static final byte RFID_18K6CGetSelectionCriteria = 0x23;
    
    private static final byte RFID_18K6CSetQueryTagGroup = 0x30;
    private static final byte RFID_18K6CGetQueryTagGroup = 0x31;
    private static final byte RFID_18K6CSetCurrentSingulationAlgorithm = 0x32;
    private static final byte RFID_18K6CGetCurrentSingulationAlgorithm = 0x33;
    private static final byte RFID_18K6CSetSingulationAlgorithmParameters = 0x34;
    private static final byte RFID_18K6CGetSingulationAlgorithmParameters = 0x35;
    
    private static final byte RFID_18K6CSetTagWriteDataBuffer = 0x38;
    private static final byte RFID_18K6CGetTagWriteDataBuffer = 0x39;
    
    private static final byte RFID_18K6CTagInventory = 0x40;
    private static final byte RFID_18K6CTagWrite = 0x42;
    private static final byte RFID_18K6CTagLock = 0x44;
    private static final byte RFID_18K6CTagMultipleWrite = 0x45;
    private static final byte RFID_18K6CTagBlockWrite = 0x46;
    
    private static final byte RFID_ControlCancel = 0x50;
    
    private static final int RFID_SINGULATION_ALGORITHM_FIXED_Q = 0;
    private static final int RFID_SINGULATION_ALGORITHM_DYNAMIC_Q = 1;
    
    private HIDDevice device;
    
    public MTI824Reader(HIDDevice device)
    {
        this.device = device;
    }
    
    private int[] write(int[] packet) throws IOException
    {
        return write(packet, true);
    }
    
    /**
     * Sends the packet and, if asked, reads one 16-byte reply. Only reply bytes 6..15 are
     * returned, so response[0] is reply byte 6 and response[1] is reply byte 7.
     */
    private int[] write(int[] packet, boolean responseExpected) throws IOException
    {
        byte[] send = new byte[packet.length];
        for (int i = 0; i < packet.length; i++)
        {
            // Only the low 8 bits of each value are sent. Values above 255 are truncated to that
            // byte.
            send[i] = (byte) (packet[i] & 0xff);
        }
        if (responseExpected)
        {
            // Wait for the running consumer to end so that it cannot take this reply.
            close();
        }
        device.write(send);
        if (responseExpected)
        {
            byte[] response = new byte[16];
            device.read(response);
            // Ten slots, one for each reply byte from 6 to 15.
            int[] r = new int[10];
            for (int i = 6; i < response.length; i++)
            {
                // The mask turns Java's signed bytes (-128..127) into 0..255.
                r[i - 6] = response[i] & 0xff;
            }
            return r;
        }
        return null;
    }
    
    /**
     * Inverts the CRC and stores it low byte first in the last two slots. For example, if the low
     * 16 bits of v are 0xA51F, slot 14 gets 0x1F and slot 15 gets (byte) 0xA5 = -91.
     */
    private void addChecksum(int[] packet)
    {
        int v = ~crc16(packet);
        byte b1 = (byte) (v >> 8);
        byte b2 = (byte) (v & 0xff);
        // Slots can end up negative because of the byte casts. write() masks every value with
        // 0xff, so they still go out as the intended byte.
        packet[packet.length - 2] = b2;
        packet[packet.length - 1] = b1;
    }
    
    public int getDeviceID() throws IOException
    {
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_RadioGetDeviceID
                                          });
        int[] response = write(packet);
        // This is reply byte 7, the first byte after the one skipped at response[0].
        return response[1];
    }
    
    public void setOperationMode(boolean continuous) throws IOException
    {
        // true (continuous) is sent as 0 and false as 1. getOperationMode reads back with the same
        // mapping.
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_RadioSetOperationMode,
                                              continuous ? 0x00 : 0x01
                                          });
        write(packet);
    }
    
    public boolean getOperationMode() throws IOException
    {
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_RadioGetOperationMode
                                          });
        int[] response = write(packet);
        // A code of 0 maps back to continuous mode, matching what setOperationMode sends.
        if (response[1] == 0x0)
        {
            return true;
        } else
        {
            return false;
        }
    }
    
    public void setCurrentLinkProfile(int profile) throws IOException
    {
        // Only profiles 0..3 are accepted. Anything else throws before a packet is sent.
        assertInRange(0, 3, profile);
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_RadioSetCurrentLinkProfile,
                                              profile
                                          });
        write(packet);
    }
    
    public int getCurrentLinkProfile() throws IOException
    {
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_RadioGetCurrentLinkProfile
                                          });
        int[] response = write(packet);
        return response[1];
    }
    
    public AntennaPortState getAntennaState(int antenna) throws IOException
    {
        assertInRange(0, 15, antenna);
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_AntennaPortGetState,
                                              antenna
                                          });
        int[] response = write(packet);
        int state = response[1];
        // The sense value is four bytes, low byte first. For example, 0x10, 0x27, 0x00, 0x00 gives
        // 10000. If the top byte is 0x80 or more, the int result is negative.
        int senseValue = MTIHelper.extractInt(response, 2, 5);
        return new AntennaPortState(state, senseValue);
    }
    
    public void setAntennaState(int antenna, boolean enabled) throws IOException
    {
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_AntennaPortSetState,
                                              antenna,
                                              enabled ? 0x01 : 0x00
                                          });
        write(packet);
    }
    
    public AntennaPortConfiguration getAntennaConfiguration(int antenna) throws IOException
    {
        assertInRange(0, 15, antenna);
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_AntennaPortGetConfiguration,
                                              antenna
                                          });
        int[] response = write(packet);
        // ignore the first element of the response
        int power = MTIHelper.extractInt(response, 1, 2);
        int dwellTime = MTIHelper.extractInt(response, 3, 4);
        int inventoryCycles = MTIHelper.extractInt(response, 5, 6);
        // physical port must always be 0
        int physicalPort = MTIHelper.extractInt(response, 7, 7);
        return new AntennaPortConfiguration(power, dwellTime, inventoryCycles, physicalPort);
    }
    
    /**
     * Configure the given antenna with the given configuration.
     * 
     * Note: The physical port in the <code>AntennaPortConfiguration</code> class must be 0.
     * 
     * @param antenna The antenna to configure.
     * @param configuration The configuration.
     * @throws IOException Thrown if anything goes wrong during the I/O.
     */
    public void setAntennaConfiguration(int antenna, AntennaPortConfiguration configuration)
            throws IOException
    {
        int power = configuration.getPowerLevel();
        int dwellTime = configuration.getDwellTime();
        int inventoryCycles = configuration.getInventoryCycles();
        int physicalPort = configuration.getPhysicalPort();
        // validate all inputs
        assertInRange(0, 15, antenna);
        // Power needs two bytes because its upper limit of 270 is above 255.
        assertInRange(0, 270, power);
        assertInRange(0, 65535, dwellTime);
        assertInRange(0, 65535, inventoryCycles);
        assertInRange(0, 0, physicalPort);
        
        // 16-bit values are sent low byte first. For example, power 270 = 0x010E gives p2 = 0x0E
        // and p1 = 0x01, and dwell time 2000 = 0x07D0 gives d2 = 0xD0 and d1 = 0x07.
        int p1 = power >> 8;
        int p2 = power & 0xff;
        int d1 = dwellTime >> 8;
        int d2 = dwellTime & 0xff;
        int c1 = inventoryCycles >> 8;
        int c2 = inventoryCycles & 0xff;
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_AntennaPortSetConfiguration,
                                              antenna,
                                              p2,
                                              p1,
                                              d2,
                                              d1,
                                              c2,
                                              c1,
                                              physicalPort
                                          });
        write(packet);
    }
    
    /**
     * Currently unused. Allows the developer to develop custom selection criteria.
     * 
     * @param criteria The selection criteria index. Must be between 0 and 7.
     * @param active If the criteria should be active.
     * @return The command packet.
     */
    private int[] setActiveTagSelectionCriteria(int criteria, boolean active)
    {
        assertInRange(0, 7, criteria);
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_18K6CSetActiveSelectCriteria,
                                              criteria,
                                              active ? 0x01 : 0x00
                                          });
        return packet;
    }
    
    /**
     * Currently unused. Allows the developer to develop custom selection criteria.
     * 
     * @return The command packet.
     */
    private int[] getActiveTagSelectionCriteria()
    {
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_18K6CGetActiveSelectCriteria
                                          });
        return packet;
    }
    
    /**
     * Currently unused. Allows the developer to develop custom selection criteria.
     * 
     * @param criteria The selection criteria index. Must be between 0 and 7.
     * @return The command packet.
     */
    
    private int[] getTagSelectionCriteria(int criteria)
    {
        assertInRange(0, 7, criteria);
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_18K6CGetSelectionCriteria,
                                              criteria
                                          });
        return packet;
    }
    
    /**
     * Retrieve the query tag group.
     * 
     * @return The current query tag group.
     * @throws IOException Thrown if anything goes wrong (e.g. trouble with reading device).
     */
    public QueryTagGroup getQueryTagGroup() throws IOException
    {
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_18K6CGetQueryTagGroup
                                          });
        // Reply bytes 7, 8 and 9 hold the selected, session and target codes.
        int[] response = write(packet);
        QueryTagGroup r = new QueryTagGroup();
        // forValue returns null for codes it does not know, so fields of the returned group can be
        // null.
        r.setSelected(QueryTagGroup.Selected.forValue(response[1]));
        r.setSession(QueryTagGroup.Session.forValue(response[2]));
        r.setTarget(QueryTagGroup.Target.forValue(response[3]));
        return r;
    }
    
    /**
     * Set the query tag group.
     * 
     * @param g The new query tag group.
     * @throws IOException Thrown if anything goes wrong (e.g. trouble with reading device).
     */
    
    public void setQueryTagGroup(QueryTagGroup g) throws IOException
    {
        // Every field of g must be non-null, or getValue() throws NullPointerException. This
        // includes a group read back from getQueryTagGroup with an unknown code.
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_18K6CSetQueryTagGroup,
                                              g.getSelected().getValue(),
                                              g.getSession().getValue(),
                                              g.getTarget().getValue()
                                          });
        write(packet);
    }
    
    /**
     * Currently unused. Allows the developer to set the singulation algorithm. This affects which
     * other options are set and retrieved.
     * 
     * @param algorithmId The singulation algorithm. Must be 0 (fixed Q) or 1 (dynamic Q).
     * @return The command packet.
     */
    private int[] setCurrentSingulationAlgorithm(int algorithmId)
    {
        assertInRange(0, 1, algorithmId);
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_18K6CSetCurrentSingulationAlgorithm,
                                              algorithmId
                                          });
        return packet;
    }
    
    /**
     * Currently unused. Allows the developer to get the current singulation algorithm. This
     * affects which other options are set and retrieved.
     * 
     * @return The command packet.
     */
    private int[] getCurrentSingulationAlgorithm()
    {
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_18K6CGetCurrentSingulationAlgorithm
                                          });
        return packet;
    }
    
    /**
     * Currently unused. Allows the developer to set the fixedQ singulation algorithm parameters.
     * 
     * @param parameters The fixed Q parameters.
     * @return The command packet.
     */
    private int[] setFixedQSingulationAlgorithmParameters(FixedQSingulationAlgorithmParameters parameters)
    {
        // Nine data values: marker, algorithm 0, four parameters, and two trailing zero bytes.
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_18K6CSetSingulationAlgorithmParameters,
                                              RFID_SINGULATION_ALGORITHM_FIXED_Q,
                                              parameters.getQ(),
                                              parameters.getRetryCount(),
                                              parameters.getToggleTarget() ? 0x01 : 0x00,
                                              parameters.getRepeatUntilNoTags() ? 0x01 : 0x00,
                                              0x00,
                                              0x00
                                          });
        return packet;
    }
    
    /**
     * Currently unused. Allows the developer to set the dynamic singulation algorithm parameters.
     * 
     * @param parameters The dynamic Q parameters.
     * @return The command packet.
     */
    private int[] setDynamicQSingulationAlgorithmParameters(DynamicQSingulationAlgorithmParameters parameters)
    {
        // Builds the packet only. The algorithm id 1 in the third slot selects the dynamic Q
        // parameter set.
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_18K6CSetSingulationAlgorithmParameters,
                                              RFID_SINGULATION_ALGORITHM_DYNAMIC_Q,
                                              parameters.getStartQ(),
                                              parameters.getMinQ(),
                                              parameters.getMaxQ(),
                                              parameters.isToggleTarget() ? 0x01 : 0x00,
                                              parameters.getThresholdMultiplier()
                                          });
        return packet;
    }
    
    /**
     * Currently unused. Allows the developer to get the parameters of a singulation algorithm.
     * 
     * @param algorithmId The singulation algorithm. Must be 0 (fixed Q) or 1 (dynamic Q).
     * @return The command packet.
     */
    private int[] getSingulationAlgorithmParameters(int algorithmId)
    {
        assertInRange(0, 1, algorithmId);
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_18K6CGetSingulationAlgorithmParameters,
                                              algorithmId
                                          });
        return packet;
    }
    
    /**
     * Both bounds are inclusive. A value outside them throws IllegalArgumentException with an
     * empty message.
     */
    private static void assertInRange(int min, int max, int val)
    {
        if (val < min)
        {
            throw new IllegalArgumentException("");
        }
        if (val > max)
        {
            throw new IllegalArgumentException("");
        }
    }
    
    /**
     * Start the tag inventory.
     * 
     * @param performSelect If the select routine should be performed.
     * @param performPostMatch If the post match routine should be performed.
     * @throws IOException If anything goes wrong.
     */
    public void startTagInventory(boolean performSelect, boolean performPostMatch)
            throws IOException
    {
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_18K6CTagInventory,
                                              performSelect ? 0x1 : 0x0,
                                              performPostMatch ? 0x1 : 0x0
                                          });
        // No reply is read here. Any device output from this point on is read by the consumer
        // thread. The packet has to be written before the consumer starts reading.
        close();
        write(packet, false);
        startConsuming();
    }
    
    /**
     * Cancel the current operation.
     * 
     * @throws IOException If anything goes wrong.
     */
    public void controlCancel() throws IOException
    {
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_ControlCancel
                                          });
        // Sent without reading a reply and without starting a new consumer.
        write(packet, false);
    }
    
    /**
     * @see MTI824Reader#tagWrite(MemoryBank, int, int, int, boolean, boolean)
     */
    public enum MemoryBank
    {
        /**
         * These numbers are sent to the device as the bank code.
         */
        Reserved(0), EPC(1), TID(2), UserMemory(3);
        
        private int bank;
        
        private MemoryBank(int bank)
        {
            this.bank = bank;
        }
        
        public int getBank()
        {
            return bank;
        };
    }
    
    /**
     * Write the given data to the specified memory bank.
     * 
     * @param bank The memory bank to write the data to.
     * @param offset The offset into the memory bank to write the data. Must be between 0 and 65535.
     * @param data The data word to write. Must be between 0 and 65535.
     * @param retryCount The number of times to retry if a tag responds with an error. Must be
     *            between 0 and 7.
     * @param select If the select action should be performed.
     * @param postMatch If the post match action should be performed.
     * @throws IOException is anything goes wrong.
     */
    
    public void tagWrite(MemoryBank bank, int offset, int data, int retryCount,
                         boolean select, boolean postMatch) throws IOException
    {
        assertInRange(0, 65535, offset);
        assertInRange(0, 65535, data);
        assertInRange(0, 7, retryCount);
        
        // Offset and data go out low byte first. For example, offset 0x0102 gives o2 = 0x02 and o1
        // = 0x01.
        int o1 = offset >> 8;
        int o2 = offset & 0xff;
        int d1 = data >> 8;
        int d2 = data & 0xff;
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_18K6CTagWrite,
                                              bank.getBank(),
                                              o2,
                                              o1,
                                              d2,
                                              d1,
                                              retryCount,
                                              select ? 0x01 : 0x00,
                                              postMatch ? 0x01 : 0x00
                                          });
        // One direct reply is read first. Only after that does the consumer start taking the
        // reports for this operation.
        write(packet);
        startConsuming();
    }
    
    /**
     * Set the tag write data buffer.
     * 
     * @param bufferIndex The buffer index to set. Must be between 0 and 255.
     * @param bufferData The buffer data to set. Must be between 0 and 65535.
     * @throws IOException If anything goes wrong.
     */
    public void setTagWriteDataBuffer(int bufferIndex, int bufferData) throws IOException
    {
        // The buffer index fits in one byte. The data takes two bytes, low byte first.
        assertInRange(0, 255, bufferIndex);
        assertInRange(0, 65535, bufferData);
        
        int d1 = bufferData >> 8;
        int d2 = bufferData & 0xff;
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_18K6CSetTagWriteDataBuffer,
                                              bufferIndex,
                                              d2,
                                              d1
                                          });
        write(packet);
    }
    
    /**
     * Perform a multiple write on the given memory bank.
     * 
     * @param bank The memory bank to write to.
     * @param offset The offset into the memory bank. Must be between 0 and 65535.
     * @param length The number of words to write. Must be between 0 and 32.
     * @param retryCount The number of times to retry. Must be between 0 and 7.
     * @param select If the select action should be performed.
     * @param postMatch If the post match action should be performed.
     * @throws IOException If anything goes wrong.
     */
    public void multipleWrite(MemoryBank bank, int offset, int length, int retryCount,
                              boolean select, boolean postMatch) throws IOException
    {
        assertInRange(0, 65535, offset);
        assertInRange(0, 32, length);
        assertInRange(0, 7, retryCount);
        
        int o1 = offset >> 8;
        int o2 = offset & 0xff;
        // flags is hardcoded to 0
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_18K6CTagMultipleWrite,
                                              bank.getBank(),
                                              o2,
                                              o1,
                                              length,
                                              0,
                                              retryCount,
                                              select ? 0x01 : 0x00,
                                              postMatch ? 0x01 : 0x00
                                          });
        write(packet);
        startConsuming();
    }
    
    /**
     * Perform a block write on the given memory bank.
     * 
     * @param bank The memory bank to write to.
     * @param offset The offset into the memory bank. Must be between 0 and 65535.
     * @param length The number of words to write. Must be between 0 and 32.
     * @param retryCount The number of times to retry. Must be between 0 and 7.
     * @param select If the select action should be performed.
     * @param postMatch If the post match action should be performed.
     * @throws IOException If anything goes wrong.
     */
    public void blockWrite(MemoryBank bank, int offset, int length, int retryCount,
                           boolean select, boolean postMatch) throws IOException
    {
        assertInRange(0, 65535, offset);
        assertInRange(0, 32, length);
        assertInRange(0, 7, retryCount);
        
        int o1 = offset >> 8;
        int o2 = offset & 0xff;
        // flags is hardcoded to 0
        int[] packet = buildCommandPacket(new int[]
                                          {
                                              0xff,
                                              RFID_18K6CTagBlockWrite,
                                              bank.getBank(),
                                              o2,
                                              o1,
                                              length,
                                              0,
                                              retryCount,
                                              select ? 0x01 : 0x00,
                                              postMatch ? 0x01 : 0x00
                                          });
        write(packet);
        startConsuming();
    }
    
    public enum PasswordPermissions
    {
        /**
         * These numbers are sent to the device as they are. NoChange is code 4.
         */
        Accessible(0), AlwaysAccessible(1), PasswordAccessible(2), AlwaysNotAccessible(3), NoChange(
                4);
        
        private int value;
        
        private PasswordPermissions(int value)
        {
            this.value = value;
        }
        
        public int getValue()
        {
            return value;
        }
    }
    
    public enum MemoryBankPermissions
    {
        /**
         * These numbers are sent to the device as they are. NoChange is code 4.
         */
        Writeable(0), AlwaysWriteable(1), PasswordWriteable(2), AlwaysNotWriteable(3), NoChange(
                4);
        
        private int value;
        
        private MemoryBankPermissions(int value)
        {
            this.value = value;
        }
        
        public int getValue()
        {
            return value;
        }
    }
    
    /**
     * Lock a tag.
     * 
     * @param killPasswordPermissions The permissions for the kill password.
     * @param accessPasswordPermissions The permissions for the access password.
     * @param epcPermissions The permissions for the EPC memory bank.
     * @param tidPermissions The permissions for the TID memory bank.
     * @param userPermissions The permissions for the user memory bank.
     * @param retryCount The number of times to retry. Must be between 0 and 7.
     * @param performSelect If the select action should be performed.
     * @param performPostMatch If the post match action should be performed.
     * @throws IOException If anything goes wrong.
     */
    public void tagLock(PasswordPermissions killPasswordPermissions,
                        PasswordPermissions accessPasswordPermissions,
                        MemoryBankPermissions epcPermissions, MemoryBankPermissions tidPermissions,
                        MemoryBankPermissions userPermissions, int retryCount,
                        boolean performSelect, boolean performPostMatch) throws IOException
    {
        // Ten data values, which is the most buildCommandPacket can hold.
        int[] packet = buildCommandPacket(new int[]
                              {
                                  0xff,
                                  RFID_18K6CTagLock,
                                  killPasswordPermissions.getValue(),
                                  accessPasswordPermissions.getValue(),
                                  epcPermissions.getValue(),
                                  tidPermissions.getValue(),
                                  userPermissions.getValue(),
                                  retryCount,
                                  performSelect ? 0x01 : 0x00,
                                  performPostMatch ? 0x01 : 0x00,
                              });
        write(packet);
        startConsuming();
    }
    
    /**
     * Bitwise CRC with polynomial 0x1021 and start value 0xffff, most significant bit first. It
     * runs over every slot except the last two, which are reserved for the checksum itself. The
     * register is never masked, so bits above 15 pile up. Only left shifts touch them, so they
     * never affect the low 16 bits, and those are the only bits addChecksum uses.
     */
    private static int crc16(int[] buffer)
    {
        int poly = 0x1021;
        int data = 0;
        int shift = 0xffff;
        for (int i = 0; i < (buffer.length - 2) * 8; i++)
        {
            // At the start of each 8-bit round, the next byte is loaded into bits 8..15 so that
            // its top bit lines up with bit 15 of the register.
            if (i % 8 == 0)
            {
                data = buffer[(i / 8)];
                data <<= 8;
            }
            // The polynomial is applied when bit 15 of the register and the current data bit
            // differ.
            int val = shift ^ data;
            shift <<= 1;
            data <<= 1;
            if ((val & 0x8000) != 0)
            {
                shift ^= poly;
            }
        }
        return shift;
    }
    
    /**
     * Layout of a command packet: slots 0..3 hold 'C','I','T','M', data is copied from slot 4, and
     * unused slots stay 0. Slots 14..15 get the checksum. At most 10 data values fit in slots
     * 4..13. An 11th would be overwritten by the checksum, and 13 or more throw
     * ArrayIndexOutOfBoundsException.
     */
    private int[] buildCommandPacket(int[] data)
    {
        int[] result = new int[]
                             {
                                 'C', 'I', 'T', 'M', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
                             };
        System.arraycopy(data, 0, result, 4, data.length);
        // This must run after the data is copied, because the checksum covers slots 0..13.
        addChecksum(result);
        return result;
    }
    
    private void printPacket(String prefix, int[] packet)
    {
    }
    
    /**
     * Size of the read buffer for one report. The returned array is only as long as the count read
     * reports.
     */
    private static int MAX_LEN_REPORT_PACKET = 1024;
    
    /**
     * Synchronized on the reader. The returned array's length equals the count returned by
     * device.read.
     */
    private synchronized int[] readPacket(int fixedLength) throws IOException
    {
        byte b[] = new byte[fixedLength];
        for (int i = 0; i < b.length; i++)
        {
            b[i] = 0;
        }
        int len = device.read(b);
        int[] packet = new int[len];
        for (int i = 0; i < len; i++)
        {
            packet[i] = b[i] & 0xff;
        }
        return packet;
    }
    
    /**
     * Blocks until the consumer queues a report. An ErrorReportPacket means the consumer stopped
     * without receiving an EndReportPacket.
     */
    public ReportPacket readReportPacket() throws InterruptedException
    {
        return reports.take();
    }
    
    /**
     * Every call starts a new consumer thread and replaces consumerThread, so close() waits only
     * for the most recent one.
     */
    private void startConsuming()
    {
        consumerThread = new Thread(new ReportConsumer());
        consumerThread.start();
    }
    
    /**
     * Unbounded queue. It is shared by every consumer and by readReportPacket.
     */
    private BlockingQueue<ReportPacket> reports = new LinkedBlockingQueue<ReportPacket>();
    
    private Thread consumerThread = null;
    
    /**
     * Reads reports from the device until an EndReportPacket arrives or an IOException occurs.
     */
    private class ReportConsumer implements Runnable
    {
        @Override
        public void run()
        {
            boolean graceful = false;
            try
            {
                while (true)
                {
                    ReportPacket p = readReportPacket();
                    // Null means the frame's type is not one the factory knows. Such frames are
                    // dropped.
                    if (p != null)
                    {
                        // The end packet is queued before the loop exits, so readers always
                        // receive it.
                        reports.add(p);
                        if (p instanceof EndReportPacket)
                        {
                            graceful = true;
                            break;
                        }
                    }
                }
            } catch (IOException ex)
            {
                Logger.getLogger(MTI824Reader.class.getName()).log(Level.SEVERE, null, ex);
            }
            if (!graceful)
            {
                // Queued so that a caller blocked in readReportPacket still wakes up after a
                // failure.
                reports.add(new ErrorReportPacket());
            }
        }
        
        private ReportPacket readReportPacket() throws IOException
        {
            int[] r = readPacket(MAX_LEN_REPORT_PACKET);
            printPacket("Report begin: ", r);
            return ReportPacketFactory.createReportPacket(r);
        }
    }
    
    /**
     * Waits until the last consumer ends, which happens on an end report or an I/O error. If
     * neither ever comes, this never returns.
     */
    public void close()
    {
        if (consumerThread != null)
        {
            try
            {
                consumerThread.join();
            } catch (InterruptedException ex)
            {
                Logger.getLogger(MTI824Reader.class.getName()).log(Level.SEVERE, null, ex);
            }
            consumerThread = null;
        }
    }
    
}
