/*
 * Chooses the packet class for a report frame by its type field, bytes 8–9 read little-endian. For
 * example, bytes 6 then 0 give type 6, which becomes a TagAccessPacket.
 */
package com.zalleto.reader.mti.implementation;

public class ReportPacketFactory
{
    
    private static final int TYPE_BEGIN = 0;
    private static final int TYPE_END = 1;
    private static final int TYPE_INVENTORY = 5;
    private static final int TYPE_ACCESS = 6;
    
    public static ReportPacket createReportPacket(int[] frame)
    {
        if (frame != null)
        {
            int t = MTIHelper.extractInt(frame, 8, 9);
            if (t == TYPE_BEGIN)
            {
                // A begin report gets only the common header decoding.
                return new ReportPacket(frame);
            } else if (t == TYPE_END)
            {
                return new EndReportPacket(frame);
            } else if (t == TYPE_INVENTORY)
            {
                return new InventoryReportPacket(frame);
            } else if (t == TYPE_ACCESS)
            {
                return new TagAccessPacket(frame);
            }
        }
        // A null frame or an unlisted type gives null, which MTI824Reader's ReportConsumer skips
        // before it reads on.
        return null;
    }
    
}
