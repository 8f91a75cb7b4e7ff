package com.zalleto.store.xml;

import java.text.SimpleDateFormat;

/**
 * SimpleDateFormat instance used for dates in the lot file.
 */
public class PersistenceDateFormat extends SimpleDateFormat {

	/**
	 * Local time to the second with a literal T and no zone, the same pattern as SqliteStore's
	 * timestampFormat.
	 */
	public PersistenceDateFormat() {
		super("yyyy-MM-dd'T'HH:mm:ss");
	}
}
