/*
 * Exports three lots that share a date through Writer into an in-memory stream, reads the bytes
 * back as an HSSF workbook and checks the sheet name each lot got.
 */
package com.zalleto.excel;

import com.zalleto.models.DefaultLot;
import com.zalleto.models.Lot;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * The export of lots to a workbook, a sheet a lot named after its lot number and date.
 */
public class WriterTest {

    @Test
    public void lotNumbersThatNoSheetNameTakesStillExport() throws Exception {
        List<Lot> lots = new ArrayList<Lot>();
        // Each name meets one rule: the slash comes out as an underscore, the repeat gets " (2)",
        // and the long name is cut at 31 characters, its 29 characters plus " (", while the date
        // is added as day-month-year.
        for (String number : new String[] {"Pen 3/4", "Pen 3/4", "Ewes from the north hill pens"}) {
            DefaultLot lot = new DefaultLot();
            lot.setLotNumber(number);
            lot.setDate(new SimpleDateFormat("yyyy-MM-dd").parse("2026-11-02"));
            lots.add(lot);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Writer().write(out, lots);
        HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(3, wb.getNumberOfSheets());
        assertEquals("Pen 3_4 (02-11-2026)", wb.getSheetName(0));
        assertEquals("Pen 3_4 (02-11-2026) (2)", wb.getSheetName(1));
        assertEquals("Ewes from the north hill pens (", wb.getSheetName(2));
    }
}
