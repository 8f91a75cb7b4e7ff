/*
 * Command '(' with two fixed parameter bytes: the ASCII character '2', then the raw value 2. The
 * reply is dropped and an empty SetIDFormatCommandResponse is returned.
 */
package com.zalleto.reader.agrident.commands;

import com.zalleto.reader.agrident.AgridentReader;

public class SetIDFormatCommand extends Command {

    public SetIDFormatCommand(AgridentReader reader) {
        super(reader);
    }

    @Override
    public byte getCommand() {
        return (byte) '(';
    }

    @Override
    Response buildResponse(byte[] response) {
        return new SetIDFormatCommandResponse();
    }

    @Override
    public byte[] getBytes() {
        byte[] b = new byte[2];
        b[0] = (byte) '2';
        // This value equals STX, and like all parameters it passes through escaping in
        // getFullCommandBytes.
        b[1] = (byte) 2;
        return b;
    }

}
