/*
 * Turns a lot record from the web service into the lot model. The constructor copies each field of
 * the LotStructure, turning the XML date into a local-midnight Date and mapping the codes through
 * MovementType.find and Holding.forString. Tag readings are not copied. getReadings, getReadingAt
 * and countReadings each call loadReadings first, which asks the service wrapper for the readings
 * by date and lot number and caches the list. Adding or clearing readings throws
 * UnsupportedOperationException.
 */
package com.zalleto.ws.production;

import com.zalleto.api.production.LotStructure;
import com.zalleto.models.AbstractLot;
import com.zalleto.models.Holding;
import com.zalleto.models.MovementType;
import com.zalleto.models.TagReading;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

public class WebserviceLot extends AbstractLot {

    /**
     * Null means the readings are not loaded yet, so if the service returns null, every later
     * access asks the service again.
     */
    List<TagReading> readingList = null;
    private final ZalleToServiceWrapper service;

    public WebserviceLot(ZalleToServiceWrapper service, LotStructure lotStructure) {
        this.service = service;
        setLotReference(lotStructure.getLotReference());
        setLotNumber(lotStructure.getLotNumber());
        setDate(extractDate(lotStructure.getLotDate()));
        setMovementType(MovementType.find(lotStructure.getMovementType()));
        setSourceLocation(Holding.forString(lotStructure.getDepartureLocation()));

        setReadLocation(Holding.forString(lotStructure.getReadLocation()));
        setDestinationLocation(Holding.forString(lotStructure.getDestinationLocation()));
        setActualNumberInLot(lotStructure.getHeadCount());
        setSpecies(lotStructure.getSpecies());
    }

    @Override
    public void addReading(TagReading thisReading) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void clearReadings() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public TagReading[] getReadings() {
        loadReadings();
        // A null result from the service gives an empty array, never null.
        if (readingList == null) {
            return new TagReading[0];
        }
        TagReading[] result = new TagReading[readingList.size()];
        result = readingList.toArray(result);
        return result;
    }

    public Enumeration readings() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public TagReading getReadingAt(int rowIndex) {
        loadReadings();
        // An index past the end gives null instead of throwing.
        if (readingList == null || rowIndex >= readingList.size()) {
            return null;
        }
        return readingList.get(rowIndex);
    }

    @Override
    public int countReadings() {
        loadReadings();
        if (readingList != null) {
            return readingList.size();
        }
        return 0;
    }

    /**
     * Keeps only the year, month and day of the lot date. XMLGregorianCalendar months run from 1
     * to 12 and Calendar months from 0 to 11, so month 3 becomes index 2. The time fields are then
     * zeroed, giving midnight in the default time zone.
     */
    private Date extractDate(XMLGregorianCalendar lotDate) {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, lotDate.getYear());
        calendar.set(Calendar.MONTH, lotDate.getMonth() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, lotDate.getDay());

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    // Readings are fetched lazily from the web service on first use
    private void loadReadings() {
        if (readingList == null) {
            // The date and lot number read here come from the constructor, so together they
            // identify this lot's readings.
            readingList = service.getTagReadings(getDate(), getLotNumber());
        }
    }

    /**
     * Returns null when there are no readings: getReadingAt(0) then gives null, and the exception
     * from calling getDate on it is caught here. Any failure while loading the readings also gives
     * null.
     */
    public Date getFirstReadingAt() {
        try {
            return getReadingAt(0).getDate();
        } catch (Exception e) {
            return null;
        }
    }
}
