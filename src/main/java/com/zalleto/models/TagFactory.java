package com.zalleto.models;

import com.zalleto.utils.ISO3166;

import java.util.Calendar;
import java.util.Date;

public class TagFactory {

	public static int SCOTTISH_CATTLE_PREFIX = 2;

	/**
	 * Length selects the type: 16 hex characters give an LF tag, 24 give ECMA1 or UHF, and any
	 * other length throws TagParseException.
	 */
	public static TagID parseHex(String string) throws TagParseException {
		if (string.length() == 16) {
			return new LFTagID(string);
		} else if (string.length() == 24) {
			// Is it UHF or ECMA1, check ECMA bit
			byte val = Byte.valueOf(string.substring(23, 24), 16);
			// The lowest bit of the last hex digit decides the type: set means ECMA1, clear means
			// UHF.
			if ((val & 1) != 0) {
				return new ECMA1TagID(string);
			} else {
				return new UHFTagID(string);
			}

		} else {
			throw new TagParseException("Unrecognized hex string");
		}
	}

	/**
	 * Only TagParseException becomes null here. Any other exception from parseHex still
	 * propagates.
	 */
	public static TagID tryParseHex(String string) {
		try {
			return parseHex(string);
		} catch (TagParseException ex) {
			return null;
		}
	}

	/**
	 * Parse shearwell-format string where the tag is stored in reversed order.
	 * 
	 * @param string
	 *            String from shearwell.
	 * @return TagID instance, UHF or LF depending on prefix.
	 */
	public static TagID parseShearwell(String string) {
		// The input needs at least 22 characters: a 2-character prefix, 16 tag hex digits and 4
		// CRC digits.
		if (string.length() >= 22 && (string.startsWith("Z_") || string.startsWith("T_"))) {
			String tag = string.substring(2, 18);
			String crc = string.substring(18, 22);
			if (string.startsWith("T_")) {
				// UHF Tag, reverse the byte order
				StringBuilder o = new StringBuilder("");
				// This reverses the order of the byte pairs, so "0011223344556677" becomes
				// "7766554433221100".
				for (int i = 14; i >= 0; i -= 2){
					o.append(tag.substring(i, i + 2));
				}
				return tryParseHex(o.toString());
			} else {
				// LF Tag, reverse the nibble order and the bits of each nibble
				StringBuilder o = new StringBuilder("");
				for (int i = tag.length() - 1; i >= 0; --i) {
					// Integer.reverse moves the nibble's bits, mirrored, into the top nibble, so
					// the first hex digit holds the result. For example "1" becomes "8" and "3"
					// becomes "c", in lowercase.
					o.append(Integer.toHexString(Integer.reverse(Integer.parseInt(tag.substring(i, i + 1), 16))).substring(0, 1));
				}
				return tryParseHex(o.toString());
			}

		}
		return null;
	}

