package com.zalleto.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DefaultLot extends AbstractLot {

    private List<TagReading> readings = new ArrayList<>();
    
    public DefaultLot() {}
    
    /**
     * Lot reference, flock numbers, kind description, departure and arrival dates, species and
     * invoice number are not copied. The list is new, but the TagReading objects are shared.
     */
    public DefaultLot(Lot lot) { // copy an existing lot (readings included)
        setLotNumber(lot.getLotNumber());
        setActualNumberInLot(lot.getActualNumberInLot());
        setMovementType(lot.getMovementType());
        setDate(lot.getDate());
        setDepartureKeeper(lot.getDepartureKeeper());
        setDestinationKeeper(lot.getDestinationKeeper());
        
        setReadLocation(lot.getReadLocation());
        setSourceLocation(lot.getSourceLocation());
        setDestinationLocation(lot.getDestinationLocation());
        
        readings = new ArrayList<>(Arrays.asList(lot.getReadings()));
        setCreatedAt(lot.getCreatedAt());
        setCompleted(lot.isCompleted());
        setUploadState(lot.getUploadState());
    }
    
    /**
     * Events fire after the list changes, so listeners see the new state.
     */
    public void clearReadings() {
        readings.clear();
        fireLotReadingsCleared();
    }
    
    public void addReading(TagReading r) {
        readings.add(r);
        fireLotReadingAdded(r);
    }
    
    // Points to the actual readings instead of reference to list
    public TagReading[] getReadings() {
        TagReading[] r = new TagReading[readings.size()];
        int ix = 0;
        for (TagReading reading : readings) {
            r[ix++] = reading;
        }
        return r;
    }
    
    public TagReading getReadingAt(int index) {
        return readings.get(index);
    }
    
    public int countReadings() {
        return readings.size();
    }
    
    public Date getFirstReadingAt() {
        // Sorts the lot's own list in place, so indices used with getReadingAt change afterwards.
        // Readings with a null date sort last, so the first reading's date is null only if all are null.
        if (readings.isEmpty()) return null;
        // Sort by date, as the list order may not be the order in which readings were captured
        Collections.sort(readings, new Comparator<TagReading>() {
            public int compare(TagReading t, TagReading t1) {
                // Don't throw NPE here!
                if (t.getDate()==null) return t1.getDate()==null ? 0 : 1;
                if (t1.getDate()==null) return -1;
                return t.getDate().compareTo(t1.getDate());
            }
        });
        return readings.get(0).getDate();
    }

}
