/*
 * Reply of type 0x84; writeTag waits for it and checks hasError.
 */
package com.zalleto.reader.deister;

public class DeisterWriteBlockMessage extends DeisterMessage {

    DeisterWriteBlockMessage(int[] bytes) {
        super(bytes);
    }
    
}
