/*
 * Loads the lots for one date from a CSV file in a directory, with each row becoming one lot. A
 * configured table maps each column number to a lot field. findLotsByDate caches the last date and
 * its list, and reloads only when a different date is asked for. refresh counts the columns from
 * the first row, reopens the file and builds one name per column. It then turns each row into a
 * DefaultLot with keeper, holding and head count wherever those columns are mapped. A read or
 * parse failure keeps the lots read so far, and the date is still recorded as loaded. Most other
 * LotStore operations throw UnsupportedOperationException.
 */
package com.zalleto.plugin.schedule.csv;

import com.zalleto.desktop.lotstore.AbstractLotStore;
import com.zalleto.desktop.lotstore.LotStore;
import com.zalleto.desktop.lotstore.LotStoreListener;
import com.zalleto.models.DefaultLot;
import com.zalleto.models.Holding;
import com.zalleto.models.Keeper;
import com.zalleto.models.Lot;
import com.zalleto.models.LotFactory;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.exception.SuperCsvException;
import org.supercsv.io.CsvMapReader;
import org.supercsv.io.ICsvMapReader;
import org.supercsv.prefs.CsvPreference;

public class CSVLotStore extends AbstractLotStore implements LotStore {

    /**
     * Directory that holds one CSV file per date.
     */
    private String path;
    /**
     * Keys are 1-based column numbers and values are the FIELD_ codes below; it is read on each
     * load, so a change takes effect only at the next reload.
     */
    private Map<Integer, Integer> fieldTypes = new HashMap<Integer, Integer>();
    private Date loadedDate = null;
    /**
     * Null until the first findLotsByDate call.
     */
    private List<Lot> loadedLots = null;

    public CSVLotStore(String path) {
        this.path = path;
    }

    public void setFieldType(int col, int fieldType) {
        // -1 means no column and is ignored; mapping the same column again replaces its earlier
        // field code.
        if (col != -1) {
            this.fieldTypes.put(col, fieldType);
        }
    }

    public List<Date> findDates() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    /**
     * Two-digit day, month and year, used as the file name for each date.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyy");
    /**
     * Field codes for setFieldType; a code with no case in buildHeaders, such as
     * FIELD_DESTINATION_HOLDING_NUMBER, leaves its column unnamed.
     */
    public static final int FIELD_LOT_NUMBER = 1;
    public static final int FIELD_DEPARTURE_KEEPER_FLOCK_NUMBER = 2;
    public static final int FIELD_DEPARTURE_HOLDING_NUMBER = 3;
    public static final int FIELD_DEPARTURE_NAME = 4;
    public static final int FIELD_DEPARTURE_ADDRESS = 5;
    public static final int FIELD_DEPARTURE_KEEPER_REFERENCE = 6;
    public static final int FIELD_DESTINATION_HOLDING_NUMBER = 7;
    public static final int FIELD_HEAD_COUNT = 8;

    public List<Lot> findLotsByDate(Date date) {
        // Date.equals compares to the millisecond, so two times on the same day reload the same
        // file.
        if (this.loadedDate == null || (!this.loadedDate.equals(date))) {
            // load from file!
            this.refresh(date);
        }
        // The list is empty when the file is missing, and the same list instance is returned until
        // the next reload.
        return this.loadedLots;
    }

    public void destroy(Lot lot) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void destroy(List<Lot> lots) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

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

    public void start() {
    }

    public void shutdown() {
    }

