/*
 * Builds a passport block field by field and checks its four bytes, parses the same bytes back
 * from hex, round-trips a later date and a named breed through getBytes, and reads an empty block.
 */
package com.zalleto.models;

import java.util.Calendar;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * The bit layout of the 32-bit passport block (date, breed, cross, sex, position) in both
 * directions, including a year that sets the top bit and the all-zero block.
 */
public class UHFPassportBlockTest {

    @Test
    public void encodesAndDecodesLayout() throws Exception {
        Calendar born = Calendar.getInstance();
        // clear() drops the time of day and the milliseconds, so the decoded date can equal this
        // one exactly.
        born.clear();
        born.set(2015, Calendar.JUNE, 30);
        UHFPassportBlock block = new UHFPassportBlock();
        block.setDateOfBirth(born.getTime());
        block.setBreedId(300);
        block.setCross(true);
        block.setSex(LFTagID.Sex.MALE);
        block.setPosition(UHFPassportBlock.POSITION_BACK);
        assertArrayEquals(new byte[] {0x1E, (byte) 0xDE, (byte) 0x96, 0x54}, block.getBytes());

        block = new UHFPassportBlock("1EDE9654");
        assertEquals(born.getTime(), block.getDateOfBirth());
        assertEquals(LFTagID.Sex.MALE, block.getSex());
        assertTrue(block.isCross());
        assertEquals(Integer.valueOf(UHFPassportBlock.POSITION_BACK), block.getPosition());

        born.set(2100, Calendar.DECEMBER, 1);
        block.setDateOfBirth(born.getTime());
        // The named breed replaces breed id 300, and sex is not set again, so the MALE read back
        // shows that rewriting the other fields leaves it intact.
        block.setBreed(OverallBreed.JERSEY);
        block = new UHFPassportBlock(block.getBytes());
        assertEquals(born.getTime(), block.getDateOfBirth());
        assertEquals(OverallBreed.JERSEY, block.getBreed());
        assertEquals(LFTagID.Sex.MALE, block.getSex());

        block = new UHFPassportBlock(new byte[4]);
        assertNull(block.getDateOfBirth());
        assertEquals(LFTagID.Sex.UNKNOWN, block.getSex());
    }
}
