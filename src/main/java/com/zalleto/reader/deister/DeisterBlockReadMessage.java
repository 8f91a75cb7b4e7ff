/*
 * Reply to a block read (type 0x83); only the base class's error byte is used.
 */
package com.zalleto.reader.deister;

public class DeisterBlockReadMessage extends DeisterMessage {
    DeisterBlockReadMessage (int[] bytes) throws Exception {
        super(bytes);
    }
}
