package com.zalleto.models;

import com.zalleto.utils.ByteConverter;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Date;

/**
 * Utility class which provides accessors and mutators to the UHF passport block.
 * 
 * <pre>
 *   FE000000 year of birth - 2000
 *   01E00000 month of birth
 *   001F0000 day of birth
 *   0000FF80 Breed code
 *   00000040 Cross breed
 *   00000030 Sex (0 female)
 *   00000008 Original BCMS issue flag
 *   00000004 Position
 * </pre>
 */
public class UHFPassportBlock {

	/**
	 * This is a long because 0xFE000000 exceeds Integer.MAX_VALUE, so Integer.parseInt would
	 * throw.
	 */
	private static final long YEAR_MASK = Long.parseLong("FE000000", 16);
	private static final int MONTH_MASK = Integer.parseInt("01E00000", 16);
	private static final int DAY_MASK = Integer.parseInt("001F0000", 16);

	private static final int BREED_MASK = Integer.parseInt("0000FF80", 16);
	private static final int CROSS_MASK = Integer.parseInt("00000040", 16);
	private static final int SEX_MASK = Integer.parseInt("00000030", 16);
	private static final int BCMS_MASK = Integer.parseInt("00000008", 16);
	private static final int SEX_MALE = 1;
	private static final int SEX_FEMALE = 0;

	public static final int POSITION_FRONT = 0;
	public static final int POSITION_BACK = 1;

	/**
	 * A 32-bit packed value laid out as in the class comment.
	 */
	private int uhfValue;

	/**
	 * @return Raw value of the passport block.
	 */
	int getValue(){
		return uhfValue; 
	}
	// Constructors

	/**
	 * Creates an instance with blank values.
	 */
	public UHFPassportBlock() {
		uhfValue = 0;
	}

	/**
	 * Creates an instance from a hex string.
	 * 
	 * @param hexString
	 *            Hex representation of the packet. Only the first 8 characters of the string are
	 *            used.
	 */
	public UHFPassportBlock(String hexString) {
		// The value is parsed as two 16-bit halves so that values with the top bit set still
		// parse. For example, "80000001" gives 0x8000 << 16 | 0x0001.
		uhfValue = Integer.parseInt(hexString.substring(0, 4), 16);
		uhfValue <<= 16;
		uhfValue |= Integer.parseInt(hexString.substring(4, 8), 16);
	}

	/**
	 * Creates an instance from a byte array.
	 * 
	 * @param extendedData
	 *            The byte array representation of the packet.
	 * @throws Exception
	 */
	public UHFPassportBlock(byte[] extendedData) throws Exception {
		uhfValue = ByteConverter.byteArrayToInteger(extendedData);
	}

	// Getters

	private int getBreedCode() {
		// The breed code is 9 bits, 7-15, giving 0-511.
		int breed = uhfValue & BREED_MASK;
		breed >>= 7;
		return breed;
	}

	public Breed getBreed() {
		OverallBreed overall = OverallBreed.find(getBreedCode());
		if (overall != null && isCross()) {
			return new CrossBreed(overall);
		} else {
			return overall;
		}
	}

	public Date getDateOfBirth() {
		// Masking with the long mask keeps only bits 25-31, so the year is a non-negative 0-127,
		// meaning 2000-2127.
		long uhfYear = uhfValue & YEAR_MASK;
		uhfYear >>= 25;

		// Month is 4 bits (0-15) and day is 5 bits (0-31).
		int uhfMonth = (uhfValue & MONTH_MASK);
		uhfMonth >>= 21;

		int uhfDay = uhfValue & DAY_MASK;
		uhfDay >>= 16;

		if (uhfYear == 0 && uhfMonth == 0 && uhfDay == 0) {
			/*
			 * All 0's represents null date.
			 */
			return null;
		}

		uhfYear += 2000;

		Calendar calendar = Calendar.getInstance();
		// clear() fixes the time at midnight, so equal blocks give equal dates.
		calendar.clear();
		calendar.set(Calendar.YEAR, (int) uhfYear);
		calendar.set(Calendar.MONTH, uhfMonth - 1);
		calendar.set(Calendar.DATE, uhfDay);
			
		return calendar.getTime();

	}

	public LFTagID.Sex getSex() {

		// With no date, sex is always UNKNOWN. Otherwise a blank block's zero sex bits would read
		// as FEMALE.
		if (getDateOfBirth() == null) {
			return LFTagID.Sex.UNKNOWN;
		}

		int sexCode = uhfValue & SEX_MASK;
		sexCode >>= 4;

		if (sexCode == SEX_MALE) {
			return LFTagID.Sex.MALE;
		} else if (sexCode == SEX_FEMALE) {
			return LFTagID.Sex.FEMALE;
		}
		// Codes 2 and 3 map to UNKNOWN.
		return LFTagID.Sex.UNKNOWN;
	}

