/*
 * Database command 'X' with subcommand 0x05 that asks for one dataset by index. The index travels
 * as two parameter bytes and the reply becomes a GetDatasetResponse.
 */
package com.zalleto.reader.agrident.commands;

import com.zalleto.reader.agrident.AgridentReader;

public class GetDatasetCommand extends Command {

    private int idx;

    public GetDatasetCommand(AgridentReader r, int idx) {
        super(r);
        this.idx = idx;
    }

    @Override
    public byte getCommand() {
        return (byte) 'X';
    }

    @Override
    public byte getSubCommand() {
        return 0x05;
    }

    @Override
    public byte[] getBytes() {
        // High byte first, and only the low 16 bits of idx are sent. For example, 65536 goes out
        // as 0x00 0x00.
        byte ds1 = (byte) ((this.idx >> 8) & 0xFF);
        byte ds0 = (byte) (this.idx & 0xFF);
        return new byte[]{ds1, ds0};
    }

    @Override
    Response buildResponse(byte[] response) {
        return new GetDatasetResponse(response);
    }
}
