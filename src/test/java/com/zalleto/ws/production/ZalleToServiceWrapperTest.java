/*
 * Checks what ZalleToServiceWrapper sends for a lot and how it reports refusals, against an
 * ApiStubServer started fresh for each test with the same user and password the wrapper is given.
 * Each test builds lots with the lot helper, calls the wrapper, then reads back what the server
 * holds through getApi().getLots(false). The first test follows one lot from creation to an update
 * by reference. The second covers a missing reference, duplicate numbers, renumbering and the
 * message list that complete lots return.
 */
package com.zalleto.ws.production;

import com.zalleto.api.production.LotAlreadyExistsFault;
import com.zalleto.api.production.LotStructure;
import com.zalleto.api.production.TagReadingStructure;
import com.zalleto.api.production.TagReadingTypeType;
import com.zalleto.api.stub.ApiStubServer;
import com.zalleto.models.DefaultLot;
import com.zalleto.models.Holding;
import com.zalleto.models.Lot;
import com.zalleto.models.MovementType;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagID;
import com.zalleto.models.TagReading;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import javax.xml.datatype.XMLGregorianCalendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * The wrapper against the local service stand-in (reached through the jax-ws catalog kept with the
 * stubs): what a lot becomes on the service side, and the faults the upload jobs rely on.
 */
public class ZalleToServiceWrapperTest {

    private ApiStubServer server;

    @Before
    public void startService() throws Exception {
        // Each test gets a new server on the fixed default port, so the held-lot list starts empty
        // and counts such as one lot after a create hold.
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT, "farmer", "secret");
    }

    @After
    public void stopService() {
        // Stopping after every test lets the next @Before start its server on the same fixed port.
        server.stop();
    }

    /**
     * Dates fall on one fixed day in the default time zone with seconds and milliseconds zeroed,
     * so timestamps read back from the service compare equal; at(0, 0) is that day's midnight.
     */
    private static Date at(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MARCH, 14, hour, minute, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * XMLGregorianCalendar months run from 1, unlike Calendar's, so a March date prints month 03
     * here.
     */
    private static String day(XMLGregorianCalendar c) {
        return String.format("%04d-%02d-%02d", c.getYear(), c.getMonth(), c.getDay());
    }

    /**
     * Every lot gets the same day at 9:00, which is what makes two lot("0001") calls collide as
     * the same number on the same day.
     */
    private static Lot lot(String number) {
        DefaultLot lot = new DefaultLot();
        lot.setLotNumber(number);
        lot.setDate(at(9, 0));
        return lot;
    }

    @Test
    public void lotIsSentWithItsHoldingsMovementTypeAndReadings() throws Exception {
        ZalleToServiceWrapper wrapper = new ZalleToServiceWrapper("production", "farmer", "secret");
        Lot lot = lot("0007");
        lot.setMovementType(MovementType.find(3));
        lot.setSourceLocation(Holding.forString("12/345/6789-SC"));
        lot.setReadLocation(Holding.forString("SH/1234"));
        lot.setActualNumberInLot(25);
        TagID tag = TagFactory.parseDecimal("826 000012345678");
        lot.addReading(new TagReading(tag, at(10, 5)));
        // A manual reading carries no tag and, without a date of its own, takes the lot date.
        lot.addReading(new TagReading((Date) null));

        assertTrue(wrapper.createIncompleteLot(lot));
        List<LotStructure> held = server.getApi().getLots(false);
        assertEquals(1, held.size());
        LotStructure sent = held.get(0);
        // The reference has to match on both sides, since updateIncompleteLot later finds the held
        // lot by it.
        assertEquals(sent.getLotReference(), lot.getLotReference());
        assertEquals("0007", sent.getLotNumber());
        assertEquals("2026-03-14", day(sent.getLotDate()));
        assertEquals(Integer.valueOf(3), sent.getMovementType());
        // Holdings reach the service only in the asserted forms: the source holding's trailing
        // suffix is dropped, and the read location is sent in a holding form other than the one it
        // was given in.
        assertEquals("12/345/6789", sent.getDepartureLocation());
        assertEquals("99/000/1234", sent.getReadLocation());
        assertNull(sent.getDestinationLocation());
        assertEquals(Integer.valueOf(25), sent.getHeadCount());
        List<TagReadingStructure> readings = sent.getTagReadings().getTagReading();
        assertEquals(2, readings.size());
        assertEquals(TagReadingTypeType.EID, readings.get(0).getType());
        assertEquals(tag.toHexString(), readings.get(0).getHex());
        assertEquals(at(10, 5), readings.get(0).getTimestamp().toGregorianCalendar().getTime());
        assertEquals(TagReadingTypeType.MANUAL, readings.get(1).getType());
        assertNull(readings.get(1).getHex());
        // The manual reading's timestamp is midnight, not the lot's 9:00, so only the day of the
        // lot date is carried.
        assertEquals(at(0, 0), readings.get(1).getTimestamp().toGregorianCalendar().getTime());

        // An update by reference carries the lot's fields but never its readings.
        lot.setActualNumberInLot(30);
        lot.setDestinationLocation(Holding.forString("98/765/4321"));
        lot.addReading(new TagReading(TagFactory.parseDecimal("826 000087654321"), at(10, 6)));
        assertTrue(wrapper.updateIncompleteLot(lot));
        // These asserts read the structure fetched before the update, so the update is expected to
        // change the held lot in place; the reading count stays 2 although a third reading was
        // added, and the list still holds one lot.
        assertEquals(Integer.valueOf(30), sent.getHeadCount());
        assertEquals("98/765/4321", sent.getDestinationLocation());
        assertEquals(2, sent.getTagReadings().getTagReading().size());
        assertEquals(1, server.getApi().getLots(false).size());
    }

    @Test
    public void serviceRefusalsReachTheCallers() throws Exception {
        ZalleToServiceWrapper wrapper = new ZalleToServiceWrapper("production", "farmer", "secret");
        // Without a reference an incomplete lot cannot be updated, and nothing is sent.
        assertFalse(wrapper.updateIncompleteLot(lot("0001")));

        assertTrue(wrapper.createIncompleteLot(lot("0001")));
        try {
            // A duplicate incomplete lot surfaces as a thrown LotAlreadyExistsFault, not as a
            // false return.
            wrapper.createIncompleteLot(lot("0001"));
            fail("a second lot 0001 on the same day was accepted");
        } catch (LotAlreadyExistsFault expected) {
        }
        // AutoUploader moves the lot already held aside, then creates its own.
        assertTrue(wrapper.renumberIncompleteLot("0001", at(9, 0), "0001-01"));
        assertTrue(wrapper.createIncompleteLot(lot("0001")));
        assertEquals("0001-01", server.getApi().getLots(false).get(0).getLotNumber());
        // A number with no held lot gives false rather than a fault.
        assertFalse(wrapper.renumberIncompleteLot("0009", at(9, 0), "0009-01"));

        // Complete lots: null is success, otherwise the service's messages.
        assertNull(wrapper.createCompleteLot(lot("0002")));
        // For complete lots the same duplicate comes back as the service's message text, and a
        // null lot number as a validation message.
        assertEquals(Arrays.asList("Lot already exists"), wrapper.createCompleteLot(lot("0002")));
        assertEquals(Arrays.asList("lotNumber is required"), wrapper.createCompleteLot(lot(null)));
    }
}
