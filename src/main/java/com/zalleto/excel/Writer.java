/*
 * Builds an Excel .xls workbook from a list of lots, with one sheet per lot, and writes it to a
 * file or stream. Both write methods funnel into buildWorkbookFromLots, which sets up the shared
 * bold style and title counter and then calls addSheetFromLot for each lot. addSheetFromLot opens
 * a sheet through newSheet and then adds rows one at a time with nextRow and addKVRow. Those
 * helpers share the instance fields sheet, nextRowIndex and bold, so newSheet must run before any
 * row is added to a sheet.
 */
package com.zalleto.excel;

import com.zalleto.models.Holding;
import com.zalleto.models.Lot;
import com.zalleto.models.MovementType;
import com.zalleto.models.TagReading;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellRangeAddress;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Excel spreadsheet writer.
 * 
 * This writes a (presumed to be) complete set of lots to an Excel/POI
 * workbook. Each Lot is relegated to its own Excel sheet.
 * 
 * @see com.zalleto.models.Lot
 * 
 */
public class Writer {
	/**
	 * Values for tagNumberMode that choose how the tag column is rendered.
	 */
	private static final int HEX_CODE = 1;
	private static final int DECIMAL_ID = 2;

	private boolean showHeader = true;
	private boolean showISO24631 = false;
	private boolean showTimestamp = true;
	private int tagNumberMode = HEX_CODE;
	/**
	 * Formats the lot date inside sheet titles as day-month-year.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");


	public void setTagNumbersAsHex() {
		tagNumberMode = HEX_CODE;
	}

	public void setTagNumbersAsDecimal() {
		tagNumberMode = DECIMAL_ID;
	}

	/**
	 * Closes the file in the finally block even when building or writing the workbook throws.
	 */
	public void write(String filename, List<Lot> lots) throws IOException {
		FileOutputStream fileOut = new FileOutputStream(filename);
		try {
			write(fileOut, lots);
		} finally {
			fileOut.close();
		}
	}

	public void write(OutputStream stream, List<Lot> lots) throws IOException {
		Workbook wb = buildWorkbookFromLots(lots);
		wb.write(stream);
	}

	/**
	 * State for the workbook currently being built; buildWorkbookFromLots and newSheet reset it,
	 * and the row helpers read it.
	 */
	Sheet sheet = null;
	Map<String, Integer> titleCounts;
	int nextRowIndex;
	CellStyle bold;

	private Workbook buildWorkbookFromLots(List<Lot> lots) {
		// TODO: make this choosable
		Workbook wb = new HSSFWorkbook();


		// One bold style per workbook is reused for every header and key cell, because cell styles
		// belong to the workbook that created them.
		bold = wb.createCellStyle();
		Font boldFont = wb.createFont();
		boldFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
		bold.setFont(boldFont);

		// Reset for each build so that duplicate-title numbering starts again in every workbook.
		titleCounts = new HashMap<String, Integer>();
		
		for (Lot lot : lots) {
			addSheetFromLot(wb, lot);
		}

		return wb;
	}

	private void addSheetFromLot(Workbook workbook, Lot lot) {
		String sheetTitle = lot.getLotNumber();
		String sheetDate = dateFormat.format(lot.getDate());
		// An empty lot number gives a title of just the date; otherwise the title is the lot
		// number followed by the date in parentheses, e.g. "L7 (<date>)".
		if (sheetTitle.length() > 0)
			sheetTitle = sheetTitle + " (" + sheetDate + ")";
		else
			// if no lot number is specified, jump directly to readable dates
			sheetTitle = sheetDate;

		newSheet(workbook, sheetTitle);

		// Widths are in 1/256ths of a character, so 20 * 256 makes each column 20 characters wide.
		sheet.setColumnWidth(0, 20 * 256);
		sheet.setColumnWidth(1, 20 * 256);

		if (showHeader) {
			Row row = nextRow();
			Cell t = row.createCell(0);
			t.setCellValue(sheetTitle);
			t.setCellStyle(bold);
			// Row 0 is the title row, because newSheet reset nextRowIndex to 0; merging columns
			// 0–1 lets the title span both.
			sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 1));
			row = nextRow(); // blank row before the header data
			
			MovementType mt = lot.getMovementType();
			Holding sourceLoc = lot.getSourceLocation();
			Holding readLoc = lot.getReadLocation();
			Holding destLoc = lot.getDestinationLocation();
			
