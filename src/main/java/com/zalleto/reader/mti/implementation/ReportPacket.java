/*
 * Decodes the common header that starts every report frame from the reader; subclasses decode the
 * fields that follow it. Bytes 0–3 hold the header text, bytes 4–7 hold four single-byte fields,
 * and bytes 8–9, 10–11 and 12–13 hold the type, the information length and the sequence number as
 * little-endian pairs.
 */
package com.zalleto.reader.mti.implementation;

public class ReportPacket
{
    
    /**
     * Same value as the begin type that ReportPacketFactory matches.
     */
    public static final int TYPE_BEGIN = 0;
    
    private String header;
    private int relNum;
    private int relSeqNum;
    private int version;
    private int flags;
    private int type;
    private int informationLength;
    private int seqNum;
    
    /**
     * Leaves every field at its default: null for the header and 0 for the numbers.
     */
    public ReportPacket()
    {
        
    }
    
    /**
     * The frame needs at least 14 entries, or reading the sequence number goes past its end.
     */
    public ReportPacket(int[] frame)
    {
        // extractString reverses its range, so the text reads from byte 3 down to byte 0.
        header = MTIHelper.extractString(frame, 0, 3);
        relNum = MTIHelper.extractInt(frame, 4, 4);
        relSeqNum = MTIHelper.extractInt(frame, 5, 5);
        version = MTIHelper.extractInt(frame, 6, 6);
        flags = MTIHelper.extractInt(frame, 7, 7);
        // These are the same bytes ReportPacketFactory reads to choose the subclass.
        type = MTIHelper.extractInt(frame, 8, 9);
        informationLength = MTIHelper.extractInt(frame, 10, 11);
        seqNum = MTIHelper.extractInt(frame, 12, 13);
    }
    
    protected String getHeader()
    {
        return header;
    }
    
    protected int getRelNum()
    {
        return relNum;
    }
    
    protected int getRelSeqNum()
    {
        return relSeqNum;
    }
    
    protected int getVersion()
    {
        return version;
    }
    
    protected int getFlags()
    {
        return flags;
    }
    
    protected int getType()
    {
        return type;
    }
    
    protected int getInformationLength()
    {
        return informationLength;
    }
    
    protected int getSeqNum()
    {
        return seqNum;
    }
    
    @Override
    public String toString()
    {
        return String.format("%s: relNum: %d\nreqlSeqNum: %d\nversion: %d\nflags: %d\ntype: %d\ninformationLength: %d\nseqNum: %d\n",
                             getHeader(),
                             getRelNum(),
                             getRelSeqNum(),
                             getVersion(),
                             getFlags(),
                             getType(),
                             getInformationLength(),
                             getSeqNum());
    }
}
