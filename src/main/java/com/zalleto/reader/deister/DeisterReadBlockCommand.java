/*
 * Fixed block-read body; 0x83 matches the reply type mapped to DeisterBlockReadMessage.
 */
package com.zalleto.reader.deister;

public class DeisterReadBlockCommand extends DeisterCommand {

    @Override
    public byte[] getByteArray() {
        return new byte[] {
            (byte)0x83, // command
            (byte)0x01,
            (byte)0x10,
            (byte)0x00,
        };
    }

}
