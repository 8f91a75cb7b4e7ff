package com.zalleto.reader.vscan;

import java.io.IOException;

/**
 * This class provides the representation of a V-Scan serial message.
 * <p/>
 * As the device supports many different kinds of messages the amount of constants below is largely
 * due to the number of variations in sets, objects and properties. Further description of the objects
 * and properties are provided with each constant definition below.
 *
 */
public class VScanMessage {

  /**
   * Unique id of the reader
   */
  public static final int OBJECT_IDENTITY = 0x00;
  /**
   * Firmware information
   */
  public static final int OBJECT_FIRMWARE = 0x01;
  /**
   * System messages
   */
  public static final int OBJECT_DIAGNOSIS = 0x02;
  /**
   * Antenna state, and messages
   */
  public static final int OBJECT_ANTENNA = 0x03;
  /**
   * Statistical information regarding battery use
   */
  public static final int OBJECT_BATTERY = 0x04;
  /**
   * Internal clock information
   */
  public static final int OBJECT_CLOCK = 0x07;
  /**
   * Information about the V-Scan's current database
   */
  public static final int OBJECT_DATABASE = 0x08;
  /**
   * Settings data
   */
  public static final int OBJECT_SETTINGS = 0x09;
  /**
   * Unique id of the device - Firmware
   */
  public static final int PROPERTY_IDENTITY_HEARTBEAT = 0x08;
  /**
   * Firmware version
   */
  public static final int PROPERTY_FIRMWARE_VERSION = 0x08;
  /**
   * Number of times the device has reset.
   */
  public static final int PROPERTY_DIAGNOSIS_RESET = 0x00;
  /**
   * Rejected tags, where tag is of wrong length for state settings
   */
  public static final int PROPERTY_DIAGNOSIS_REJECTED = 0x02;
  /**
   * The last tag the reader detected
   */
  public static final int PROPERTY_ANTENNA_TAGNR = 0x05;
  /**
   * Battery percentage
   */
  public static final int PROPERTY_BATTERY_PERCENTAGE = 0x07;
  /**
   * Time
   */
  public static final int PROPERTY_CLOCK_TIME = 0x00;
  /**
   * Date
   */
  public static final int PROPERTY_CLOCK_DATE = 0x01;
  /**
   * Use if bulk read and only want records since last read
   */
  public static final int PROPERTY_DATABASE_CHANGED_RECORDS = 0x00;
  /**
   * Use if bulk read and want all records
   */
  public static final int PROPERTY_DATABASE_ALL_RECORDS = 0x01;
  /**
   * Set to 1 for ascii
   */
  public static final int SETTINGS_ASCII_PROTOCOL_TYPE = 0x0B;
  /**
   * Set to 1 to use confirmed serial requests (currently not used for purposes of this library but
   * included for completeness)
   */
  public static final int SETTINGS_USE_CONFIRMED = 0x0C;
  /**
   * Set to 1 means it will automatically send us a message every time a tag is read (currently not
   * used for purposes of this library but included for completeness)
   */
  public static final int SETTINGS_ONLINE_SYNC = 0x0D;
  /**
   * The reader will respond with 'A' or 'N'
   */
  public static final char CONFIRMATION_REQUIRED = 'C';
  /**
   * The reader won't reply if confirmation fails so a response will deleniate a successful
   * confirmation of a set operation
   */
  public static final char CONFIRMATION_NOT_REQUIRED = 'U';
  /**
   * Confirmation successful
   */
  public static final char CONFIRMATION = 'A';
  /**
   * Confirmation failed
   */
  public static final char CONFIRMATION_FAILS = 'N';
  /**
   * Message type was 'set'
   */
  public static final char MESSAGE_TYPE_SET = 'S';
  /**
   * Message type was 'get'
   */
  public static final char MESSAGE_TYPE_GET = 'G';
  /**
   * Message type was event
   */
  public static final char MESSAGE_TYPE_EVENT = 'E';
  /**
   * Message type was first bulk, depict a bulk operation, bulk to always prefixed by num records
   */
  public static final char MESSAGE_TYPE_FIRST_BULK = 'F';
  /**
   * Following message type was bulk
   */
  public static final char MESSAGE_TYPE_BULK = 'B';
  /**
   * The confirmation indicator.
   */
  private char confirmationIndicator = CONFIRMATION_NOT_REQUIRED;
  /**
   * The message type.
   */
  private char messageType = MESSAGE_TYPE_GET;
  /**
   * The sequence number.
   */
  private int sequenceNumber;
  /**
   * The length.
   */
  private int length;
  /**
   * The object number.
   */
  private int objectNumber;
  /**
   * The property number.
   */
  private int propertyNumber;
  /**
   * The data.
   */
  private String data;

