/*
 * Base for readers that talk to a device through a Connector. connect opens the connector and
 * wraps its output stream in the PrintStream that write uses. readLineArray pulls CR/LF-terminated
 * lines from the connector's input stream. Call connect first; until then os is null and write
 * silently does nothing. Subclasses supply getDescription, which toString and getAlias build on.
 */
package com.zalleto.reader;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class AbstractReader implements Reader {

   private static final int LF = 10;
   private static final int CR = 13;
   private static final int MAX_LINE_LEN = 255;
   protected Connector connector = null;
   // Output print stream.
   private PrintStream os;
   private String alias;

   public AbstractReader(Connector connector) {
      this.connector = connector;
   }

   @Override
   public void connect() throws IOException, ConnectorConnectionError, ConnectorConfigurationError {
      connector.connect();
      os = new PrintStream(getOutputStream());
   }

   public InputStream getInputStream() throws IOException {
      return connector.getInputStream();
   }

   public OutputStream getOutputStream() throws IOException {
      return connector.getOutputStream();
   }

   public String readLine() throws IOException {
      return readLine(-1);
   }

   public char[] readLineArray() throws IOException {
      return readLineArray(-1);
   }

   /**
    * A timeout of -1 means wait with no timeout. Leading CR/LF bytes are skipped because i is
    * still 0. The result is always a 255-char buffer padded with NULs.
    */
   public char[] readLineArray(int timeout) throws IOException {

      int ch;
      char sb[] = new char[MAX_LINE_LEN];

      for (int i = 0; i < sb.length; i++) {
         sb[i] = 0;
      }
      int i = 0;
      if (timeout != -1) {
         connector.setReadTimeout(timeout);
      } else {
         connector.clearReadTimeout();
      }
      do {

         if ((ch = getInputStream().read()) != -1) {
            if ((ch != CR) && (ch != LF)) {

               // A line longer than the buffer keeps its first MAX_LINE_LEN characters.
               if (i < sb.length) {
                  sb[i++] = (char) ch;
               }

            } else if (i > 0) {
               break;
            }
         }

      } while (ch != -1 || timeout == -1);
      if (ch == -1 && timeout != -1) {
         throw new IOException("timeout");
      }

      return sb;
   }

   public String readLine(int timeout) throws IOException {
      char[] sb = readLineArray(timeout);
      
      // trim strips the trailing NUL padding as well as spaces, so "AB" followed by 253 NULs
      // yields "AB".
      return String.valueOf(sb).trim();
   }

   public void write(String command) throws IOException {
      if (os != null) {
         os.print(command);
         os.flush();
         // PrintStream swallows IOExceptions, so checkError is the only way a failed write
         // surfaces.
         if (os.checkError()) {
            throw new IOException("write failed");
         }
      }
   }

   @Override
   public void close() throws IOException {
      connector.close();
   }

   protected abstract String getDescription();

   @Override
   public String toString() {
      final StringBuilder b = new StringBuilder(getDescription());
      if (connector != null) {
         b.append(" @ ");
         b.append(connector.toString());
      }
      return b.toString();
   }

   @Override
   public String getAlias() {
      return (alias != null) ? alias : toString();
   }

   @Override
   public void setAlias(String alias) {
      this.alias = alias;
   }
}
