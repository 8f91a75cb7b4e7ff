/*
 * Builds the database command 'X' with subcommand 0x06. Any reply body is ignored and an empty
 * ClearAllDatasetsResponse comes back.
 */
package com.zalleto.reader.agrident.commands;

import com.zalleto.reader.agrident.AgridentReader;

public class ClearAllDatasetsCommand extends Command {

    public ClearAllDatasetsCommand(AgridentReader r) {
        super(r);
    }

    @Override
    public byte getCommand() {
        return (byte) 'X';
    }

    @Override
    public byte getSubCommand() {
        return 0x06;
    }

    @Override
    Response buildResponse(byte[] response) {
        return new ClearAllDatasetsResponse();
    }

}
