package com.zalleto.models;

import com.zalleto.utils.ISO3166;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * A 64-bit tag value. Bit 63 is the animal flag, 60-62 the retag counter, 55-59 the species, 49-54
 * reserved, 48 the data block flag, 38-47 the country and 0-37 the animal id.
 */
public class LFTagID implements TagID {
    public enum Sex {MALE, FEMALE, UNKNOWN};

    // 64 bits: we'll build out of long
    private long value;

    // masks to help us get out sub data from value
    private static final long RETAG_MASK   = Long.parseLong("7000000000000000", 16); // 3 bits
    private static final long SPECIES_MASK = Long.parseLong("0F80000000000000", 16); // 5 bits
    private static final long RESERVED_MASK= Long.parseLong("007E000000000000", 16); // 6 bits
    private static final long COUNTRY_MASK = Long.parseLong("0000FFC000000000", 16); // 10 bits
    private static final long ANIMAL_ID_MASK=Long.parseLong("0000003FFFFFFFFF", 16); // 38 bits

    // mask for data block flag is just SINGLE BIT 

    public static final int SPECIES_CATTLE = 2;
    public static final int SPECIES_SHEEP  = 4;

    /**
     * Default constructor
     */
    public LFTagID() {
        this.value = 0;
    }

    public LFTagID(long l) {
        this.value = l;
    }

    /**
     * Constructs a new TagID from the given hex code.
     * @param hexCode The value from which the TagID value will be constructed
     * @throws TagParseException Raised if the hex code is invalid.
     */
    public LFTagID(String hexCode) throws TagParseException {
        // Exactly 16 hex digits are required, because parseHex reads two fixed 8-digit halves.
        if (hexCode.length() != 16) {
            throw new TagParseException("Expected 16 characters of hex");
        }

        try {
            parseHex(hexCode);
        } catch (NumberFormatException ex) {
            throw new TagParseException("Badly formed hex");
        }
    }

