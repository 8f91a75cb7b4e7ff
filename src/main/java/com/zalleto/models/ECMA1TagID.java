/*
 * Represents a tag whose identity is an official-number string, turned to and from bytes by the
 * ecma1 Encoder. Breed, sex, date of birth and position travel separately in a UHFPassportBlock
 * through the extended-bytes methods. Several TagID properties return fixed values, and
 * setCountryCode, setBreedId and setCross ignore their argument. Equality and hash depend on the
 * official number alone.
 */
package com.zalleto.models;

import com.zalleto.ecma1.Encoder;
import com.zalleto.utils.ByteConverter;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ECMA1TagID implements TagID {
    
    private String officialNumber = "";
    private Breed breed = null;
    private LFTagID.Sex sex = null;
    private Date dateOfBirth = null;
    private Integer position = 0;

    public ECMA1TagID() {
        officialNumber = "";
    }
    
    /**
     * Decodes the hex string's bytes into the official number; breed, sex and birth date stay null
     * and position stays 0 until setExtendedBytes is called.
     */
    public ECMA1TagID(String hex) { // create tag ID from hex string
        byte[] data = ByteConverter.hexToByteArray(hex);
        officialNumber = new com.zalleto.ecma1.Encoder().decode(data);
    }

    @Override
    public boolean getAnimalFlag() {
        return true;
    }

    @Override
    public int getSpeciesCode() {
        return 2;
    }

    @Override
    public int getRetagCounter() {
        return 0;
    }

    @Override
    public int getReservedData() {
        return 0;
    }

    @Override
    public boolean getDataBlockPresent() {
        return false;
    }

    @Override
    public int getCountryCode() {
        // Returns 826 only for a number starting with "UK"; any other number, or null, gives 0.
        return officialNumber!=null&&officialNumber.startsWith("UK")?826:0;
    }

    @Override
    public Long getAnimalId() {
        return null;
    }

    @Override
    public String getOfficialNumber(boolean formatted) {
        // The formatted flag is ignored, so both decimalString variants return the same stored
        // string.
        return officialNumber;
    }

    @Override
    public Breed getBreed() {
        return breed;
    }

    @Override
    public LFTagID.Sex getSex() {
        return sex;
    }

    @Override
    public Date getDateOfBirth() {
        return dateOfBirth;
    }
    
    @Override
    public String toHexString() {
        return ByteConverter.byteArrayToHex(getBytes());
    }

    @Override
    public String decimalString() {
        return getOfficialNumber(false);
    }

    @Override
    public String decimalString(boolean formatted) {
        return getOfficialNumber(true);
    }

    @Override
    public String getFlockNumber() {
        // The flock number is the first eight characters of the official number; a shorter or null
        // number gives null, which getFlockNumbers in AbstractLot skips.
        return officialNumber!=null&&officialNumber.length()>=8?officialNumber.substring(0, 8):null;
    }

    public void setOfficialNumber(String officialNumber) {
        this.officialNumber = officialNumber;
    }

    @Override
    public String toISO24631() {
        return null;
    }

    @Override
    public boolean isWYSIWYG() {
        return true;
    }

    @Override
    public byte[] getBytes() {
        // Always 12 bytes: the encoding is truncated if it is longer or zero-padded if it is
        // shorter. For example, a 10-byte encoding leaves bytes 10 and 11 zero, and byte 11 then
        // becomes 1 once its lowest bit is set.
        byte[] data = new byte[12];
        byte[] encoded = new Encoder().encode(officialNumber);
        for (int i=0;i<data.length&&i<encoded.length;i++) data[i] = encoded[i];
        data[11] |= 1;
        return data;
    }

    @Override
    public byte[] getExtendedBytes() {
        // Builds the passport block from the current breed, birth date, position and sex, always
        // marked as not an original issue.
        UHFPassportBlock block = new UHFPassportBlock();
        block.setBreed(breed);
        block.setDateOfBirth(dateOfBirth);
        block.setOriginalIssue(false);
        block.setPosition(position);
        block.setSex(sex);
        return block.getBytes();
    }

    @Override
    public void setExtendedBytes(byte[] extendedBytes) {
        // If the block fails to parse, the exception is logged at SEVERE and the fields keep their
        // values; a failure partway through the getters leaves the fields already set changed.
        try {
            UHFPassportBlock block = new UHFPassportBlock(extendedBytes);
            setBreed(block.getBreed());
            setDateOfBirth(block.getDateOfBirth());
            setPosition(block.getPosition());
            setSex(block.getSex());
        } catch (Exception ex) {
            Logger.getLogger(ECMA1TagID.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public boolean hasExtendedBytes() {
        return true;
    }

    @Override
    public void setCountryCode(int countryCode) throws TagComponentRangeException {
        
    }

    @Override
    public void setBreedId(int id) {
        
    }

    @Override
    public void setBreed(Breed breed) {
        this.breed = breed;
    }

    @Override
    public void setCross(boolean cross) {
        
    }

    @Override
    public void setSex(LFTagID.Sex sex) {
        this.sex = sex;    
    }

    @Override
    public void setDateOfBirth(Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    @Override
    public void setPosition(Integer position) {
        this.position = position;
    }

    @Override
    public Integer getPosition() {
        return position;
    }

    /**
     * Hashes only the official number, matching equals, so breed, sex, birth date and position
     * never affect set or map membership.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 19 * hash + (this.officialNumber != null ? this.officialNumber.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Exact class comparison means an instance of any subclass never equals an ECMA1TagID.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ECMA1TagID other = (ECMA1TagID) obj;
        if ((this.officialNumber == null) ? (other.officialNumber != null) : !this.officialNumber.equals(other.officialNumber)) {
            return false;
        }
        return true;
    }
    
}
