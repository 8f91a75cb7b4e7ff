package com.zalleto.connector.serialport;

import Serialio.SerInputStream;
import Serialio.SerOutputStream;
import Serialio.SerialConfig;
import Serialio.SerialPort;
import Serialio.SerialPortLocal;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;
import com.zalleto.settings.SerialConnectorSettings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents a connection to a reader over a serial connection.
 */
public class SerialPortConnector implements Connector {

   private SerialConnectorSettings connectorSettings;
   /**
    * p is null until connect() and again after close(). The stream getters wrap whatever p holds
    * at the time, so they must be called after connect().
    */
   private SerialPort p;
   private SerialConfig config;

   /**
    * Returns the name of the port used.
    * @return The name of the port used.
    */
   public String getPortName() {
      return this.connectorSettings.getPortName();
   }

   /**
    * Creates a new connector with the specified serial settings.
    * @param settings The serial settings used to connect with the reader.
    */
   SerialPortConnector(SerialConnectorSettings settings) {

      // Store the settings
      this.connectorSettings = settings;

      // Work out the configuration (Serialio codes)
      config = new SerialConfig(settings.getPortName());

      // Maps the baud rate to Serialio's bit-rate code, for example 9600 becomes 7. A rate with no
      // case leaves the SerialConfig's own setting.
      switch (settings.getBaudRate()) {
         case 110:
            config.setBitRate(0);
            break;
         case 150:
            config.setBitRate(1);
            break;
         case 300:
            config.setBitRate(2);
            break;
         case 2400:
            config.setBitRate(5);
            break;
         case 4800:
            config.setBitRate(6);
            break;
         case 9600:
            config.setBitRate(7);
            break;
         case 19200:
            config.setBitRate(8);
            break;
         case 38400:
            config.setBitRate(9);
            break;
         case 57600:
            config.setBitRate(10);
            break;
         case 115200:
            config.setBitRate(11);
            break;
      }

      // 5 to 8 data bits, 1 or 2 stop bits, no, odd or even parity and no flow control are set
      // explicitly. Any other value leaves the SerialConfig's setting unchanged.
      switch(settings.getDataBits()) {
         case 5:
         case 6:
         case 7:
         case 8:
            config.setDataBits(settings.getDataBits() - 5);
            break;
      }

      switch(settings.getStopBits()) {
         case 1:
         case 2:
            config.setStopBits(settings.getStopBits() - 1);
            break;
      }

      switch(settings.getParity()) {
         case 0:
         case 1:
         case 2:
            config.setParity(settings.getParity());
            break;
      }

      switch(settings.getFlowControl()) {
         case 0:
            config.setHardFlow(false);
            config.setHandshake(0);
            break;
      }
   }
   /**
    * The getters create these lazily and cache them until close(), so repeated calls share one
    * stream per direction.
    */
   private SerInputStream is = null;
   private SerOutputStream os = null;

   /**
    * Returns a stream that can be used to write messages to the reader.
    * @return A stream that can be used to write messages to the reader.
    * @throws IOException
    */
   public OutputStream getOutputStream() throws IOException {
      if (os == null) {
         os = new SerOutputStream(p);
      }
      return os;
   }

   /**
    * Returns a stream that can be used to read messages from the reader.
    * @return A stream that can be used to read messages from the reader.
    * @throws IOException
    */
   public InputStream getInputStream() throws IOException {
      if (is == null) {
         is = new SerInputStream(p);
      }
      return is;
   }

   public void connect() throws IOException, ConnectorConnectionError, ConnectorConfigurationError {

      try {
         // Connect to the local serial port
         p = new SerialPortLocal(config);
      } catch (IOException ex) {
         // Only the message of the IOException is kept.
         throw new ConnectorConnectionError(ex.getMessage());
      }
   }

   /**
    * Closes the streams and local serial port.
    */
   public void close() throws IOException {
      // The input stream is aborted and closed first, then the output stream, then the port. Every
      // field is nulled, so the getters build new streams after the next connect().
      if (is != null) {
         is.abort();
         is.close();
      }
      if (os != null) {
         os.close();
      }
      is = null;
      os = null;
      if (p != null) {
         p.close();
      }
      p = null;
   }

   public void setReadTimeout(int timeout) {

      // getInputStream() creates the stream if needed, so connect() must have run before this.
      try {
         ((SerInputStream) getInputStream()).setRcvTimeout(timeout);
      } catch (IOException ex) {
         Logger.getLogger(SerialPortConnector.class.getName()).log(Level.SEVERE, null, ex);
      }
   }

   public void clearReadTimeout() {

      try {
         ((SerInputStream) getInputStream()).setRcvTimeout(-1);
      } catch (IOException ex) {
         Logger.getLogger(SerialPortConnector.class.getName()).log(Level.SEVERE, null, ex);
      }

   }

   @Override
   public String toString() {
      StringBuilder b = new StringBuilder();
      b.append(connectorSettings.getPortName());
      b.append(" (");
      b.append(connectorSettings.getBaudRate());
      b.append("/");
      b.append(connectorSettings.getDataBits());
      b.append("/");
      // Parity codes 0..4 print as N, O, E, M and S. Any other code prints nothing between the
      // slashes. Example: "COM1 (9600/8/N/1)".
      switch (connectorSettings.getParity()) {
         case 0:
            b.append("N");
            break;
         case 1:
            b.append("O");
            break;
         case 2:
            b.append("E");
            break;
         case 3:
            b.append("M");
            break;
         case 4:
            b.append("S");
            break;
      }
      b.append("/");
      b.append(connectorSettings.getStopBits());
      b.append(")");
      return b.toString();
   }
}
