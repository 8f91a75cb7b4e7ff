/*
 * Declares the common view of a parsed animal tag that TagFactory returns and TagReading holds:
 * numeric identity fields, passport details such as breed, sex and birth date, and byte and hex
 * encodings.
 */
package com.zalleto.models;

import java.util.Date;

public interface TagID {

	boolean getAnimalFlag();

	int getSpeciesCode();

	int getRetagCounter();

	int getReservedData();

	boolean getDataBlockPresent();

	int getCountryCode();

	Long getAnimalId();

	String getOfficialNumber(boolean withFormatting);

	Breed getBreed();

	LFTagID.Sex getSex();

	Date getDateOfBirth();

	void setCountryCode(int countryCode) throws TagComponentRangeException;

	void setBreed(Breed breed);

	void setBreedId(int id);

	void setCross(boolean cross);

	void setSex(LFTagID.Sex sex);

	void setDateOfBirth(Date dateOfBirth);

	void setPosition(Integer position);

	Integer getPosition();

	byte[] getBytes();

	byte[] getExtendedBytes();

	boolean hasExtendedBytes();

	void setExtendedBytes(byte[] extendedBytes);

	@Deprecated
	String decimalString();

	@Deprecated
	String decimalString(boolean withFlockNumber);

	@Deprecated
	String getFlockNumber();

	@Deprecated
	String toISO24631();

	/**
	 * UHFTagID returns 24 hex digits, which TagFactory.parseHex tells apart from 16-digit LF
	 * strings by their length.
	 */
	String toHexString();

	boolean isWYSIWYG();

}
