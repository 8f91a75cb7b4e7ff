/*
 * Contract every reader meets: connect to and close a device, hand out batch or dribble
 * ReadingInputStreams, clear stored tags, and carry an alias. Implementations may throw
 * UnsupportedOperationException for operations they lack.
 */
package com.zalleto.reader;

import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;
import com.zalleto.io.ReadingInputStream;

import java.io.IOException;

public interface Reader {

   public ReadingInputStream getBatchInputStream() throws IOException;

   public ReadingInputStream getDribbleInputStream() throws IOException;

   public void clearTagStore() throws IOException;

   public void connect() throws IOException, ConnectorConnectionError, ConnectorConfigurationError;

   public void close() throws IOException;

   public String getAlias();

   public void setAlias(String alias);
 
}
