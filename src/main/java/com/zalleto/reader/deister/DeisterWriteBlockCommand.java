/*
 * Builds the write body: a five-byte header starting with 0x84, followed by the old and then the
 * new identity as raw bytes. The byte values come from the hex strings of the two TagIDs, two hex
 * characters per byte.
 */
package com.zalleto.reader.deister;

import com.zalleto.models.TagID;

import org.apache.poi.util.ArrayUtil;

public class DeisterWriteBlockCommand extends DeisterCommand {
    private static final int TAG_TYPE_EPC_GEN2 = 0x10;

    private TagID oldID;
    private TagID newID;

    public DeisterWriteBlockCommand(TagID oldID, TagID newID) {
        this.oldID = oldID;
        this.newID = newID;
    }

    @Override
    public byte[] getByteArray() {
        int numberOfBlocks = 0x06;
        int startBlock = 0x42;
        int blockSize = 0x02;

        byte[] preamble = new byte[] {
            (byte)0x84, // command
            (byte)numberOfBlocks, // total length with EPCGen2
            (byte)TAG_TYPE_EPC_GEN2,
            (byte)startBlock, // starting number of blocks
            (byte)blockSize // block length
        };
        
        // 24 bytes hold both identities. If the two hex strings together are shorter than 48
        // characters, the rest stays 0. If they are longer, the loop indexes past the array and
        // throws.
        byte[] command = new byte[preamble.length + 6 * 4];

        ArrayUtil.arraycopy(preamble, 0, command, 0, preamble.length);

        // Write old and new ID
        String hex = String.format("%s%s",
            oldID.toHexString(),
            newID.toHexString()
        );

        int j = 0;
        for (int i = 0; i < hex.length(); i+=2) {
            String cs = hex.substring(i, i+2);
            // Each pair of hex characters becomes one byte. For example, "e2" gives 226, stored as
            // the byte 0xE2. An odd total length makes substring throw on the last pair.
            command[preamble.length + j] = (byte)(int)Integer.valueOf(cs, 16);
            j++;
        }

        return command;
    }
    
}
