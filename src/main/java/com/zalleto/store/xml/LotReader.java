/*
 * Parses one lot document with a namespace-aware SAX parser and writes the values into a Lot. read
 * fills a new lot from the caller's LotFactory, and loadReadings adds to a lot that already
 * exists. SAXLotHandler's mode decides what is copied: details come from lot and holding elements,
 * readings from reading elements, and MODE_ALL copies both. Missing or malformed attributes fall
 * back to null or default values instead of stopping the parse, while SAX errors surface as
 * IOException. Both entry points read from the stream passed to the constructor and do not close
 * it.
 */
package com.zalleto.store.xml;

import com.zalleto.models.Holding;
import com.zalleto.models.Lot;
import com.zalleto.models.LotFactory;
import com.zalleto.models.MovementType;
import com.zalleto.models.TagParseException;
import com.zalleto.models.TagReading;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A class for reading in lot data from an XML stream.
 */
public class LotReader {


	/**
	 * Each parse reads from the stream's current position, so read and loadReadings each need the
	 * stream placed at the start of a document.
	 */
	private FileInputStream stream;
	private LotFactory lotFactory;

	public LotReader(FileInputStream stream, LotFactory lotFactory) {
		this.stream = stream;
		this.lotFactory = lotFactory;
	}

	public Lot read(boolean loadReadings) throws IOException {
		XMLReader parser = newParser();

		// Created before parsing and returned even if the document has no lot element, in which
		// case it keeps the factory's defaults.
		Lot lot = lotFactory.getNewLot();
		parser.setContentHandler(new SAXLotHandler(lot,
				loadReadings ? SAXLotHandler.MODE_ALL : SAXLotHandler.MODE_DETAILS_ONLY));

		try {
			// Must run before parse; a feature name the parser does not recognise throws a
			// SAXException, which is reported the same way as a parse error.
			disableExternalEntities(parser);
			parser.parse(new InputSource(stream));
		} catch (SAXException ex) {
			throw new IOException("error parsing lot");
		}

		return lot;
	}

	void loadReadings(Lot lot) throws IOException {
		XMLReader parser = newParser();

		parser.setContentHandler(new SAXLotHandler(lot, SAXLotHandler.MODE_READINGS_ONLY));

		try {
			disableExternalEntities(parser);
			parser.parse(new InputSource(stream));
		} catch (SAXException ex) {
			throw new IOException("error parsing lot");
		}

	}

	// a namespace-aware JAXP parser: the handler reads localName
	private static XMLReader newParser() throws IOException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		try {
			return factory.newSAXParser().getXMLReader();
		} catch (ParserConfigurationException | SAXException ex) {
			throw new IOException("no XML parser", ex);
		}
	}

	// keeps the parser from resolving external entities and DTDs
	private static void disableExternalEntities(XMLReader parser) throws SAXException {
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}

	private class SAXLotHandler extends DefaultHandler {

		/**
		 * MODE_ALL is the union of the other two modes; readDetails and readReadings test for it
		 * alongside each single mode.
		 */
		public static final int MODE_DETAILS_ONLY = 1;
		public static final int MODE_READINGS_ONLY = 2;
		public static final int MODE_ALL = 3;
		private Lot lot;
		private int mode;
		private final PersistenceDateFormat dateFormat = new PersistenceDateFormat();

		public SAXLotHandler(Lot lot, int mode) {
			this.lot = lot;
			this.mode = mode;
		}

		@Override
		public void startDocument() {
			if (mode == MODE_ALL) {
			} else if (mode == MODE_READINGS_ONLY) {
			}
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes)
				throws SAXException {
			// localName is filled only because newParser turns on namespace awareness; element
			// names are matched without any prefix.
			if (readDetails() && localName.equals("lot")) {
				lot.setLotNumber(attributes.getValue("lot_number"));
				try {
					// Integer.valueOf(null) also throws NumberFormatException, so a missing
					// actual_number attribute gives null as well.
					lot.setActualNumberInLot(Integer.valueOf((attributes.getValue("actual_number"))));
				} catch (NumberFormatException e) {
					lot.setActualNumberInLot(null);
				}
				try {
					// A missing attribute makes parse throw NullPointerException, which this broad
					// catch also takes, so both missing and malformed dates become epoch zero.
					Date date = dateFormat.parse(attributes.getValue("date"));
					lot.setDate(date);
				} catch (Exception ex) {
					lot.setDate(new Date(0));
				}
				try {
					lot.setMovementType(MovementType.find(Integer.valueOf(attributes.getValue("movement_type"))));
				} catch (NumberFormatException e) {
					lot.setMovementType(null);
				}
				// Boolean.valueOf is true only for "true" in any case; a missing attribute or any
				// other text gives false.
				lot.setCompleted(Boolean.valueOf(attributes.getValue("completed")));
				boolean uploaded = Boolean.valueOf(attributes.getValue("uploaded"));
				if (uploaded) {
					lot.setUploadState(Lot.UPLOAD_STATE_UPLOADED);
				} else {
					lot.setUploadState(null);
				}



			} else if (readDetails() && localName.equals("holding")) {
				String type = attributes.getValue("type");
				String cph = attributes.getValue("cph");
				Holding holding = new Holding(cph);
				// A holding whose type matches none of the three names is built and then dropped.
				if (type.equals("read_location")) {
					lot.setReadLocation(holding);
				} else if (type.equals("source_location")) {
					lot.setSourceLocation(holding);
				} else if (type.equals("destination_location")) {
					lot.setDestinationLocation(holding);
				}
			} else if (readReadings() && localName.equals("reading")) {
				Date date;
				try {
					String dateText = attributes.getValue("date");
					// A reading with no date or an unparsable date is stored with a null date
					// rather than being skipped.
					date = (dateText == null) ? null : dateFormat.parse(attributes.getValue("date"));
				} catch (ParseException ex) {
					date = null;
				}
				try {
					TagReading reading = new TagReading(attributes.getValue("hex"), date);
					lot.addReading(reading);
				} catch (TagParseException ex) {
					Logger.getLogger(LotReader.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}

		public boolean readDetails() {
			return mode == MODE_ALL || mode == MODE_DETAILS_ONLY;
		}

		public boolean readReadings() {
			return mode == MODE_ALL || mode == MODE_READINGS_ONLY;
		}
	};
}