			// Location rows appear only when a movement type exists and asks for that location; a
			// missing location gives an empty value.
			addKVRow("Action", mt != null ? mt.getName() : "");
			if (mt != null && mt.isSourceLocationRequired())
				addKVRow("From Location", sourceLoc != null ? sourceLoc.toString() : "");
			if (mt != null && mt.isReadLocationRequired())
				addKVRow("Read Location", readLoc != null ? readLoc.toString() : "");
			if (mt != null && mt.isDestinationLocationRequired())
				addKVRow("To Location", destLoc != null ? destLoc.toString() : "");
			addKVRow("Tags read", Integer.toString(lot.countReadings()));
			if (lot.getActualNumberInLot() != null) {
				addKVRow("Actual number in lot", lot.getActualNumberInLot().toString());
			}
			
			nextRow(); // leave a space before the tag list
		}
		// Column layout: tag id in column 0, ISO 24631 in column 1 when shown, and the timestamp
		// in column 2 if ISO is shown, otherwise column 1.
		Row row = nextRow();
		Cell TagID = row.createCell(0);
		if (tagNumberMode == DECIMAL_ID) TagID.setCellValue("Animal Number");
		else TagID.setCellValue("Hex");
		TagID.setCellStyle(bold);
		Cell c;
		if (showISO24631) {
			c = row.createCell(1);
			c.setCellValue("ISO 24631");
			c.setCellStyle(bold);
		}
		if (showTimestamp) {
			c = row.createCell(showISO24631 ? 2 : 1);
			c.setCellValue("Timestamp");
			c.setCellStyle(bold);
		}

		// This date style is created again for every sheet and applied to each timestamp cell.
		CreationHelper createHelper = workbook.getCreationHelper();
		CellStyle dateCellFormat = workbook.createCellStyle();
		dateCellFormat.setDataFormat(createHelper.createDataFormat().getFormat(
				"dd/mm/yyyy hh:mm:ss"));
		dateCellFormat.setAlignment(CellStyle.ALIGN_LEFT);

		for (TagReading tr : lot.getReadings()) {
			row = nextRow();
			String idstr = "";
			// Any other mode value leaves the id cell as an empty string.
			switch (tagNumberMode) {
				case HEX_CODE:
					idstr = tr.getTagID().toHexString();
					break;
				case DECIMAL_ID:
					idstr = String.valueOf(tr.getTagID().decimalString());
					break;
			}
			
			row.createCell(0).setCellValue(idstr);
			if (showISO24631) {
				row.createCell(1).setCellValue(tr.getTagID().toISO24631());
			}
			if (showTimestamp) {
				Date date = tr.getDate();
				// A reading with no date gets no timestamp cell at all.
				if (date != null) {
					Cell cell = row.createCell(showISO24631 ? 2 : 1);
					cell.setCellValue(date);
					cell.setCellStyle(dateCellFormat);
				}
			}
		}
	}

	/**
	 * The title is sanitised before counting. The first use keeps the bare name, and later repeats
	 * get " (n)", e.g. titles "A", "A" become "A" and "A (2)".
	 */
	private Sheet newSheet(Workbook workbook, String title) {
		title = safeSheetName(title, "");
		Integer titleCount = titleCounts.get(title);
		if (titleCount == null) {
			titleCounts.put(title, 1);
		} else {
			titleCount++;
			titleCounts.put(title, titleCount);
			title = safeSheetName(title, " (" + titleCount + ")");
		}
		sheet = workbook.createSheet(title);
		nextRowIndex = 0;
		return sheet;
	}

	/**
	 * Replaces characters not allowed in sheet names and shortens the name so that, with the
	 * suffix, it fits in 31 characters.
	 */
	private static String safeSheetName(String name, String suffix) {
		// Replaces each of : \ / ? * [ ] with an underscore.
		String safe = name.replaceAll("[:\\\\/?*\\[\\]]", "_");
		// Example: a 40-character name with the suffix " (2)" is cut to 27 characters, so the
		// result is 31 characters.
		int max = 31 - suffix.length();
		if (safe.length() > max)
			safe = safe.substring(0, max);
		return safe + suffix;
	}

	private Row nextRow() {
		// Post-increment: the first row of each sheet is index 0.
		return sheet.createRow(nextRowIndex++);
	}

	/**
	 * Writes one header line, with a bold key in column 0 and its value in column 1.
	 */
	private void addKVRow(String key, String value) {
		Row row = nextRow();
		
		Cell k = row.createCell(0);
		k.setCellValue(key);
		k.setCellStyle(bold);

		Cell v = row.createCell(1);
		v.setCellValue(value);
	}

	public void setShowHeader(boolean showHeader) {
		this.showHeader = showHeader;
	}

	public void setShowISO24631(boolean showISO24631) {
		this.showISO24631 = showISO24631;
	}

	public void setShowTimestamp(boolean showTimestamp) {
		this.showTimestamp = showTimestamp;
	}
}
