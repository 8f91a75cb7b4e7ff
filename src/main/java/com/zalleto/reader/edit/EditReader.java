/*
 * Reader with no setup step that hands out a new batch or dribble stream built on itself on each
 * call and rejects clearing the tag store. Both streams close this reader when they are closed.
 */
package com.zalleto.reader.edit;

import com.zalleto.connector.Connector;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.AbstractReader;

import java.io.IOException;

public class EditReader extends AbstractReader {

    /**
     * Package-private, so only code in this package, such as EditReaderFactory, can create one.
     */
    EditReader(Connector connector) {
        super(connector);
    }

    protected void sendSetup() throws IOException {
        // No setup required

    }

    @Override
    public ReadingInputStream getBatchInputStream() throws IOException {
        return new EditBatchInputStream(this);
    }

    @Override
    public ReadingInputStream getDribbleInputStream() throws IOException {
        return new EditDribbleInputStream(this);
    }

    @Override
    public void clearTagStore() throws IOException {
        // Operation not supported
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getDescription() {
        return "Full ISO 24631 Compliant";
    }

    
}
