/*
 * Reader whose batch reading comes from a BioControlBatchInputStream built on this reader. Dribble
 * reading and clearing the tag store both throw UnsupportedOperationException.
 */
package com.zalleto.reader.biocontrol;

import com.zalleto.connector.Connector;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.AbstractReader;
import com.zalleto.reader.Reader;

import java.io.IOException;

/**
 * The BioControl batch stream reports a new lot whenever the lot number changes,
 * followed by the readings belonging to it.
 */
class BioControlReader extends AbstractReader implements Reader {

    public BioControlReader(Connector connector) {
        super(connector);
    }

    @Override
    public String toString() {
        // Returns the same text as getDescription, "BioControl".
        return getDescription();
    }

    @Override
    protected String getDescription() {
        return "BioControl";
    }

    @Override
    public ReadingInputStream getBatchInputStream() throws IOException {
        // Each call creates a new stream, and each stream keeps its own current lot number.
        return new BioControlBatchInputStream(this);
    }

    @Override
    public ReadingInputStream getDribbleInputStream() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void clearTagStore() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
