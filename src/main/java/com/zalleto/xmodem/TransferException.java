/*
 * IOException subtype whose only constructor takes a detail message.
 */
package com.zalleto.xmodem;

import java.io.IOException;

public class TransferException extends IOException {

    public TransferException(String message) {
        super(message);
    }
}
