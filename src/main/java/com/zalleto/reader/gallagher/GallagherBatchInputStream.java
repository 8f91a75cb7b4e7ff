/*
 * Downloads stored sessions from a panel over a framed binary protocol and turns them into reading
 * events. An outgoing packet is STX, the command, an optional subcommand, message bytes, the
 * checksum and ETX, with DLE placed before any message or checksum byte that equals a control
 * code. readPacket unframes each reply, and buildResponsePacket checks it and types it by its
 * first byte. The first eof or read closes any open session and fetches session data. Each session
 * then yields a Lot event followed by one tag event per index, after which it is deleted and the
 * next is fetched until the reported session count is zero.
 */
package com.zalleto.reader.gallagher;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.Lot;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagID;
import com.zalleto.models.TagReading;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

class GallagherBatchInputStream extends AbstractReadingInputStream implements ReadingInputStream {

    public final byte STX = 0x02;
    public final byte ETX = 0x03;
    public final byte DLE = 0x10;

    private GallagherReader reader;

    public GallagherBatchInputStream(GallagherReader reader) {
        this.reader = reader;

    }

    /**
     * Command-only packet: STX, command, checksum, ETX, four bytes when the checksum needs no
     * escape.
     */
    public byte[] buildPacket(Byte command) {
        return buildPacket(command, null, null);
    }

    /**
     * The checksum is the negated sum of the command, subcommand and message bytes, kept in
     * 0..255. Example: command 0x20 with message {0} gives -32, then 224 (0xE0), not a control
     * code, so the packet is 02 20 00 E0 03.
     */
    public byte[] buildPacket(Byte command, Byte subCommand, byte[] message) {
        // Command and subcommand bytes are counted but never escaped.
        int commandByteLength =  1 + (subCommand == null ? 0 : 1);
        int escapable = 0;
        int checksum = 0;

        checksum -= command;
        checksum -= (subCommand == null ? 0 : subCommand);

        // This first pass only counts escapes so the array below is sized exactly; j ends equal to
        // its length.
        if(message != null)
            for(int i = 0; i < message.length; i++) {
                checksum -= message[i];
                if(isControlCode(message[i]))
                    escapable++;
            }

        // Java's % keeps the dividend's sign, so a negative remainder is moved into 0..255
        // before the control-code check; the byte cast sends the low 8 bits.
        checksum %= 0x100;
        if(checksum < 0)
            checksum += 256;

        if(isControlCode(checksum))
            escapable++;

        // Reserve byte array
        // 1 for STX, 1 for ETX and 1 for checksum 
        byte[] result = new byte[1 + 1 + 1 + commandByteLength + (message == null ? 0 : message.length) + escapable];

        // Start packet construction
        int j = 0;
        result[j++] = STX;
        result[j++] = command;
        if(subCommand != null)
            result[j++] = subCommand;

        if(message != null)
            for(int i = 0; i < message.length; i++) {
                if(isControlCode(message[i]))
                    result[j++] = DLE;
                result[j++] = message[i];
            }

        if(isControlCode(checksum))
            result[j++] = DLE;
        result[j++] = (byte)checksum;
        result[j++] = ETX;

        return result;
    }

    public boolean hasSubcommand(byte command) {
        return false;
    }

    public boolean isControlCode(int b) {
        return (b == STX || b == ETX || b == DLE);
    }

    class PacketChecksumError extends Exception { }

    /**
     * Holds the unescaped reply bytes, unused slots left at -1; construction fails with
     * PacketChecksumError when the checksum does not match.
     */
    class Packet {
        private int[] packetData;
        public Packet(int[] packetData) throws PacketChecksumError {
            this.packetData = packetData;
            if(! checksum())
                throw new PacketChecksumError();
        }

        private boolean checksum() {
            int checksum = 0;
            int i = 0;
            // Stops at index i whose next slot is -1, so packetData[i] is the received checksum
            // and every byte before it, the command included, is summed. Example: 20 00 E0 then -1
            // stops at i=2, and -32 becomes 224, which equals 0xE0.
            for(i = 0; i < packetData.length -1 && packetData[i+1] != -1; i++)
                    checksum -= packetData[i];


            checksum %= 0x100;

            if(checksum < 0)
                checksum += 256;

            return checksum == packetData[i];
        }
    }

