/*
 * Database command 'X' with subcommand 0x07 and no parameters. Its reply is decoded into a dataset
 * count by GetAmountOfDatasetsResponse.
 */
package com.zalleto.reader.agrident.commands;

import com.zalleto.reader.agrident.AgridentReader;

public class GetAmountOfDatasetsCommand extends Command {

    public GetAmountOfDatasetsCommand(AgridentReader r) {
        super(r);
    }

    @Override
    public byte getCommand() {
        return (byte) 'X';
    }

    @Override
    public byte getSubCommand() {
        return (byte) 0x07;
    }

    @Override
    Response buildResponse(byte[] response) {
        return new GetAmountOfDatasetsResponse(response);
    }
}