	/**
	 * Parse binary string into LFTagID.
	 * 
	 * @param binary
	 *            String in string format containing binary of 64 bit id.
	 * @return LFTagID instance, or null if the string cannot be parsed.
	 */
	public static TagID tryParseBinary(String binary) {
		if (binary.length() != 64)
			return null;

		try {
			// The number is parsed as two 32-bit halves because a single Long.parseLong fails when
			// the top bit is set. Any non-binary character returns null.
			long lft = Long.parseLong(binary.substring(0, 32), 2);
			lft <<= 32;
			lft |= Long.parseLong(binary.substring(32, 64), 2);
			return new LFTagID(lft);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Parse decimal string (ISO 11785) into TagID.
	 * 
	 * @param string
	 *            Decimal string
	 * @return TagID instance
	 */
	public static TagID parseDecimal(String string) throws TagParseException {
		// Spaces are removed first so that grouped forms such as "1000000 826 ..." parse.
		string = string.replaceAll(" ", "");

		// The prefix gives animal flag 1, retag 0, species 00, reserved 00 and data block 0, which
		// makes the string 22 digits long.
		if (string.length() == 15) // Add in the missing 7 digit flag prefix
			string = "1000000" + string;

		// Layout: flag(1) retag(1) species(2) reserved(2) data block(1) country(3, or 4 when the
		// length is 23) id(12).
		if (string.length() == 22 || string.length() == 23) {
			// Extract UHF tags or LF tags based on length.
			int uhfOffset = string.length() == 23 ? 1 : 0;

			String _animalFlag = string.substring(0, 1);
			String _retagCounter = string.substring(1, 2);
			String _speciesCode = string.substring(2, 4);
			String _reservedData = string.substring(4, 6);
			String _dataBlockPresent = string.substring(6, 7);
			String _countryCode = string.substring(7, 10 + uhfOffset);
			String _animalId = string.substring(10 + uhfOffset, 22 + uhfOffset);

			LFTagID tag = new LFTagID();

			tag.setAnimalFlag(_animalFlag.equals("1") || _animalFlag.equals("A"));
			try {
				// Out-of-range values become TagParseException. A non-numeric field instead throws
				// NumberFormatException from valueOf.
				tag.setRetagCounter(Integer.valueOf(_retagCounter));
				tag.setSpeciesCode(Integer.valueOf(_speciesCode));
				tag.setReservedData(Integer.valueOf(_reservedData));
				tag.setDataBlockPresent(_dataBlockPresent.equals("1"));
				tag.setCountryCode(Integer.valueOf(_countryCode));
				tag.setAnimalId(Long.valueOf(_animalId));
			} catch (TagComponentRangeException e) {
				throw new TagParseException();
			}

			return tag;

		}
		// Cannot parse...
		throw new TagParseException();
	}

	/**
	 * Parse BCMS barcode (first 30 digits) into TagID.
	 * 
	 * @param tagString
	 *            Barcode string.
	 * @return UHF or ECMA1 TagID instance.
	 */
	public static TagID parseBCMSBarcode(String tagString) throws TagParseException {
		// The first 14 characters are the tag number. Anything after them is optional birth data.
		if (tagString.length() < 14) {
			throw new TagParseException();
		}

		try {

			TagID tag = null;

			String eidNumber = tagString.substring(0, 14);

			// Use text matching on the tag number to detect if it is official.
			if (eidNumber.matches("[a-zA-Z]{2,2}[0-9]{12,12}")) {
				// Official (UHF) tag number
				String country = tagString.substring(0, 2);

				// Herd is taken from characters 2-7, character 8 is skipped, and the animal number
				// comes from 9-13.
				String herd = tagString.substring(2, 8);

				// Special case, skip the character after the herd number
				// to mimic scottish layout.
				String animalNumber = tagString.substring(9, 14);

				// For example, "UK123456789012" gives "2" + "123456" + "89012" = 212345689012,
				// which is 12 digits.
				Long id = Long.valueOf(String.format("%d%s%s", SCOTTISH_CATTLE_PREFIX, herd, animalNumber));

				// Always 0
				int reservedData = 0;

				// No data block in BCMS UHF tags
				boolean dataBlockPresent = false;

				// Always 0
				int retagCounter = 0;

				UHFTagID uhf = new UHFTagID();
				uhf.setAnimalFlag(true);
				uhf.setRetagCounter(retagCounter);
				uhf.setSpeciesCode(LFTagID.SPECIES_CATTLE);
				uhf.setReservedData(reservedData);
				uhf.setDataBlockPresent(dataBlockPresent);
				uhf.setAnimalId(id);
				// If the alpha-2 lookup fails, the catch below turns the failure into
				// TagParseException.
				uhf.setCountryCode(Integer.valueOf(ISO3166.findByAlpha2(country).getNumeric()));
				uhf.setOriginalIssue(true);

				tag = uhf;
			} else {
				// Any number that is not two letters followed by 12 digits is stored as an ECMA1
				// number, unchanged.
				ECMA1TagID ecma = new ECMA1TagID();
				// ECMA Tag number
				ecma.setOfficialNumber(tagString.substring(0, 14));
				tag = ecma;
			}

			/*
			 * ECMA1 or UHF, can populate breed / dob.
			 */
			if (tagString.length() == 30) {

				// Only an exact length of 30 fills these fields. Day is 14-15, month 16-17, year
				// 18-21, sex 22 and breed 23-27.
				String day = tagString.substring(14, 16);
				String month = tagString.substring(16, 18);
				String year = tagString.substring(18, 22);
				String sexString = tagString.substring(22, 23);
				String breedString = tagString.substring(23, 28)
						.trim(); /* Trim just in case the 28th digit is part of the breed string ... */

				// Only the date fields are set, so the time of day comes from the current clock.
				// Calendar months are 0-based, hence the -1.
				Calendar c = Calendar.getInstance();
				c.set(Calendar.YEAR, Integer.valueOf(year));
				c.set(Calendar.MONTH, Integer.valueOf(month) - 1);
				c.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));

				Date dateOfBirth = c.getTime();

				Breed breed = null;

				// A trailing "X" marks a cross breed; the rest of the string is the base breed
				// code.
				if (breedString.endsWith("X")) {
					breed = new CrossBreed(OverallBreed.find(breedString.substring(0, breedString.length() - 1)));
				} else {
					breed = OverallBreed.find(breedString);
				}

				// Any value other than "M" is treated as female.
				LFTagID.Sex sex = sexString.equals("M") ? LFTagID.Sex.MALE : LFTagID.Sex.FEMALE;

				tag.setDateOfBirth(dateOfBirth);
				tag.setBreed(breed);
				tag.setSex(sex);
			} else {
				tag.setDateOfBirth(null);
				tag.setBreed(null);
				tag.setSex(LFTagID.Sex.UNKNOWN);
			}

			return tag;

		} catch (Exception ex) {
			// Every exception, runtime ones included, ends up as TagParseException.
			ex.printStackTrace();
			// Cannot parse...
			throw new TagParseException();
		}
	}

}