  /**
   * Parse exception. This exception is raised if a parse error occurs.
   */
  private static class ParseException extends IOException {
  }

  /**
   * This method will return the message object constructed from the supplied string.
   *
   * @param data the frame contents between STX and CR
   * @return the parsed message
   * @throws ParseException if the frame cannot be parsed
   */
  public static VScanMessage parse(String data) throws ParseException {
    // Fields are fixed by position. Index 0 is the confirmation indicator, 1 the message type, 2
    // the sequence number, 4-6 the length, 8-9 the object, 11-12 the property, and data runs from
    // 14. Indices 3, 7, 10 and 13 are never read. Example: "UF0x012x08x01x42" gives type F,
    // sequence 0, length 12, object 8, property 1, data "42".
    VScanMessage message = new VScanMessage();
    try {
      message.setConfirmationIndicator(data.charAt(0));
      message.setMessageType(data.charAt(1));
      // Only one character is read, so the sequence number is always a single digit.
      message.setSequenceNumber(Integer.parseInt(data.substring(2, 3)));
      // The length is stored as read and is never compared with the actual data length.
      message.setLength(Integer.parseInt(data.substring(4, 7)));
      message.setObjectNumber(Integer.parseInt(data.substring(8, 10)));
      message.setPropertyNumber(Integer.parseInt(data.substring(11, 13)));
      // A body of exactly 14 characters gives empty data. A shorter one fails.
      String d = data.substring(14);
      message.setData(d);
      return message;
    } catch (Exception ex) {
      // Any failure, whether null, too short or non-numeric, becomes the same ParseException with
      // no message or cause.
      throw new ParseException();
    }
  }

  /**
   * Gets the confirmation indicator.
   *
   * @return the confirmationIndicator
   */
  public char getConfirmationIndicator() {
    return confirmationIndicator;
  }

  /**
   * Gets the message type.
   *
   * @return the messageType
   */
  public char getMessageType() {
    // Stays 'G' unless set, since the field defaults to MESSAGE_TYPE_GET.
    return messageType;
  }

  /**
   * Gets the object number.
   *
   * @return the objectNumber
   */
  public int getObjectNumber() {
    // Parsed as decimal, so the field "08" gives 8, equal to OBJECT_DATABASE.
    return objectNumber;
  }

  /**
   * Gets the property number.
   *
   * @return the propertyNumber
   */
  public int getPropertyNumber() {
    // Property numbers repeat across objects (PROPERTY_DATABASE_ALL_RECORDS equals
    // PROPERTY_CLOCK_DATE), so only compare this together with the object number.
    return propertyNumber;
  }

  /**
   * Gets the sequence number.
   *
   * @return the sequenceNumber
   */
  public int getSequenceNumber() {
    return sequenceNumber;
  }

  /**
   * Gets the length.
   *
   * @return the length
   */
  public int getLength() {
    return length;
  }

  /**
   * Gets the data.
   *
   * @return the data
   */
  public String getData() {
    return data;
  }

  /**
   * Sets the confirmation indicator.
   *
   * @param confirmationIndicator the confirmationIndicator to set
   */
  public void setConfirmationIndicator(char confirmationIndicator) {
    this.confirmationIndicator = confirmationIndicator;
  }

  /**
   * Sets the length.
   *
   * @param length the length to set
   */
  public void setLength(int length) {
    this.length = length;
  }

  /**
   * Sets the message type.
   *
   * @param messageType the messageType to set
   */
  public void setMessageType(char messageType) {
    this.messageType = messageType;
  }

  /**
   * Sets the object number.
   *
   * @param objectNumber the objectNumber to set
   */
  public void setObjectNumber(int objectNumber) {
    this.objectNumber = objectNumber;
  }

  /**
   * Sets the property number.
   *
   * @param propertyNumber the propertyNumber to set
   */
  public void setPropertyNumber(int propertyNumber) {
    this.propertyNumber = propertyNumber;
  }

  /**
   * Sets the sequence number.
   *
   * @param sequenceNumber the sequenceNumber to set
   */
  public void setSequenceNumber(int sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }

  /**
   * Sets the data.
   *
   * @param data the data to set
   */
  public void setData(String data) {
    this.data = data;
  }

  /**
   * Gets the raw message.
   *
   * @return the raw message
   */
  public byte[] getRawMessage() {
    // TODO: Implement me.
    return new byte[0];
  }
}
