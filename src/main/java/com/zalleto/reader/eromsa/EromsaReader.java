/*
 * Reader that offers only a dribble stream. Batch download and clearing the tag store throw
 * UnsupportedOperationException. Each dribble request wraps this reader in a new
 * EromsaDribbleInputStream, which parses the last 16 characters of each line as a hex ID and
 * closes this reader on close.
 */
package com.zalleto.reader.eromsa;

import com.zalleto.connector.Connector;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.AbstractReader;

import java.io.IOException;

public class EromsaReader extends AbstractReader {

    /**
     * Package-private, so creation goes through code in this package such as EromsaReaderFactory.
     */
    EromsaReader(Connector connector) {
        super(connector);
    }

    @Override
    public ReadingInputStream getBatchInputStream() throws java.io.IOException {
        // Batches are an unsupported operation on Eromsa Readers
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ReadingInputStream getDribbleInputStream() throws java.io.IOException {
        return new EromsaDribbleInputStream(this);
    }

    @Override
    public void clearTagStore() throws IOException {
        // Operation not supported
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getDescription() {
        return "Eromsa Reader";
    }


}
