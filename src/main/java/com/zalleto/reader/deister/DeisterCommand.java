/*
 * Base for outgoing commands; subclasses return the raw body that DBUSHelper frames.
 */
package com.zalleto.reader.deister;

public abstract class DeisterCommand {

    public abstract byte[] getByteArray();

}
