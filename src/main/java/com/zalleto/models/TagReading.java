package com.zalleto.models;

import com.zalleto.reader.Reader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One read of a tag with its time and optional reader details. Manual readings carry no TagID.
 */
public class TagReading {

	/**
	 * TagID of the tag.
	 */
	private final TagID tagID;
	/**
	 * Date of the reading.
	 */
	private final Date date;
	/**
	 * Most recent known location of tag.
	 */
	private Holding lastReadLocation;

	/**
	 * Most recent known movement type.
	 */
	private MovementType lastMovementType;

	/**
	 * Most recent known movement date.
	 */
	private Date lastMovementDate;

	/**
	 * Source reader.
	 */
	private Reader source;

	/**
	 * Reading type.
	 */
	public enum TagReadingType {
		EID, MANUAL
	}

	private TagReadingType type;

	/**
	 * Optional ID of the antenna.
	 */
	private Integer antennaID = null;

	/**
	 * Optional RSSI reading as returned by the reader.
	 */
	private Short rssi = null;

	/**
	 * Optional TID as scanned from the tag.
	 */
	private String tid = null;

	/**
	 * Destination of the previous movement of the animal.
	 */
	private Holding lastDestinationHolding;

	public TagReading() {
		this(new Date());
	}

	/**
	 * A manual reading has a null TagID and type MANUAL.
	 */
	public TagReading(Date date) {
		tagID = null;
		type = TagReadingType.MANUAL;
		this.date = date;
	}

	public TagReading(String hexTagID) throws TagParseException {
		this(hexTagID, null);
	}

	/**
	 * The second argument becomes the reading date. A bad hex string throws TagParseException.
	 */
	public TagReading(String hexTagID, Date timeOfDeath) throws TagParseException {
		this(TagFactory.parseHex(hexTagID), timeOfDeath);
	}

	public TagReading(TagID tagID) {
		this(tagID, null);
	}

	/**
	 * Marks the reading as EID. The date may be null, in which case hasDate() returns false.
	 */
	public TagReading(TagID tagID, Date timeOfDeath) {
		this.tagID = tagID;
		this.date = timeOfDeath;
		this.type = TagReadingType.EID;
	}

	/**
	 * Twelve digits: two-digit year, month, day, hour, minute, second. This single instance is
	 * shared by every call to parseISO24631.
	 */
	private static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyMMddHHmmss");

	public static TagReading parseISO24631(String string) throws TagParseException {
		string = string.replaceAll(" ", "");

		// The length is 34 for a 22-digit tag plus a 12-digit timestamp, or 35 for a 23-digit tag
		// plus 12.
		if (string.length() != 34 && string.length() != 35)
			throw new TagParseException();

		int tagLength = string.length() == 34 ? 22 : 23;

		String tagString = string.substring(0, tagLength);
		String dateString = string.substring(tagLength, tagLength + 12);

		// Decimal tag parsing failures propagate before the timestamp is checked.
		TagID tagID = TagFactory.parseDecimal(tagString);

		Date date;
		try {
			date = isoDateFormat.parse(dateString);
		} catch (ParseException ex) {
			throw new TagParseException();
		}

		return new TagReading(tagID, date);

	}

	public TagID getTagID() {
		return tagID;
	}

	/**
	 * Retrieve the date of the reading.
	 */
	public Date getDate() {
		return date;
	}

	public boolean hasDate() {
		return date != null;
	}

	public void setLastDestination(Holding holdingEvent) {
		this.lastDestinationHolding = holdingEvent;
	}

	public Holding getLastDestination() {
		return lastDestinationHolding;
	}
	
	/**
	 * Set the most recent known location of the tag.
	 */
	public void setLastReadLocation(Holding holding) {
		this.lastReadLocation = holding;
	}

	public Holding getLastReadLocation() {
		return lastReadLocation;
	}

	/**
	 * 
	 * @param lastMovementType
	 *            Most recent known movement type.
	 */
	public void setLastMovementType(MovementType lastMovementType) {
		this.lastMovementType = lastMovementType;
	}

	public MovementType getLastMovementType() {
		return lastMovementType;
	}

	/**
	 * 
	 * @param date
	 *            The most recent date of the last known movement date.
	 */
	public void setLastMovementDate(Date date) {
		this.lastMovementDate = date;
	}

	public Date getLastMovementDate() {
		return lastMovementDate;
	}

	/**
	 * 
	 * @return Source reader, may be null.
	 */
	public Reader getSource() {
		return source;
	}

	public void setSource(Reader source) {
		this.source = source;
	}

	public TagReadingType getType() {
		return type;
	}

	public void setType(TagReadingType type) {
		this.type = type;
	}

	public Integer getAntennaID() {
		return antennaID;
	}

	public void setAntennaID(Integer antennaID) {
		this.antennaID = antennaID;
	}

	public Short getRSSI() {
		return rssi;
	}

	public void setRSSI(Short rssi) {
		this.rssi = rssi;
	}

	public void setTID(String tid) {
		this.tid = tid;
	}

	public String getTID() {
		return tid;
	}

	public String toString() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		StringBuilder sb = new StringBuilder(String.valueOf(tagID));

		// The date is appended after a comma only when it is present.
		if (date != null) {
			sb.append(",");
			sb.append(df.format(date));
		}

		return sb.toString();
	}
}