    private final byte GET_SESSION_DATA_COMMAND = 0x20;
    private final byte GET_SESSION_TAG_COMMAND = 0x22;
    private final byte CLOSE_OPEN_SESSION_COMMAND = 0x26;
    private final byte DELETE_SESSION_COMMAND = 0x24;

    /**
     * Dispatches on the first decoded byte; any other command fails with an IOException that has
     * no message.
     */
    private Packet buildResponsePacket(int[] packetData) throws PacketChecksumError, IOException {
        if(packetData[0] == GET_SESSION_DATA_COMMAND)
            return new SessionDataPacket(packetData);
        else if(packetData[0] == GET_SESSION_TAG_COMMAND)
            return new SessionTagPacket(packetData);
        else if(packetData[0] == CLOSE_OPEN_SESSION_COMMAND || packetData[0] == DELETE_SESSION_COMMAND)
            return new Packet(packetData);
        else
            throw new IOException();
    }

    /**
     * Slots are prefilled with -1 so checksum() can find where the data ends.
     */
    private Packet readPacket() throws PacketChecksumError, IOException {
        int[] response = new int[0x100];
        for(int i = 0; i < response.length; i++)
            response[i] = -1;

        int b;
        int i = 0;
        boolean packetStarted = false;
        boolean esc = false;
        while((b = (getInputStream().read())) != -1) {

            // Bytes before STX are dropped; a DLE sets esc so the following byte is stored even if
            // it is a control code, and only an unescaped ETX ends the packet. End of stream also
            // ends the loop with whatever was gathered.
            if(!packetStarted && b != STX) // ignore bytes before starting packet
                continue;

            if(!packetStarted && b == STX) {
                packetStarted = true;
                continue;
            }

            if(b == DLE && !esc) { // Start escape
                esc = true;
                continue;
            }

            if(b == ETX && !esc)
                break;

            // Add any bytes that are not escape sequences
            response[i++] = b;
            esc = false;
        }
        return buildResponsePacket(response);
    }


    /**
     * Bytes 1 to 4 give the session count and bytes 5 to 8 the current session id, both high byte
     * first; bytes 9 and 10 give the tag count, for example 0x01 0x2C making 300.
     */
    class SessionDataPacket extends Packet {
        private long sessionCount = 0;
        private long currentSessionId = 0;
        private int currentSessionTagCount = 0;

        public SessionDataPacket(int[] packetData) throws PacketChecksumError {
            super(packetData);

            sessionCount += packetData[1] << 24;
            sessionCount += packetData[2] << 16;
            sessionCount += packetData[3] << 8;
            sessionCount += packetData[4];
            
            currentSessionId += packetData[5] << 24;
            currentSessionId += packetData[6] << 16;
            currentSessionId += packetData[7] << 8;
            currentSessionId += packetData[8];

            currentSessionTagCount += packetData[9] << 8;
            currentSessionTagCount += packetData[10];
            
        }

        public int getCurrentSessionTagCount() {
            return currentSessionTagCount;
        }

        public long getSessionCount() {
            return sessionCount;
        }

        public long getCurrentSessionId() {
            return currentSessionId;
        }
    }

    class SessionTagPacket extends Packet {
        private int index;
        private TagID tagID;
        private final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

        public SessionTagPacket(int[] packetData) throws PacketChecksumError {
            super(packetData);

            char[] hex = new char[16];

            // Bytes 3 to 10, eight in all, become 16 uppercase hex digits, high nibble first; 0x3A
            // becomes "3A".
            for (int i = 3, j = 0; i <= 10; i++) {
               hex[j++] = HEX_CHARS[(packetData[i] & 0xF0) >>> 4];
               hex[j++] = HEX_CHARS[packetData[i] & 0x0F];
            }
            tagID = TagFactory.tryParseHex(String.valueOf(hex));
        }

        public int getIndex() {
            return index;
        }

        public TagID getTagID() {
            return tagID;
        }

    }

