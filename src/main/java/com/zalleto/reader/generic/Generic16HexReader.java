/*
 * Reader for a device that sends tag data as lines of text. Only the dribble stream is provided;
 * it wraps this reader and pulls its lines through readLine. Batch reading and clearing the tag
 * store throw UnsupportedOperationException.
 */
package com.zalleto.reader.generic;

import com.zalleto.connector.Connector;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.AbstractReader;

import java.io.IOException;

public class Generic16HexReader extends AbstractReader {

    public Generic16HexReader(Connector connector) {
        super(connector);
    }

    /**
     * It sends nothing, so no setup exchange comes before streaming.
     */
    protected void sendSetup() throws IOException {
    }

    @Override
    public ReadingInputStream getBatchInputStream() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ReadingInputStream getDribbleInputStream() throws IOException {
        return new Generic16HexDribbleInputStream(this);
    }

    @Override
    public void clearTagStore() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getDescription() {
        return "Generic 16 Hex Reader";
    }

}
