/*
 * Command 0x09 with no parameters. Its reply bytes become a version string through
 * GetVersionResponse.
 */
package com.zalleto.reader.agrident.commands;

import com.zalleto.reader.agrident.AgridentReader;

public class GetVersionCommand extends Command {

    public GetVersionCommand(AgridentReader r) {
        super(r);
    }

    @Override
    public byte getCommand() {
        return '\t';
    }

    @Override
    public Response buildResponse(byte[] response) {
        return new GetVersionResponse(response);
    }

}