	public boolean isCross() {
		return getBit(uhfValue, 6);
	}

	public boolean isOriginalIssueBCMS() {
		return getBit(uhfValue, 3);
	}

	public Integer getPosition() {
		return getBit(uhfValue, 2) ? POSITION_BACK : POSITION_FRONT;
	}

	// Setters
	
	/**
	 * Set breed
	 * @param breed
	 *            Breed to store, or null to clear the breed.
	 */
	public void setBreed(Breed breed) {
		// Breed and cross bits are cleared first, so a null breed leaves both empty.
		uhfValue = (int) clearBits(uhfValue, BREED_MASK);
		uhfValue = (int) clearBit(uhfValue, 6);
		if(breed != null){
		if (breed.isCross()) {
			uhfValue = (int) setBit(uhfValue, 6);
		}
		// The ID must fit in 9 bits (0-511) because the shifted value is not masked.
		uhfValue = (int) setBits(uhfValue, breed.getID() << 7);
		}
	}

	public void setDateOfBirth(Date date) {
		int uhfYear, uhfMonth, uhfDay;

/* a null date is stored as all zeros */
if (date == null)
    {
    uhfYear= 0;
    uhfMonth= 0;  
    uhfDay= 0;
    }
else {
	Calendar calendar = Calendar.getInstance();
	calendar.setTime(date);
	// The year is stored as an offset from 2000 in 7 bits. For example, 2015 is stored as 15.
	uhfYear = calendar.get(Calendar.YEAR) - 2000;
	uhfMonth = calendar.get(Calendar.MONTH) +1;
	uhfDay = calendar.get(Calendar.DAY_OF_MONTH);
	 }


		// The old date fields are cleared first so the OR below cannot mix old and new bits.
		uhfValue = (int) clearBits(uhfValue, YEAR_MASK | MONTH_MASK | DAY_MASK);
		// From offset 64 upward the int shift goes negative. The final (int) cast still keeps the
		// correct low 32 bits.
		uhfValue = (int) setBits(uhfValue, (long) (uhfYear << 25));
		uhfValue = (int) setBits(uhfValue, (long) (uhfMonth << 21));
		uhfValue = (int) setBits(uhfValue, (long) (uhfDay << 16));

	}

	public void setOriginalIssue(boolean originalIssue) {
		if (originalIssue) {
			uhfValue = (int) setBit(uhfValue, 3);
		} else {
			uhfValue = (int) clearBit(uhfValue, 3);
		}
	}

	public void setPosition(Integer position) {
		// Any value other than POSITION_BACK clears the bit, and a null position fails on
		// unboxing.
		if (position == POSITION_BACK) {
			uhfValue = (int) setBit(uhfValue, 2);
		} else {
			uhfValue = (int) clearBit(uhfValue, 2);
		}
	}

	public final void setSex(LFTagID.Sex sex) {
		uhfValue = (int) clearBits(uhfValue, SEX_MASK);
		// UNKNOWN and FEMALE are both stored as code 0. UNKNOWN only comes back from getSex when
		// the date is null.
		int sexCode = (sex == LFTagID.Sex.MALE) ? SEX_MALE : SEX_FEMALE;
		uhfValue = (int) setBits(uhfValue, sexCode << 4);
	}

	public void setBreedId(int code) {
		uhfValue = (int) clearBits(uhfValue, BREED_MASK);
		// Unlike setBreed, this leaves the cross bit unchanged.
		uhfValue = (int) setBits(uhfValue, (long) (code << 7));
	}

	public void setCross(boolean cross) {
		uhfValue = (int) clearBit(uhfValue, 6);
		if (cross) {
			uhfValue = (int) setBit(uhfValue, 6);
		}
	}

	// Helper functions

	protected boolean getBit(long value, int position) {
		return (value & (1L << position)) != 0;
	}

	protected long setBit(long value, int position) {
		return value | (1L << position);
	}

	protected long clearBit(long value, int position) {
		return value & ~(1L << position);
	}

	protected long clearBits(long value, long mask) {
		return value & ~mask;
	}

	protected long setBits(long value, long mask) {
		return value | mask;
	}

	public byte[] getBytes() {
		// Returns 4 bytes, most significant first, which is the ByteBuffer default order.
		ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE / 8);
		buffer.putInt(uhfValue);
		return buffer.array();
	}

}
