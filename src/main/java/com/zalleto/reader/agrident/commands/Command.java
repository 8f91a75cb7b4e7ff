/*
 * Base class for every command sent to an Agrident reader module. Subclasses supply the command
 * byte, an optional subcommand, optional parameter bytes, and buildResponse, which turns the reply
 * body into a typed Response. getFullCommandBytes frames these as STX, destination, address,
 * command, subcommand, escaped parameters, DLE, CRC-8 and ETX. send hands the command to the
 * reader's sendCommand and turns a missing reply into an IOException.
 */
package com.zalleto.reader.agrident.commands;

import com.zalleto.reader.agrident.AgridentReader;
import com.zalleto.reader.agrident.utilities.AgridentUtilities;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 Abstract class to represent a command to an Agrident Reader Module
 */
public abstract class Command {

    public static final byte STX = (byte) 0x02;
    public static final byte ETX = (byte) 0x03;
    public static final byte DLE = (byte) 0x10;

    public static final byte ACK = (byte) 0x06;
    public static final byte NAK = (byte) 0x15;

    public static final byte MSGDataBase = (byte) 'X';

    public static boolean isControlCode(byte b) {
        return b == STX || b == DLE || b == ETX;
    }

    /**
     * Only the database command 'X' carries a subcommand byte in the frame.
     */
    public static boolean hasSubCommands(byte command) {
        return (command == MSGDataBase);
    }
    private AgridentReader reader;
    private Response response = null;

    public Command(AgridentReader reader) {
        this.reader = reader;
    }

    public Response getResponse() {
        return response;
    }

    public abstract byte getCommand();

    /*
     Most commands have no subcommand; those that do override this.
     */
    public byte getSubCommand() {
        return 0x00;
    }

    private byte getDestination() {
        return (byte) 0xFF;
    }

    private byte getAddress() {
        return (byte) 0xF0;
    }

    /*
     Allow commands to have parameter bytes
     */
    byte[] getBytes() {
        return new byte[0];
    }

    /**
     * A null reply from sendCommand is treated as the reader not answering and becomes an
     * IOException. An interrupt while waiting is logged and rethrown as InterruptedIOException.
     */
    public synchronized Response send(int timeout) throws IOException {
        try {
            Response r = this.reader.sendCommand(this.getAddress(), this.getDestination(), this);
            // There was a timeout waiting for reader response.
            if (r == null) {
                throw new IOException("timeout");
            }
            return r;
        } catch (InterruptedException ex) {
            Logger.getLogger(Command.class.getName()).log(Level.SEVERE, null, ex);
            throw new InterruptedIOException();
        }
    }

    public synchronized Response send() throws IOException {
        return send(-1);
    }

    /*
     Subclass builds specific response type.
     */
    abstract Response buildResponse(byte[] response);

    /*
     A full command is:
     STX <destination> <address> <command> [subcommand] [parameters] DLE <crc> ETX
     */
    public byte[] getFullCommandBytes() {
        byte subCommand = this.getSubCommand();
        byte[] commandBytes = AgridentUtilities.escape(this.getBytes());
        // 7 counts STX, destination, address, command, DLE, CRC and ETX. For example,
        // GetDatasetCommand with two unescaped parameter bytes and a subcommand gives 7 + 2 + 1 =
        // 10.
        int len = 7 + commandBytes.length;
        // Because byte is signed, only subcommands from 0x01 to 0x7F pass this test and get a
        // slot. Zero means no subcommand.
        if (subCommand > 0) {
            len++;
        }
        int position = 0;
        byte[] r = new byte[len];
        r[position++] = STX;
        r[position++] = this.getDestination();
        r[position++] = this.getAddress();
        r[position++] = this.getCommand();
        if (subCommand > 0) {
            r[position++] = subCommand;
        }
        // Parameters are copied after escaping, so the frame length depends on the escaped size,
        // not on getBytes.
        for (int i = 1; i <= commandBytes.length; i++) {
            r[position++] = commandBytes[i - 1];
        }
        r[position++] = DLE;
        // Check sum
        short crc = 0;
        // The CRC starts at 0 and covers every byte from STX through DLE. Each byte is masked to
        // 0-255 so negative bytes do not sign-extend into the calculation.
        for (int i = 0; i < position; i++) {
            crc = AgridentUtilities.calcCRC8(crc, (short) ((short) r[i] & 0xFF));
        }
        // Only the low 8 bits of the running CRC are written.
        r[position++] = (byte) crc;
        r[position++] = ETX;
        return r;
    }
}
