/*
 * Queued by DeisterMonitor when reading fails, marking the end of input.
 */
package com.zalleto.reader.deister;

public class DeisterInputStreamSentinel extends DeisterMessage {

    DeisterInputStreamSentinel(int[] bytes) {
        super(bytes);
    }
    
}
