/*
 * A UHF reader with no hardware behind it. connect, close and clearTagStore do nothing, and the
 * batch and dribble streams come from DummyReaderInputStream in the matching mode. writeTag only
 * remembers the new ID, and the next getInventory returns it once and then forgets it, so a write
 * followed by an inventory looks like a real round trip.
 */
package com.zalleto.reader.dummy;

import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.TagID;
import com.zalleto.models.UHFTagID;
import com.zalleto.reader.AbstractUHFReader;
import com.zalleto.reader.TagWriteException;
import com.zalleto.reader.UHFReader;

import java.io.IOException;

/**
 * Dummy reader that does not talk to any hardware and produces made-up
 * readings instead.
 */
public class DummyReader extends AbstractUHFReader implements UHFReader {

    public DummyReader() {
    }

    @Override
    public ReadingInputStream getBatchInputStream() {
        return new DummyReaderInputStream(this, DummyReaderInputStream.MODE_BATCH);
    }

    @Override
    public ReadingInputStream getDribbleInputStream() {
        return new DummyReaderInputStream(this, DummyReaderInputStream.MODE_DRIBBLE);
    }

    @Override
    public void clearTagStore() {
    }

    /**
     * Always reports the reader as available.
     */
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void close() {
    }

    @Override
    public void connect() throws IOException {
    }

    @Override
    public String toString() {
        return "Dummy Reader";
    }

    /**
     * Holds the ID from the last writeTag until getInventory consumes it; null means no write is
     * pending.
     */
    TagID written = null;

    @Override
    public void writeTag(TagID target, TagID id) throws IOException, TagWriteException {
        this.written = id;
    }

    @Override
    public TagID[] getInventory() throws IOException {
        // Always exactly one ID: the pending written one, or a fresh default UHFTagID when none is
        // pending.
        TagID[] r = {(written == null ? new UHFTagID() : written)};
        this.written = null;
        return r;
    }

    /**
     * Falls back to toString, which gives "Dummy Reader", while no alias has been set.
     */
    public String getAlias() {
        if (alias == null) {
            return this.toString();
        }
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    private String alias;
}
