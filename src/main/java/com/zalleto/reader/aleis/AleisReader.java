/*
 * Aleis reader whose batch download uses the session protocol in AleisBatchInputStream, while live
 * reads use the generic sixteen-hex-digit dribble stream.
 */
package com.zalleto.reader.aleis;

import com.zalleto.connector.Connector;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.AbstractReader;
import com.zalleto.reader.generic.Generic16HexDribbleInputStream;

import java.io.IOException;
import java.io.OutputStream;

public class AleisReader extends AbstractReader {

    public AleisReader(Connector c) {
        super(c);
    }

    public ReadingInputStream getBatchInputStream() throws IOException {
        return new AleisBatchInputStream(this);
    }

    public ReadingInputStream getDribbleInputStream() throws IOException {
        return new Generic16HexDribbleInputStream(this);
    }

    /**
     * Sends the clear command and flushes without reading any reply from the reader.
     */
    public void clearTagStore() throws IOException {
        OutputStream os = getOutputStream();
        os.write("CA\r\n".getBytes());
        os.flush();
    }

    @Override
    public String getDescription() {
        return "Aleis Reader";
    }

    /**
     * Package-private so the batch stream in this package can reach the connector.
     */
    Connector getConnector() {
        return connector;
    }
}
