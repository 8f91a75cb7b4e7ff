/*
 * Cattle breeds, each with a numeric ID and a short code; the two find methods scan values() in
 * declaration order and return the first match or null. IDs and codes must stay unique among the
 * constants for either lookup to be unambiguous. Every constant reports isCross as false.
 */
package com.zalleto.models;

/**
 * Cattle breeds by BCMS code. The ID is the 9-bit breed number of a UHF passport block.
 */
public enum OverallBreed implements Breed {

    /**
     * IDs run 1 to 26 in declaration order; a new constant needs an unused ID and code, and a
     * 9-bit field admits IDs up to 511.
     */
    ABERDEEN_ANGUS(1, "AA", "Aberdeen Angus"),
    AYRSHIRE(2, "AY", "Ayrshire"),
    BELGIAN_BLUE(3, "BB", "Belgian Blue"),
    BLONDE_DAQUITAINE(4, "BA", "Blonde d'Aquitaine"),
    BRITISH_FRIESIAN(5, "BF", "British Friesian"),
    BRITISH_BLUE(6, "BRB", "British Blue"),
    CHAROLAIS(7, "CH", "Charolais"),
    DEXTER(8, "DEX", "Dexter"),
    FRIESIAN(9, "FR", "Friesian"),
    GALLOWAY(10, "GAL", "Galloway"),
    GUERNSEY(11, "GU", "Guernsey"),
    HEREFORD(12, "HER", "Hereford"),
    HIGHLAND(13, "HI", "Highland"),
    HOLSTEIN(14, "HO", "Holstein"),
    HOLSTEIN_FRIESIAN(15, "HOL", "Holstein Friesian"),
    JERSEY(16, "JER", "Jersey"),
    LIMOUSIN(17, "LIM", "Limousin"),
    LINCOLN_RED(18, "LR", "Lincoln Red"),
    LUING(19, "LU", "Luing"),
    MONTBELIARDE(20, "MON", "Montbeliarde"),
    SALERS(21, "SA", "Salers"),
    SHORTHORN(22, "SH", "Shorthorn"),
    SIMMENTAL(23, "SIM", "Simmental"),
    SOUTH_DEVON(24, "SD", "South Devon"),
    SUSSEX(25, "SX", "Sussex"),
    WELSH_BLACK(26, "WB", "Welsh Black");

    private final int id;
    private final String code;
    private final String name;

    private OverallBreed(int id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    /** Null when no breed has this ID. */
    public static OverallBreed find(int id) {
        // This scans all 26 constants, so 0, a negative ID or any ID above 26 returns null.
        for (OverallBreed b : values()) {
            if (b.id == id) {
                return b;
            }
        }
        return null;
    }

    /** Null when no breed has this code. */
    public static OverallBreed find(String code) {
        // Matching is exact and case-sensitive: "AA" finds ABERDEEN_ANGUS but "aa" returns null,
        // and so does a null code, since equals(null) is false.
        for (OverallBreed b : values()) {
            if (b.code.equals(code)) {
                return b;
            }
        }
        return null;
    }

    public int getID() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isCross() {
        return false;
    }
}
