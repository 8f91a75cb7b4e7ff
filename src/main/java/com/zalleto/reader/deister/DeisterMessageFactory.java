package com.zalleto.reader.deister;

/**
 * Maps a checked frame to a message class by its type byte.
 */
public class DeisterMessageFactory {
    private static final int VERSION_MESSAGE = 0x02;
    private static final int DATA_BLOCK_MESSAGE = 0x41;
    private static final int READ_DATA_BLOCK_MESSAGE = 0x83;
    private static final int WRITE_DATA_BLOCK_MESSAGE = 0x84;

    /**
     * The type is the third unescaped byte, buffer[2]. An unknown type returns null, which
     * readMessage reports and skips. Constructors may throw (DeisterSNRMessage does on a bad
     * length), and readMessage catches this and drops the frame.
     */
    public static DeisterMessage createMessage (int[] buffer) throws Exception {
        switch (buffer[2]) {
            case VERSION_MESSAGE:
                return new DeisterVersionMessage(buffer);
            case DATA_BLOCK_MESSAGE:
                return new DeisterSNRMessage(buffer);
            case READ_DATA_BLOCK_MESSAGE:
                return new DeisterBlockReadMessage(buffer);
            case WRITE_DATA_BLOCK_MESSAGE:
                return new DeisterWriteBlockMessage(buffer);
        }
        return null;
    }
}
