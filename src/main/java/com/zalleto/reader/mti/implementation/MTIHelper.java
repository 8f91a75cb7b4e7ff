/*
 * Decodes fields from frames that hold one byte per int, either as little-endian integers or as
 * byte-reversed strings.
 */
package com.zalleto.reader.mti.implementation;

public class MTIHelper
{
    
    public static String extractString(int[] frame, int start, int end)
    {
        StringBuilder b = new StringBuilder("");
        // Walks from end back down to start, so the byte at end becomes the first character.
        for (int i = end; i >= start; i--)
        {
            b.append((char) frame[i]);
        }
        return b.toString();
    }
    
    public static int extractInt(int[] frame, int start, int end)
    {
        int r = 0;
        for (int i = start, j = 0; i <= end; i++, j++)
        {
            // The byte at start is the lowest; for example, bytes 0x34 then 0x12 give 0x1234.
            r += (frame[i] << (8 * j));
        }
        return r;
    }
    
}
