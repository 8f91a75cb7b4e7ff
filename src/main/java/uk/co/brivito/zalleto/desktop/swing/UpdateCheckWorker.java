package uk.co.brivito.zalleto.desktop.swing;

import barrysoft.twinkle.comparator.VersionComparator;
import barrysoft.twinkle.comparator.VersionComparatorFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.SwingWorker;

/**
 * Yields true only when the first line served is newer than the "version" entry in the "version"
 * bundle. Any failure yields false.
 */
public class UpdateCheckWorker extends SwingWorker<Boolean, Boolean> {

	/**
	 * Loaded when the class initialises; a missing bundle fails class loading rather than the
	 * check.
	 */
	private static final ResourceBundle resourceBundle = ResourceBundle
			.getBundle("version");
	private static String VERSION_URL = "http://www.downloads.example/Public/Software/desktop-version.txt";

	@Override
	protected Boolean doInBackground() throws Exception {

		InputStream is = null;

		try {

			// Create a URL for the desired page
			URL u = new URL(VERSION_URL);

			// Read the first line returned by the server
			is = u.openStream(); // throws an IOException

			BufferedReader r = new BufferedReader(new InputStreamReader(is));
			// Null on an empty response. The comparison may then throw, which is caught below and
			// gives false.
			String version = r.readLine();

			VersionComparator c = VersionComparatorFactory.getDefault();
			if (c.compareVersions(resourceBundle.getString("version"), version) == VersionComparator.ComparatorResult.VERSION_NEW) {
				return true;
			}

		} catch (Exception ex) {
			// Any failure is treated as no update available
		} finally {
			if (is != null) {
				// An IOException from close is not caught, so it leaves doInBackground and
				// surfaces through get().
				is.close();
			}
		}

		return false;

	}

}
