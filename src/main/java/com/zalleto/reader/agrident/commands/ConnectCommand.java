/*
 * Command 0x01 with no subcommand or parameters. The reply body is dropped and an empty
 * ConnectCommandResponse is returned.
 */
package com.zalleto.reader.agrident.commands;

import com.zalleto.reader.agrident.AgridentReader;

public class ConnectCommand extends Command {

    public ConnectCommand(AgridentReader r) {
        super(r);
    }

    @Override
    public byte getCommand() {
        return '\01';
    }

    @Override
    Response buildResponse(byte[] response) {
        return new ConnectCommandResponse();
    }

}
