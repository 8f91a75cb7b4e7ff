/*
 * Database command 'X' with subcommand 0x04 that sends a start and an end dataset index. The reply
 * is parsed as a GetDatasetResponse.
 */
package com.zalleto.reader.agrident.commands;

import com.zalleto.reader.agrident.AgridentReader;

public class DBReadDatasetStartToEndCommand extends Command {

    private int start, end;

    public DBReadDatasetStartToEndCommand(AgridentReader r, int start, int end) {
        super(r);
        this.start = start;
        this.end = end;
    }

    @Override
    public byte getCommand() {
        return (byte) 'X';
    }

    @Override
    public byte getSubCommand() {
        return 0x04;
    }

    @Override
    public byte[] getBytes() {
        // Each index is sent high byte first and only its low 16 bits count. For example, start
        // 300 is sent as 0x01 0x2C.
        byte ds1 = (byte) ((this.start >> 8) & 0xFF);
        byte ds0 = (byte) (this.start & 0xFF);
        byte de1 = (byte) ((this.end >> 8) & 0xFF);
        byte de0 = (byte) (this.end & 0xFF);
        return new byte[]{ds1, ds0, de1, de0};
    }

    @Override
    Response buildResponse(byte[] response) {
        return new GetDatasetResponse(response);
    }
}
