/*
 * Reader for a memory module over a Connector. Batch reading downloads the stored tags through
 * AllflexMemoryBatchInputStream, and clearTagStore wipes the device with a separate command.
 * Dribble (live) reading throws UnsupportedOperationException.
 */
package com.zalleto.reader.allflexmemory;

import com.zalleto.connector.Connector;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.AbstractReader;
import com.zalleto.reader.Reader;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The Tagmaster Memory Module
 * @see AllflexMemoryBatchInputStream
 */
public class AllflexMemoryReader extends AbstractReader implements Reader {

    /**
     * Package-private, so instances are made by the factory in this package.
     */
    AllflexMemoryReader(Connector c) {
        super(c);
    }

    @Override
    public ReadingInputStream getBatchInputStream() throws IOException {
        return new AllflexMemoryBatchInputStream(this);
    }

    @Override
    public ReadingInputStream getDribbleInputStream() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Clear the tag store on the device.
     * @throws IOException
     */
    public void clearTagStore() throws IOException {
        OutputStream os = getOutputStream();
        // Only writes and flushes the command; no reply is read or checked.
        os.write("*MemX\r\n".getBytes());
        os.flush();
    }

    @Override
    public String getDescription() {
        return "Tagmaster Memory Reader";
    }
}
