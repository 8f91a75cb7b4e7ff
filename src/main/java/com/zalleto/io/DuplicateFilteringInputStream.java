package com.zalleto.io;

import com.zalleto.models.LotFactory;
import com.zalleto.models.TagID;
import com.zalleto.models.TagReading;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * DuplicateFilteringInputStream swallows duplicate readings on-the-fly.
 * 
 * The typical use case is that the original source will provide a great many
 * repeated hits on a single tag. This may mean swallowing thousands of hits so
 * as to avoid inflating the size of a lot unnecessarily.
 * 
 * No buffering is done as such, but the tags of the most recent lots are kept
 * in memory so as to detect duplicates within those lots. Set filterLotCount
 * to extend the filtering to more lots (and use more memory.)
 */
public class DuplicateFilteringInputStream extends AbstractReadingInputStream {
	private ReadingInputStream stream;
	private int filterLotCount = 1;
	/**
	 * The oldest lot's tag set is at the head and the current lot's set is at the tail.
	 */
	private LinkedList<Set<TagID>> filterLots = new LinkedList<Set<TagID>>();

	public DuplicateFilteringInputStream(ReadingInputStream stream) {
		this.stream = stream;
	}

	@Override
	public ReadingEvent read() throws IOException {
		// duplicates are skipped by looping on to the next upstream reading
		while (!stream.eof()) {
			// The loop only repeats for swallowed duplicates; every other event returns at once.
			ReadingEvent e = stream.read();
			if (e.isLot()) {
				// lot boundary from the upstream source
				if (filterLots.size() == filterLotCount)
					// end of any available history
					filterLots.remove();
				filterLots.add(new HashSet<TagID>());
				return e;
			} else if (e.isTagReading()
					&& e.getTagReading().getType() == TagReading.TagReadingType.EID) {
				TagID tagId = e.getTagReading().getTagID();
				boolean filter = false;
				for (Set<TagID> set : filterLots)
					if (set.contains(tagId))
						// swallow this reading & grab another
						filter = true;
				if (!filter) {
					try {
						// NoSuchElementException will be thrown if no lots
						// are currently mapped; catch and ignore it: we just
						// don't check for dups this time
						Set<TagID> currentSet = filterLots.getLast();
						currentSet.add(tagId);
					} catch (NoSuchElementException ex) { }
					return e;
				}
			} else
				return e;
		}
		// Reached only when the upstream source reports eof before a non-duplicate event arrives.
		throw new IOException("eof");
	}

	/**
	 * Return true when the upstream source is exhausted.
	 */
	@Override
	public boolean eof() throws IOException {
		return stream.eof();
	}

	/**
	 * Closes the source InputStream.
	 */
	@Override
	public void close() throws IOException {
		stream.close();
	}

	/**
	 * Hand off the LotFactory to the next ReadingInputStream (typically the
	 * upstream source.)
	 */
	@Override
	public void setLotFactory(LotFactory lotFactory) {
		// The factory is only passed upstream; this wrapper's own getLotFactory() is left
		// unchanged.
		stream.setLotFactory(lotFactory);
	}

	/**
	 * Set the maximum number of lots to scan for duplicates.
	 * Set to 1 to filter only in the current lot. Set to, e.g., 3 to filter
	 * over the previous two lots as well. Set higher to scan even more lots,
	 * keeping more tags in memory.
	 * 
	 * @param lotCount number of lots to filter at once; >= 1.
	 */
	public void setFilterLotCount(int lotCount) {
		this.filterLotCount = lotCount;
	}
}
