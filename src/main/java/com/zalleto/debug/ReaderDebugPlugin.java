/*
 * Counts, per reader, how many tag readings arrive and how many of them fail the sheep-tag check,
 * and shows the counts in a sidebar table. setup registers the plugin for read events and adds the
 * sidebar. sessionStart builds a fresh map and empties the sidebar, so it must run before any
 * readReceived, because the map starts out null. The first reading from a reader creates its
 * ReaderStats and hands it to the sidebar; later readings only bump its counters, and the sidebar
 * picks these up through property-change events.
 */
package com.zalleto.debug;

import com.zalleto.models.LFTagID;
import com.zalleto.models.Lot;
import com.zalleto.models.TagID;
import com.zalleto.models.TagReading;
import com.zalleto.plugin.AsyncReadEventListener;
import com.zalleto.plugin.Plugin;
import com.zalleto.plugin.PluginManager;
import com.zalleto.reader.Reader;
import com.zalleto.runner.ReadEventListener;
import com.zalleto.settings.SettingsPanel;

import java.util.HashMap;
import java.util.Map;

public class ReaderDebugPlugin implements Plugin, ReadEventListener {

    private ReaderDebugSidebar sidebar;
    /**
     * Null until sessionStart, which replaces it each session so every reader's counts restart
     * from zero.
     */
    private Map<Reader, ReaderStats> readerStats = null;

    public ReaderDebugPlugin() {
        sidebar = new ReaderDebugSidebar();
    }

    public String toString() {
        return "Reader debug";
    }

    public void setup() {
        AsyncReadEventListener.sharedInstance().addReadEventListener(this);
        PluginManager.sharedInstance().addSidebar(sidebar);
    }

    public SettingsPanel settingsPanel() {
        return new ReaderDebugSettingsPanel();
    }

    public Reader getReader() {
        return null;
    }

    public void sessionStart() {
        readerStats = new HashMap<Reader, ReaderStats>();
        sidebar.clearReaderStats();
    }

    public void sessionStop() {
    }

    public void newLot(Lot lot) {
    }

    public void readReceived(TagReading reading) {
        Reader reader = reading.getSource();
        // Readings with no source reader are not counted at all.
        if (reader != null) {
            ReaderStats stats;

            // A reader gets its stats row in the sidebar only once per session, on its first
            // reading.
            if (!readerStats.containsKey(reader)) {
                stats = new ReaderStats(reader);
                readerStats.put(reader, stats);
                sidebar.addReaderStats(stats);
            } else {
                stats = readerStats.get(reader);
            }

            TagID id = reading.getTagID();
            // Total counts every reading from this reader, and suspects counts the ones failing
            // any of the five checks below. For example, a reading with the animal flag set, sheep
            // species, zero reserved data and no data block but another country code is a suspect.
            stats.incrementTotal();
            // Anything other than an animal tag of a sheep with country code 826 counts as suspect
            if (!id.getAnimalFlag() || id.getSpeciesCode() != LFTagID.SPECIES_SHEEP ||
                    id.getReservedData() != 0 || id.getDataBlockPresent() ||
                    id.getCountryCode() != 826) {
                stats.incrementSuspects();
            }
        }
    }

    public void lotComplete(Lot lot) {
    }

    public void readError(String message) {
    }

    public void shutdown() {
        // Unregisters from the sidebar host and from read events before dropping the sidebar
        // reference.
        PluginManager.sharedInstance().removeSidebar(sidebar);
        AsyncReadEventListener.sharedInstance().removeReadEventListener(this);
        sidebar = null;
    }

    public void reload() {
    }
}
