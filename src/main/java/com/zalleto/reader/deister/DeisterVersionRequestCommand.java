/*
 * Two-byte version request sent by connect; answered by a type 0x02 reply.
 */
package com.zalleto.reader.deister;

public class DeisterVersionRequestCommand extends DeisterCommand {

    @Override
    public byte[] getByteArray() {
        return new byte[] { (byte)0x02, (byte)0x00 };
    }
    
}
