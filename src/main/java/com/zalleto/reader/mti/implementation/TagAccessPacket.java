/*
 * Decodes a tag access report: after the common header, it reads the command and tag error bytes,
 * then a two-byte module error and the written word count.
 */
package com.zalleto.reader.mti.implementation;

public class TagAccessPacket extends ReportPacket
{
    
    private int command;
    private int tagErrorCode;
    private int moduleErrorCode;
    private int writeWordCount;
    
    /**
     * Package-private, so ReportPacketFactory creates it for type 6; the frame needs at least 24
     * entries.
     */
    TagAccessPacket(int[] data)
    {
        super(data);
        command = data[18];
        tagErrorCode = data[19];
        moduleErrorCode = MTIHelper.extractInt(data, 20, 21);
        writeWordCount = MTIHelper.extractInt(data, 22, 23);
    }
    
    public String toString()
    {
        return String.format("%s\nCMD: %02x\nTag Error: %02x\nModule Error: %02x\nWrite word count: %02x",
                             super.toString(),
                             command,
                             tagErrorCode,
                             moduleErrorCode,
                             writeWordCount);
    }
    
    public boolean wasSuccessful()
    {
        // Success needs both error codes to be zero; the written word count is not checked.
        return tagErrorCode == 0 && moduleErrorCode == 0;
    }
    
    public int getWriteWordCount()
    {
        return writeWordCount;
    }
    
}