    /**
     * Eight bytes, most significant first (ByteBuffer's default big-endian order).
     */
    public byte[] getBytes() {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    public byte[] getExtendedDataBytes() {
        return new byte[0];
    }

    public byte[] getExtendedBytes() {
        return new byte[0];
    }

    public boolean hasExtendedBytes() {
        return false;
    }

    public void setBreed(Breed breed) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setBreedId(int id) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setCross(boolean cross) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setSex(Sex sex) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setDateOfBirth(Date dateOfBirth) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setPosition(Integer position) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Integer getPosition() {
        return null;
    }

    public void setExtendedBytes(byte[] byteArray) {}

    /**
     * Sets the internal value of the TagID from a String of hex
     * @param hex A String of hex from which the TagID is to be created.
     * @throws TagParseException
     */
    protected final void parseHex(String hex) throws TagParseException {
        // Parsed in two halves because Long.parseLong rejects values above Long.MAX_VALUE. A
        // single 16-digit parse would fail whenever bit 63 is set.
        value = Long.parseLong(hex.substring(0, 8), 16) << 32;
        value |= Long.parseLong(hex.substring(8, 16), 16);
    }

    /**
     * Tests for equality between the TagID instances.
     *
     */
    public boolean equals(Object o) {
        // Compares hex strings, so an LFTagID can equal any other TagID implementation with the
        // same hex value.
        if (o instanceof TagID) {
            return ((TagID) o).toHexString().equals(this.toHexString());
        } else {
            return false;
        }
    }

    /**
     * Calculates a hash code from the toHexString representation
     * of the TagID object.
     * @return a hash
     */
    public int hashCode() {
        return this.toHexString().hashCode();
    }

    /**
     * Returns a String representation of this TagID instance.
     */
    public String toString() {
        return this.toHexString();
    }

    /**
     * Space-separated fields. For example: flag 1, retag 0, species 4, reserved 0, no block,
     * country 999, id 123 gives "1 0 04 00 0 999 000000000123".
     */
    public String toISO24631() {
        StringBuilder b = new StringBuilder("");

        if (this.getAnimalFlag()) {
            b.append("1");
        } else {
            b.append("0");
        }

        b.append(" ");
        b.append(this.getRetagCounter());
        b.append(" ");
        b.append(String.format("%02d", getSpeciesCode()));
        b.append(" ");
        b.append(String.format("%02d", this.getReservedData()));
        b.append(" ");
        b.append(String.format(this.getDataBlockPresent() ? "1" : "0"));
        b.append(" ");
        b.append(String.format("%03d", getCountryCode()));
        b.append(" ");
        b.append(String.format("%012d", this.getAnimalId()));

        return b.toString();
    }

    /**
     * Bits are numbered from 0 at the least significant end. 1L keeps the shift 64-bit, so bits
     * above 31 work.
     */
    protected boolean getBit(long v, int bit) {
        return (v & (1L << bit)) != 0;
    }

    protected long setBit(long v, int bit) {
        return v | (1L << bit);
    }

    protected long clearBit(long v, int bit) {
        return v & ~(1L << bit);
    }

    protected long clearBits(long v, long bitMask) {
        return v & ~bitMask;
    }

    protected long setBits(long v, long bitMask) {
        return v | bitMask;
    }

    /**
     * Sets the animal flag (bit 63). 1 for animal, 0 for other.
     * @param isAnimal
     */
    public void setAnimalFlag(boolean isAnimal) {
        if (isAnimal) {
            this.value = setBit(this.value, 63);
        } else {
            this.value = clearBit(this.value, 63);
        }
    }

    /**
     * Gets the animal flag
     * @return
     */
    public boolean getAnimalFlag() {
        return getBit(this.value, 63);
    }

    /**
     * Sets the retag counter (bits 60-62 inclusive - 3 bits)
     * @param retagCounter A retag counter value in the range 0-7.
     * @throws TagComponentRangeException
     */
    public void setRetagCounter(int retagCounter) throws TagComponentRangeException {
        assertMax(7, retagCounter);

        // The field is cleared first so that old bits can't OR into the new value.
        this.value = setBits(clearBits(this.value, RETAG_MASK), ((long) retagCounter) << 60);
    }

    /**
     * Gets the retag counter
     */
    public int getRetagCounter() {
        long r = value & RETAG_MASK;
        return (int) (r >> 60);
    }

    /**
     * Sets the species code (bits 55-59 inclusive) to the value given.
     * @param speciesCode A species code in the range 0-31.
     * @throws TagComponentRangeException Raised if the given species code is outside the acceptable range.
     */
    public void setSpeciesCode(int speciesCode) throws TagComponentRangeException {
        assertMax(31, speciesCode);

        this.value = setBits(clearBits(this.value, SPECIES_MASK), ((long) speciesCode) << 55);
    }

    /**
     * Get the species code
     * @return
     */
    public int getSpeciesCode() {
        long r = value & SPECIES_MASK;
        return (int) (r >> 55);
    }

    public void setReservedData(int data) throws TagComponentRangeException {
        assertMax(63, data);

        this.value = setBits(clearBits(this.value, RESERVED_MASK), ((long) data) << 49);
    }

    /**
     * Gets the reserved data value
     * @return 
     */
    public int getReservedData() {
        long r = value & RESERVED_MASK;

        return (int) (r >> 49);
    }

    public void setDataBlockPresent(boolean dataBlockPresent) {
        if (dataBlockPresent) {
            this.value = setBit(this.value, 48);
        } else {
            this.value = clearBit(this.value, 48);
        }
    }

    public boolean getDataBlockPresent() {
        return getBit(this.value, 48);
    }

    /**
     * Sets the country code.
     * @param countryCode A country code in the range 0-999 (3 digits)
     * @throws TagComponentRangeException
     */
    public void setCountryCode(int countryCode) throws TagComponentRangeException {
        assertMax(999, countryCode);

        this.value = setBits(clearBits(this.value, COUNTRY_MASK), ((long) countryCode) << 38);
    }

    /**
     * Retrieves the ISO-3166 country code for this TagID
     */
    public int getCountryCode() {
        long r = value & COUNTRY_MASK;

        return (int) (r >> 38);
    }

    public void setAnimalId(long animalId) throws TagComponentRangeException {
        // 274877906943 is 2^38 - 1, the largest value the 38-bit animal id field holds. The field
        // sits in the low bits, so no shift is needed.
        assertMax(274877906943L, animalId);

        this.value = setBits(clearBits(this.value, ANIMAL_ID_MASK), animalId);
    }

    public Long getAnimalId() {
        return this.value & ANIMAL_ID_MASK;
    }

    /**
     * Only the upper bound is checked; the call throws when v exceeds max.
     */
    protected void assertMax(int max, int v) throws TagComponentRangeException {
        if (v > max) {
            throw new TagComponentRangeException();
        }
    }

    protected void assertMax(long max, long v) throws TagComponentRangeException {
        if (v > max) {
            throw new TagComponentRangeException();
        }
    }

    /**
     * @deprecated 
     */
    @Deprecated
    public String decimalString(boolean formatted) {
        return this.getOfficialNumber(formatted);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public String decimalString() {
        return this.decimalString(false);
    }

    @Deprecated
    public String getDecimalString() {
        return this.decimalString(true);
    }

    public String getBinaryString() {
        // toBinaryString drops leading zeros, and the padding restores all 64 characters so bit
        // positions line up. When bit 63 is set, b is already 64 characters and the padding is
        // empty.
        String b = Long.toBinaryString(value);
        // Pad b with leading _BINARY_ zeros
        char[] padding = new char[64 - b.length()];
        Arrays.fill(padding, '0');

        StringBuilder bld = new StringBuilder();
        bld.append(String.valueOf(padding));
        bld.append(b);

        return bld.toString();
    }

    /**
     * The prefix is the alpha-2 code when ISO3166 knows the country, otherwise the numeric code.
     * The id is padded to 12 digits; e.g. a plain id 123456789012 gives "1234567 89012" when
     * formatted.
     */
    public String getOfficialNumber(boolean formatted) {
       StringBuilder sb = new StringBuilder();
       ISO3166 iso3166 = ISO3166.find(Integer.toString(getCountryCode()));

       if (iso3166 != null && iso3166.getAlpha2() != null)
           sb.append(iso3166.getAlpha2());
       else
           sb.append(Integer.toString(getCountryCode()));

       String padded = String.format("%012d", getAnimalId());

       if (iso3166 != null && iso3166.getAlpha2().equals("IE")) {
           // The Irish form drops the first padded digit and puts the DAFF check digit between
           // digits 1-7 and 8-11. It uses spaces whatever "formatted" says.
           sb.append(padded.substring(1, 8));
           sb.append(" "); sb.append(getDAFFCheckDigit()); sb.append(" ");
           sb.append(padded.substring(8,12));
       } else if (isOriginalIssueBCMS()) {
           // BCMS
           sb.append(padded.substring(1, 7));
           if (formatted) sb.append(" ");
           sb.append(Integer.toString(getBCMSCheckDigit()));
           if (formatted) sb.append(" ");
           sb.append(padded.substring(7));
       } else {
           // A sheep id with a leading padded zero loses that zero, leaving 6 digits before the
           // split instead of 7.
           if (getSpeciesCode() == SPECIES_SHEEP && padded.startsWith("0")) {

            sb.append(padded.substring(1, 7));
           } else {
            sb.append(padded.substring(0, 7));
           }
           if (formatted) sb.append(" ");
           sb.append(padded.substring(7));
       }

       return sb.toString();
    }

    public String toHexString() {
        // A value with bit 63 set prints in its unsigned 64-bit form, so the output round-trips
        // through the String constructor.
        return String.format("%1$016X", value).toUpperCase();
    }

    public boolean isWYSIWYG() {
        return ISO3166.find(Integer.toString(getCountryCode())) != null;
    }

    public String getFlockNumber() {
        if (isWYSIWYG()) {
            // Takes the first six digits of the unpadded decimal id, so leading zeros don't count.
            String id = Long.toString(getAnimalId().longValue());
            return "UK" + id.substring(0, Math.min(6, id.length()));
        }

        return null;
    }

    public Date getDateOfBirth() {
        return null;
    }

    public Breed getBreed() {
        return null;
    }

    public Sex getSex() {
        return Sex.UNKNOWN;
    }

    public String inspect() {
        TagID id = this;

        SimpleDateFormat dobFormat = new SimpleDateFormat("dd/MM/yyyy");
        StringBuilder r = new StringBuilder();
        String s;
        r.append("-------------------------------\n");
        r.append(String.format("Animal:              %d\n", id.getAnimalFlag() ? 1 : 0));
        r.append(String.format("Retag counter:       %d\n", id.getRetagCounter()));
        r.append(String.format("Species code:        %d\n", id.getSpeciesCode()));
        r.append(String.format("Reserved data:       %d\n", id.getReservedData()));
        r.append(String.format("Extended data flag:  %d\n", id.getDataBlockPresent() ? 1 : 0));
        r.append(String.format("Country code:        %d\n", id.getCountryCode()));
        r.append(String.format("Animal EID:          %d\n", id.getAnimalId()));
        r.append(String.format("Animal number:       %s\n", id.decimalString(true)));

        if (id.getDateOfBirth() != null) {
            r.append(String.format("DOB:                 %s\n", dobFormat.format(id.getDateOfBirth())));
        } else {
            r.append(String.format("DOB:                 UNKNOWN\n"));
        }

        if (id.getBreed() != null) {
            r.append(String.format("Breed:               %s (%s)\n", id.getBreed().getName(), id.getBreed().getCode()));
        } else {
            r.append(String.format("Breed:               UNKNOWN\n"));
        }

        switch (id.getSex()) {
            case MALE: s = "Male"; break;
            case FEMALE: s = "Female"; break;
            case UNKNOWN:
            default:
                s = "UNKNOWN"; break;
        }

        r.append(String.format("Sex:                 %s\n", s));
        r.append(String.format("ISO24631:            %s\n", toISO24631()));
        r.append(String.format("Binary:              %s\n", getBinaryString()));
        r.append("-------------------------------\n");

        return r.toString();
    }

    /**
     * Generates the check digit using the BCMS algorithm: the six digit herd
     * number followed by the five digit animal number is taken modulo 7 and
     * one is added to the remainder.
     * @return
     */
    protected int getBCMSCheckDigit() {
        // The rejoined herd and animal numbers equal padded digits 1-11. For example, padded
        // "012345600001" gives 12345600001, and 12345600001 % 7 = 0, so the check digit is 1.
        String animalId = String.format("%012d", this.getAnimalId());

        int herdNumber = Integer.valueOf(animalId.substring(1, 7));
        int animalNumber = Integer.valueOf(animalId.substring(7));
        long tmp;

        // Join the herd number and the animal number into one number.
        tmp = Long.valueOf(String.format("%06d%05d", herdNumber, animalNumber));
        
        // Remainder after division by seven, plus one.
        return (int)((tmp % 7) + 1);
    }

    /**
     * Uses the unpadded id, weighting digits 1, 2, 1, 2... from the left, then sums the digits
     * repeatedly until one digit remains. For id 1234: 1+4+3+8 = 16, then 1+6 = 7.
     */
    public int getDAFFCheckDigit() {
        String animalId = Long.toString(this.getAnimalId());
        int rt=0;

        // Digit weights alternate 1 & 2
        for (int i=0; i < animalId.length(); i++) {
            String c = animalId.substring(i, i+1);
            rt += (Integer.valueOf(c) * ((i % 2) + 1));
        }

        Integer sum = Integer.valueOf(rt);


        while (true) {
            sum = sumOfDigits(sum);

            if (sum <= 9) break;
        }

        return sum;
    }

    private int sumOfDigits(int si) {
        String s = Integer.toString(si);
        int r = 0;

        for (int i=0; i< s.length(); i++) {
            r += Integer.valueOf(s.substring(i,i+1));
        }

        return r;
    }

    /**
     * Is this tag from an original issue from the BCMS? If it is, the
     * official number is rendered with the BCMS check digit.
     * @return
     */
    public boolean isOriginalIssueBCMS() {
        if (this.getSpeciesCode() == SPECIES_CATTLE && this.getCountryCode() == 826) {
            // UK cattle
            return true;
        } else {
            // For anything other than UK cattle, a decimal id starting with "25" also counts as a
            // BCMS original issue.
            return this.getAnimalId().toString().startsWith("25");
        }
    }
}
