package com.zalleto.reader.mti.implementation;

import org.junit.Test;
import static org.junit.Assert.*;

/**
 * MTI report frames: the type picks the packet, multi-byte fields are low byte first, the padding
 * count in the top flag bits shortens the tag data, and a tag access fails on a module error.
 */
public class ReportPacketFactoryTest {

    @Test
    public void parsesReportFrames() {
        int[] inventory = new int[42];
        inventory[7] = 0x80;
        inventory[8] = 5;
        inventory[10] = 7;
        inventory[22] = 0x3A;
        inventory[23] = 0x02;
        inventory[24] = 1;
        for (int i = 26; i < 42; i++) {
            inventory[i] = i;
        }
        InventoryReportPacket p = (InventoryReportPacket) ReportPacketFactory.createReportPacket(inventory);
        assertEquals(0x023A, p.getRSSI());
        assertEquals(1, p.getLogicalAntenna());
        assertEquals(14, p.getData().length);
        assertEquals(26, p.getData()[0]);

        int[] access = new int[24];
        access[8] = 6;
        access[21] = 1;
        assertFalse(((TagAccessPacket) ReportPacketFactory.createReportPacket(access)).wasSuccessful());
        access[21] = 0;
        assertTrue(((TagAccessPacket) ReportPacketFactory.createReportPacket(access)).wasSuccessful());

        access[8] = 1;
        assertTrue(ReportPacketFactory.createReportPacket(access) instanceof EndReportPacket);
        access[9] = 1;
        assertNull(ReportPacketFactory.createReportPacket(access));
    }
}