    private void refresh(Date date) {
        ICsvMapReader inFile = null;
        try {
            // A fresh list is made before reading, so a failure part way leaves only the rows read
            // before it.
            this.loadedLots = new ArrayList<Lot>();

            // The file name is built as path, then a separator, then the formatted date, then
            // ".csv".
            String csvPath = this.path + File.separator + dateFormat.format(date) + ".csv";
            inFile = new CsvMapReader(new FileReader(csvPath), CsvPreference.EXCEL_PREFERENCE);

            // find the header size
            String[] firstRow = inFile.getHeader(true);
            inFile.close();
            // Reopening restarts at the first line, so the row used to count columns is also read
            // as a lot; the file is therefore taken to have no header row.
            inFile = new CsvMapReader(new FileReader(csvPath), CsvPreference.EXCEL_PREFERENCE);

            final String[] header = this.buildHeaders(firstRow.length);
            final CellProcessor[] processors = this.buildCellProcessors(firstRow.length);

            Map<String, Object> row;
            // With no cell processors, each cell arrives as a String. Columns with a null name are
            // left out of the map, so containsKey tests whether a column is mapped, not whether
            // the cell has a value.
            while ((row = inFile.read(header, processors)) != null) {
                Lot lot = new DefaultLot();
                if (row.containsKey("lotNumber")) {
                    lot.setLotNumber((String) row.get("lotNumber"));
                }
                // A keeper is attached when any keeper column is mapped, even if its cells are
                // empty.
                if (row.containsKey("departureKeeperFlockNumber") || row.containsKey("departureKeeperName") || row.containsKey("departureKeeperAddress") || row.containsKey("departureKeeperReference")) {
                    com.zalleto.models.Keeper keeper = new com.zalleto.models.Keeper();
                    if (row.containsKey("departureKeeperName")) {
                        keeper.setName((String) row.get("departureKeeperName"));
                    }
                    if (row.containsKey("departureKeeperAddress")) {
                        keeper.setAddress1((String) row.get("departureKeeperAddress"));
                    }
                    try {
                        if (row.containsKey("departureKeeperFlockNumber")) {
                            // A missing or non-numeric flock number leaves it unset, but the
                            // keeper is still attached.
                            keeper.setFlockNumber(Integer.parseInt((String) row.get("departureKeeperFlockNumber")));
                        }
                    } catch (NumberFormatException exn) {
                    }
                    if (row.containsKey("departureKeeperReference")) { // optional
                        keeper.setReference((String) row.get("departureKeeperReference"));
                    }
                    lot.setDepartureKeeper(keeper);
                }
                if (row.containsKey("departureHolding")) {
                    try {
                        // If the holding text cannot be parsed, the lot has no source location.
                        com.zalleto.models.Holding holding = Holding.forString((String) row.get("departureHolding"));
                        lot.setSourceLocation(holding);
                    } catch (Exception exn) {
                    }
                }
                if (row.containsKey("actualNumberInLot")) {
                    try {
                        // "12" gives 12; " 12", with a space, throws and leaves the lot's count
                        // unset.
                        lot.setActualNumberInLot(Integer.parseInt((String) row.get("actualNumberInLot")));
                    } catch (Exception exn) {
                    }
                }
                this.loadedLots.add(lot);
            }

        } catch (IOException exn) {
            // no lots will be found
        } catch (SuperCsvException exn) {
            // no lots will be found
        } finally {
            if (inFile != null) {
                try {
                    inFile.close();
                } catch (IOException exn) {
                }
            }
        }
        // Set even after a failure, so the same date is not retried until another date has been
        // loaded.
        this.loadedDate = date;
    }

    /**
     * Index i takes the field code of column i + 1. For example, mappings {1: FIELD_LOT_NUMBER, 3:
     * FIELD_HEAD_COUNT} with max 4 give ["lotNumber", null, "actualNumberInLot", null].
     */
    public String[] buildHeaders(int max) {
        String[] result = new String[max];
        for (int i = 0; i < result.length; i++) {
            if (fieldTypes.containsKey(i + 1)) {
                switch (fieldTypes.get(i + 1)) {
                    case FIELD_LOT_NUMBER:
                        result[i] = "lotNumber";
                        break;
                    case FIELD_DEPARTURE_KEEPER_FLOCK_NUMBER:
                        result[i] = "departureKeeperFlockNumber";
                        break;
                    case FIELD_DEPARTURE_HOLDING_NUMBER:
                        result[i] = "departureHolding";
                        break;
                    case FIELD_DEPARTURE_NAME:
                        result[i] = "departureKeeperName";
                        break;
                    case FIELD_DEPARTURE_ADDRESS:
                        result[i] = "departureKeeperAddress";
                        break;
                    case FIELD_DEPARTURE_KEEPER_REFERENCE:
                        result[i] = "departureKeeperReference";
                        break;
                    case FIELD_HEAD_COUNT:
                        result[i] = "actualNumberInLot";
                        break;
                    default: // other field types are ignored
                        break;
                }
            } else {
                result[i] = null;
            }
        }
        return result;
    }

    public CellProcessor[] buildCellProcessors(int max) {
        // no processing on any column
        CellProcessor[] result = new CellProcessor[max];
        for (int i = 0; i < result.length; i++) {
            result[i] = null;
        }
        return result;
    }

    public List<Lot> findPendingUpload() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
