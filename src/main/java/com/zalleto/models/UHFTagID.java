package com.zalleto.models;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * UHFTagID holds the rich details of a single UHF Tag, including country code, species code, animal
 * ID and breed information.
 * 
 */
public class UHFTagID extends LFTagID implements TagID {

	@Override
	public byte[] getBytes(){
		// Binary data array
		ByteBuffer buffer = ByteBuffer.allocate(12);
		buffer.put(super.getBytes());
		
		// Append Advanced passport to end of array
		buffer.putInt(passport.getValue());

		return buffer.array();
	}
	
	/**
	 * Creates an instance of the UHFTagID with blank values set.
	 */
	public UHFTagID() {
	// The passport must exist before setSex, because setSex writes into it.
	passport = new UHFPassportBlock();
	setSex(Sex.UNKNOWN);

	}

	/**
	 * Constructor
	 * 
	 * @param hexString
	 *            A string of hexidecimal characters for parsing
	 * @throws TagParseException
	 *             Thrown if there are any errors parsing the string
	 */
	public UHFTagID(String hexString) throws TagParseException {
		// 24 hex characters are 16 for the LF part followed by 8 for the passport block.
		if (hexString.length() != 24) {
			throw new TagParseException("Expected 24 characters hex");
		}

		// Parse the LF Hex string
		parseHex(hexString.substring(0, 16));

		// Parse the extra UHF hex string
		parseUHFHex(hexString.substring(16));
	}

	/**
	 * Holds the breed, birth date, sex, position and BCMS flag. Every constructor assigns it
	 * before use.
	 */
	UHFPassportBlock passport = null;

	/**
	 * Parse UHF hexidecimal string into passport object
	 * 
	 * @param hexString
	 *            Hex string to parse
	 * @throws TagParseException
	 *             Thrown if there is a problem parsing the string
	 */
	protected final void parseUHFHex(String hexString) throws TagParseException {
		if (hexString.length() != 8) {
			throw new TagParseException("Expected 8 characters of UHF hex");
		}

		try {
			// Encode the binary passport
			passport = new UHFPassportBlock(hexString);

		} catch (NumberFormatException ex) {
			// Non-hex passport digits are turned into TagParseException.
			throw new TagParseException("Error parsing UHF hex");
		}
	}

	/**
	 * Convert passport object into hexidecimal string
	 * 
	 * @return A hex string that can represent the current state to store back on the tag
	 */
	private String getUHFHex() {
		// Zero-padded to 8 digits. A negative int prints its 32-bit pattern, so -1 becomes
		// FFFFFFFF.
		return String.format("%1$08X", passport.getValue()).toUpperCase();
	}

	@Override
	public String toHexString() {
		/*
		 * Concatenate the parent Hex string (LF data block) and the hex string representing the UHF
		 * data block.
		 */
		return String.format("%s%s", super.toHexString(), getUHFHex());
	}

	@Override
	public boolean isWYSIWYG() {
		// Returns true only for country codes 826 and 828.
		return getCountryCode() == 826 || getCountryCode() == 828;
	}

	private SimpleDateFormat bcmsDateFormat = new SimpleDateFormat("ddMMyyyy");

	public String getBCMSBarcode() {
		// Decimal number without the flock part, ddMMyyyy birth date, M or F, breed code padded to
		// 5, then "01". The date and breed must be non-null, and a non-male animal prints F.
		String bcms = String.format("%s%s%s%4$-5s01", decimalString(false), bcmsDateFormat.format(getDateOfBirth()),
				(getSex() == Sex.MALE) ? "M" : "F", getBreed().getCode());
		System.out.println(bcms);
		return bcms;
	}

	@Override
	public Breed getBreed() {
		// Breed, birth date and sex live only in the passport block.
		return passport.getBreed();
	}

	@Override
	public Date getDateOfBirth() {
		return passport.getDateOfBirth();
	}

	@Override
	public Sex getSex() {
		return passport.getSex();
	}

	@Override
	public boolean isOriginalIssueBCMS() {
		return passport.isOriginalIssueBCMS();
	}

	@Override
	public Integer getPosition() {
		return passport.getPosition();
	}

	@Override
	public void setBreed(Breed breed) {
		passport.setBreed(breed);
	}

	@Override
	public void setDateOfBirth(Date dateOfBirth) {
		passport.setDateOfBirth(dateOfBirth);
	}

	public void setOriginalIssue(boolean originalIssue) {
		passport.setOriginalIssue(originalIssue);
	}

	@Override
	public void setPosition(Integer position) {
		passport.setPosition(position);
	}

	@Override
	public final void setSex(Sex sex) {
		passport.setSex(sex);
	}
	
	@Override
	public void setBreedId(int code){
		passport.setBreedId(code);
	}
	
	@Override
	public void setCross(boolean cross){
		passport.setCross(cross);
	}
}
