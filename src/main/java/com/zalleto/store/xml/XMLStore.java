/*
 * Loads every file under user.home/.zalleto/data as a lot when start runs and keeps the lots in an
 * in-memory list. findDates and findLotsByDate answer from that list, so they are only valid
 * between start and shutdown. Each file goes through LotReader with readings included, using a
 * factory that builds DefaultLot. A file that cannot be opened or parsed is logged and skipped.
 * Every other LotStore operation throws UnsupportedOperationException.
 */
package com.zalleto.store.xml;

import com.zalleto.desktop.lotstore.LotStore;
import com.zalleto.desktop.lotstore.LotStoreConnectionError;
import com.zalleto.desktop.lotstore.LotStoreListener;
import com.zalleto.models.DefaultLot;
import com.zalleto.models.Lot;
import com.zalleto.models.LotFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * This class creates lots from the old xml storage format
 *
 */
public class XMLStore implements LotStore {

	/**
	 * Filled only by start and set to null by shutdown.
	 */
	private List<Lot> lots = new ArrayList<Lot>();

	/**
	 * see {@link LotStore#start()}
	 */
	@Override
	public void start() {
		File dir = getLegacyDocumentRoot();
		if (dir.exists()) {
			// Lists every entry, not only XML files; a subdirectory fails to open, so load returns
			// null and the entry is skipped.
			File[] files = dir.listFiles();
			Lot lot;
			for (int i = 0; i < files.length; i++) {
				try {
					lot = load(files[i]);
					if (lot != null) {
						lots.add(lot);
					}
				} catch (IOException ex) {
					Logger.getLogger(XMLStore.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
	}

	/**
	 * see {@link LotStore#shutdown()}
	 */
	@Override
	public void shutdown() {
		lots = null;
	}

	/**
	 * see {@link LotStore#findDates()}
	 * @throws LotStoreConnectionError
	 */
	@Override
	public List<Date> findDates() throws LotStoreConnectionError {
		// The set removes duplicates by exact Date equality. Parsed dates keep their time of day,
		// so two lots on the same day at different times give two entries, and the list has no
		// defined order.
		Set<Date> dates = new HashSet<Date>();
		for (Lot lot : lots) {
			dates.add(lot.getDate());
		}
		return new ArrayList<Date>(dates);
	}

	/**
	 * see {@link LotStore#findLotsByDate(java.util.Date)}
	 *
	 * @throws LotStoreConnectionError
	 */
	@Override
	public List<Lot> findLotsByDate(Date date) throws LotStoreConnectionError {
		ArrayList<Lot> result = new ArrayList<Lot>();
		for (Lot lot : lots) {
			// Exact millisecond match, so the argument must carry the same time of day that the
			// lot file held.
			if (lot.getDate().equals(date)) {
				result.add(lot);
			}
		}
		return result;
	}

	/**
	 * see {@link LotStore#destroy(com.zalleto.models.Lot)}
	 *
	 * @throws LotStoreConnectionError
	 */
	@Override
	public void destroy(Lot lot) throws LotStoreConnectionError {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * see {@link LotStore#destroy(java.util.List)}
	 *
	 * @throws LotStoreConnectionError
	 */
	@Override
	public void destroy(List<Lot> lots) throws LotStoreConnectionError {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void setLotNumberOffset(int offset) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public LotFactory getLotFactory() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void addLotStoreListener(LotStoreListener listener) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void removeLotStoreListener(LotStoreListener listener) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public List<Lot> findPendingUpload() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Builds user.home/.zalleto/data with the platform separator.
	 */
	private static File getLegacyDocumentRoot() {
		StringBuilder documentRoot =
				new StringBuilder(System.getProperty("user.home"));
		documentRoot.append(File.separatorChar);
		documentRoot.append(".zalleto");
		documentRoot.append(File.separatorChar);
		documentRoot.append("data");
		return new File(documentRoot.toString());
	}

	private Lot load(File file) throws IOException {
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(file);
			LotReader reader = new LotReader(stream, new LotFactory() {

				// Gives read a DefaultLot to fill; the date-taking variant is not used by
				// LotReader here.
				public Lot getNewLot() {
					return new DefaultLot();
				}

				public Lot getNewLot(Date date) {
					DefaultLot lot = new DefaultLot();
					lot.setDate(date);
					return lot;
				}
			});
			Lot lot = reader.read(true); // load the readings as well


			// Only when neither the XML nor DefaultLot supplied a creation time; the file's
			// modification time stands in for it.
			if (lot.getCreatedAt() == null) {
				lot.setCreatedAt(new Date(file.lastModified()));
			}

			return lot;
		} catch (FileNotFoundException ex) {
			Logger.getLogger(XMLStore.class.getName()).log(Level.SEVERE, null, ex);
			return null;
		} finally {
			// Closes the stream on success and on failure alike; an IOException from close reaches
			// start, which logs it.
			if (stream != null) {
				stream.close();
			}
		}
	}
}