    /**
     * started is set by lazyStart; cachedEvent holds the pending Lot event; readTagCount is the
     * next tag index to request from the current session.
     */
    private boolean started = false;

    private ReadingEvent cachedEvent = null;
    private long sessionCount = 0;
    private int tagCount = 0;
    private int readTagCount = 0;

    private OutputStream getOutputStream() throws IOException {
        return reader.getOutputStream();
    }

    private InputStream getInputStream() throws IOException {
        return reader.getInputStream();
    }

    /**
     * Checksum errors in the reply are ignored here, but an unknown reply command or an I/O error
     * still throws.
     */
    private void closeOpenSession() throws IOException {
        byte[] packet = buildPacket(CLOSE_OPEN_SESSION_COMMAND);
        getOutputStream().write(packet);

        // read response and ignore
        try {
            readPacket();
        } catch (PacketChecksumError ex) {
            // ignore
        }
    }

    /**
     * Unlike closeOpenSession, a bad reply checksum here becomes an IOException.
     */
    private void deleteSession() throws IOException {
        byte[] packet = buildPacket(DELETE_SESSION_COMMAND, null, new byte[] { 0 });
        getOutputStream().write(packet);

        // read response and error if checksum was bad
        try {
            readPacket();
        } catch (PacketChecksumError ex) {
            throw new IOException();
        }
    }

    private SessionDataPacket getSessionData() throws IOException {
        byte[] packet = buildPacket(GET_SESSION_DATA_COMMAND, null, new byte[] { 0 });
        getOutputStream().write(packet);

        // read response and error if checksum was bad
        try {
            return (SessionDataPacket) readPacket();
        } catch (PacketChecksumError ex) {
            throw new IOException();
        }
    }

    private SessionTagPacket getSessionTag(int tagIndex) throws IOException {
        // The index is sent as two bytes, high first, so only its low 16 bits count; 300 is sent
        // as 0x01 0x2C.
        int b1 = (0xFF00 & tagIndex) >> 8;
        int b2 = 0xFF & tagIndex;

        byte[] packet = buildPacket(GET_SESSION_TAG_COMMAND, null, new byte[] { (byte)b1, (byte)b2 });
        getOutputStream().write(packet);
        try {
            return (SessionTagPacket) readPacket();
        } catch (PacketChecksumError ex) {
            throw new IOException();
        }

    }

    /**
     * Deleting only after start means the first call, from lazyStart, removes nothing. The counts
     * are then replaced and a Lot named "Panel <id>", dated now, is queued.
     */
    private void nextSession() throws IOException {
        if(started)
            deleteSession();

        SessionDataPacket p = getSessionData();
        sessionCount = p.getSessionCount();
        tagCount = p.getCurrentSessionTagCount();
        readTagCount = 0;

        Lot l = getLotFactory().getNewLot();
        l.setLotNumber("Panel " + p.getCurrentSessionId());
        l.setDate(new Date());
        cachedEvent = new ReadingEvent(this, l);
    }

    @Override
    public ReadingEvent read() throws IOException {
        // eof may start, delete and fetch sessions; reading past the end throws IOException.
        if(eof())
            throw new IOException();

        if(cachedEvent != null) {
            try {
                // The finally block clears the cache only after the lot event has been chosen to
                // return.
                return cachedEvent;
            } finally {
                cachedEvent = null;
            }
        }

        // readTagCount moves on before the reply is read, so a failed request still advances the
        // index.
        SessionTagPacket s = getSessionTag(readTagCount++);
        return new ReadingEvent(this, new TagReading(s.getTagID()));

    }

    @Override
    public boolean eof() throws IOException {
        if(!started)
            lazyStart();
        if(sessionCount == 0)
            return true;

        // When the current session is used up, the next is fetched and checked again. A session
        // reporting zero tags is deleted at once, and its Lot event is replaced before read can
        // return it.
        if(tagCount == readTagCount) {
            nextSession();
            return eof();
        } else
            return false;
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }

    /**
     * The open session is closed before session data is fetched. started is set last, so if either
     * step throws, the next eof starts again.
     */
    private void lazyStart() throws IOException {
        closeOpenSession();
        nextSession();
        started = true;
    }

}
