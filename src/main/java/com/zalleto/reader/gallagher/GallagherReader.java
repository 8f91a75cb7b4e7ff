/*
 * Panel reader that keeps Generic16HexReader's behaviour for everything not overridden here, sends
 * no setup, serves batch downloads through a new GallagherBatchInputStream per call, and rejects
 * clearing the tag store.
 */
package com.zalleto.reader.gallagher;

import com.zalleto.connector.Connector;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.generic.Generic16HexReader;

import java.io.IOException;

public class GallagherReader extends Generic16HexReader {

    public GallagherReader(Connector connector) {
        super(connector);
    }

    /**
     * The empty body replaces the parent's setup step, so nothing is sent at setup.
     */
    @Override
    protected void sendSetup() throws IOException {
    }

    @Override
    public ReadingInputStream getBatchInputStream() throws IOException {
        return new GallagherBatchInputStream(this);
    }

    @Override
    public void clearTagStore() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getDescription() {
        return "Gallagher Panel Reader";
    }

}
