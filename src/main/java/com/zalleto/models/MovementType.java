/*
 * Holds a fixed registry of movement types keyed by numeric code. The constructors are private, so
 * only the ten instances built in the static initializer exist. Each type has a long name, a short
 * name and flags for whether a read, source or destination location is needed. find looks a type
 * up by code, and all returns every type ordered by code.
 */
package com.zalleto.models;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

public class MovementType {
    /**
     * Maps each Integer code to the type carrying that same code; it is filled once when the class
     * initialises.
     */
    private static final Hashtable all = new Hashtable();

    private final int type;
    private final String name;
    private final String shortName;
    private final boolean isReadLocationRequired;
    private final boolean isSourceLocationRequired;
    private final boolean isDestinationLocationRequired;

    /**
     * The int is boxed so the Hashtable lookup matches the Integer keys; an unregistered code such
     * as 12 gives null.
     */
    public static MovementType find(int i) {
        return find(new Integer(i));
    }

    public static MovementType find(Integer i) {
        return (MovementType) all.get(i);
    }

    /**
     * The registry's key enumeration has no defined order, so the copied array is sorted by code
     * and runs 3, 4, ... 11, 13. Each call returns a new array.
     */
    public static MovementType[] all() {
        MovementType[] out = new MovementType[all.size()];
        int i = 0;

        for (Enumeration e = all.keys(); e.hasMoreElements();) {
            out[i++] = (MovementType) all.get(e.nextElement());            
        }

        Arrays.sort(out, new Comparator<MovementType>() {
            public int compare(MovementType t, MovementType t1) {
                Integer it = t.getInternalType();
                Integer it2 = t1.getInternalType();

                return it.compareTo(it2);
            }
        });

        return out;
    }

    static {
        // The flags, in order, say whether read, source and destination locations are required.
        // For example, MART needs all three, and type 13 needs source and destination but no read
        // location.
        all.put(new Integer(3), new MovementType(3, "ON/OFF (Farm move)", "ON/OFF", true, false, true));
        all.put(new Integer(4), new MovementType(4, "MART (CCP use only)", "MART", true, true, true));
        all.put(new Integer(5), new MovementType(5, "DEATH (Not Abattoir)", "DEATH", true, false, false));
        all.put(new Integer(6), new MovementType(6, "TAGGED", "TAGGED", true, false, false));
        all.put(new Integer(7), new MovementType(7, "SURPLUS (unused tags)", "SURPLUS", true, false, false));
        all.put(new Integer(8),  new MovementType(8, "ABATTOIR (CCP use only)","ABATTOIR", true, true, false));
        all.put(new Integer(9),  new MovementType(9, "DROP-OUTS", "DROP-OUTS", true, false, false));
        all.put(new Integer(10), new MovementType(10, "MANAGEMENT", "MANAGEMENT", true, false, false));
        all.put(new Integer(11), new MovementType(11, "ONLY TESTING", "Testing", true, false, false));
        all.put(new Integer(13), new MovementType(13, "IDs missed at CCP", "CCP Missed", false, true, true));
    }

    /**
     * Sets all three location flags to false.
     */
    private MovementType(int type, String name, String shortName) {
        this(type, name, shortName, false, false, false);
    }

    private MovementType(int type, String name, String shortName,
                         boolean readLocationRequired,
                         boolean sourceLocationRequired,
                         boolean destinationLocationRequired) {
        this.type = type;
        this.name = name;
        this.shortName = shortName;
        this.isReadLocationRequired = readLocationRequired;
        this.isSourceLocationRequired = sourceLocationRequired;
        this.isDestinationLocationRequired = destinationLocationRequired;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return this.shortName;
    }

    public int getInternalType() {
        return type;
    }

    /**
     * Equality and hash both use only the numeric code, so they stay consistent.
     */
    public boolean equals(Object o) {
        if (o instanceof MovementType) {
            return ((MovementType) o).type == this.type;
        }

        return false;
    }

    public int hashCode() {
        return this.type;
    }

    public String toString() {
        return this.name;
    }

    public boolean isReadLocationRequired() {
        return this.isReadLocationRequired;
    }

    public boolean isSourceLocationRequired() {
        return this.isSourceLocationRequired;
    }

    public boolean isDestinationLocationRequired() {
        return this.isDestinationLocationRequired;
    }
}
