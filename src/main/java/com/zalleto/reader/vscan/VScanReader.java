package com.zalleto.reader.vscan;

import com.zalleto.connector.Connector;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.AbstractReader;
import com.zalleto.reader.Reader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class provides the implementation of an abstract {@link AbstractReader} that ties together
 * all of the parts of connecting to a reader and the streams that can be generated from them.
 * <p/>
 */
class VScanReader extends AbstractReader implements Reader {

  /**
   * The Constant STX.
   */
  protected static final int STX = 0x02;
  /**
   * The Constant CR.
   */
  protected static final int CR = 0x0D;

  /**
   * Instantiates a new v scan reader.
   *
   * @param connector the connector
   */
  VScanReader(Connector connector) {
    super(connector);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.zalleto.reader.Reader#getDribbleInputStream()
   */
  @Override
  public ReadingInputStream getDribbleInputStream() throws IOException {
    return new VScanDribbleInputStream(this);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.zalleto.reader.Reader#getBatchInputStream()
   */
  @Override
  public ReadingInputStream getBatchInputStream() throws IOException {
    return new VScanBatchInputStream(this);
  }

  /**
   * This method will perform an action that will result in a {@link VScanMessage} been recorded and then returned.
   *
   * @return the v scan message
   * @throws IOException Signals that an I/O exception has occurred.
   */
  protected VScanMessage readMessage() throws IOException {
    // Bytes before STX are discarded. Each byte up to CR is appended as one char, and the body
    // without STX and CR is parsed. A second STX inside a frame is kept as data.
    InputStream is = getInputStream();
    boolean frameStarted = false;
    StringBuffer messageData = new StringBuffer();


    while (true) {
      int i = is.read();
      if (i == -1) {
        throw new IOException("EOF");
      }
      if (!frameStarted && i == STX) {
        frameStarted = true;
        continue;
      }
      if (frameStarted && i == CR) {
        // a complete frame has been read
        return VScanMessage.parse(messageData.toString());
      }
      if (frameStarted) {
        messageData.append((char) i);
      }
    }
  }

  /**
   * This method will perform an action that will switch the tag reader to ISO mode so that
   * it will dribble read data back.
   */
  protected void setISODumpProtocol() throws IOException {
    // Write errors here are logged and rethrown, and the output stream is flushed after the write.
    // setNedapSyncProtocol neither logs nor flushes; its write errors propagate.
    OutputStream os = null;
    try {
      byte[] request = new byte[]{
            0x02, 0x55, 0x53, 0x30, 0x4C, 0x30, 0x30,
            0x38, 0x4F, 0x30, 0x39, 0x50, 0x31, 0x31, 0x44, 0x31, 0x0D};
      os = this.getOutputStream();
      os.write(request);
    } catch (IOException ex) {
      Logger.getLogger(VScanReader.class.getName()).log(Level.SEVERE, null, ex);
      throw ex;
    } finally {
      if (os != null) {
        try {
          os.flush();
        } catch (IOException ex) {
          Logger.getLogger(VScanReader.class.getName()).log(Level.SEVERE, null, ex);
        }
      }
    }

  }

  /**
   * This method will perform an action that will switch the tag reader to its Nedap SYNC
   * mode.
   */
  protected void setNedapSyncProtocol() throws IOException {

    // This request differs from the ISO request only in the byte before CR. Write errors propagate
    // to the caller.
    byte[] request = new byte[]{
          0x02, 0x55, 0x53, 0x30, 0x4C, 0x30, 0x30,
          0x38, 0x4F, 0x30, 0x39, 0x50, 0x31, 0x31, 0x44, 0x32, 0x0D};

    OutputStream os = getOutputStream();
    os.write(request);
  }

  /**
   * Convert decimal to hex.
   *
   * @param decimal the decimal
   * @return the string
   */
  protected static String convertDecimalToHex(String decimal) {
    // The first three digits form a 10-bit country code and the rest a 38-bit animal id. The 48
    // bits become 12 hex digits after "8000". Example: "0011" gives "8000004000000001". Input
    // under three digits throws.
    StringBuffer countryCode = new StringBuffer(Integer.toBinaryString(Integer.parseInt(decimal.substring(0, 3))));
    StringBuffer animalId = new StringBuffer(Long.toBinaryString(Long.parseLong(decimal.substring(3))));

    // Padding only widens the field. A country code above 1023 or an id wider than 38 bits is not
    // cut, so the result gets longer.
    while (countryCode.length() < 10) {
      countryCode.insert(0, '0');
    }

    while (animalId.length() < 38) {
      animalId.insert(0, '0');
    }

    countryCode.append(animalId); // should have All correct values, if the input string was all numerics

    StringBuffer hex = new StringBuffer("8000");
    // Only whole 4-bit groups are converted. 48 bits give exactly 12 hex digits.
    for (int i = 0; i <= countryCode.length() - 4; i = i + 4) {
      String bits = countryCode.substring(i, i + 4);
      hex.append(Integer.toHexString(Integer.parseInt(bits, 2)));
    }

    return hex.toString().toUpperCase();
  }

  /**
   * Gets the description.
   *
   * @return the description
   */
  @Override
  public String getDescription() {
    return "V-Scan";
  }

  /**
   * Clear tag store.
   *
   * @throws IOException Signals that an I/O exception has occurred.
   */
  @Override
  public void clearTagStore() throws IOException {
    throw new UnsupportedOperationException();
  }
}
