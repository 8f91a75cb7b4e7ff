package com.zalleto.reader.agrident;

import com.zalleto.models.TagParseException;
import com.zalleto.models.TagReading;
import com.zalleto.reader.agrident.utilities.AgridentUtilities;

import java.util.Date;

/**
 * Used for parsing the TAG_ID data into a TagReading. Used by the
 * AgridentMonitor in the reader, all live readings are directed through this
 * entry point.
 * 
 * @see AgridentMonitor
 * 
 */
public class ID {

	private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

	public static TagReading parseResponse(byte[] response) {
		// Only the first eight bytes are used; fewer throws ArrayIndexOutOfBoundsException, which
		// is not caught here. The date is the parse time, and TagParseException gives null.
		try {
			AgridentUtilities.unescape(response);
			// the first eight bytes hold the tag number
			byte[] tag = new byte[8];
			for (int i = 0; i < 8; i++) {
				tag[i] = response[i];
			}
			// map each byte to its hex digits, last byte first
			char[] hex = new char[16];
			// Bytes are emitted last first: 01 00 00 00 00 00 00 0A gives "0A00000000000001".
			int j = 0;
			for (int i = tag.length - 1; i >= 0; i--) {
				// for each byte, get four most significant bits and then four
				// least significant bits.
				hex[j++] = HEX_CHARS[(tag[i] & 0xF0) >>> 4];
				hex[j++] = HEX_CHARS[(tag[i] & 0x0F)];
			}

			return new TagReading(String.valueOf(hex), new Date());
		} catch (TagParseException ex) {
			return null;
		}
	}
}
