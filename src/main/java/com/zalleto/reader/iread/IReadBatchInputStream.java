/*
 * Reads tag records from the text file that an IReadReader located and turns each line into an
 * animal tag reading. The file is opened on the first read, which returns a new lot event instead
 * of a reading. Each later read parses one whitespace-separated line. When the file runs out or a
 * blank line appears, read throws an IOException with the message EOF.
 */
package com.zalleto.reader.iread;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.LFTagID;
import com.zalleto.models.TagComponentRangeException;
import com.zalleto.models.TagReading;
import com.zalleto.reader.ReadingEvent;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IReadBatchInputStream extends AbstractReadingInputStream implements ReadingInputStream {

    private IReadReader reader = null;
    private Scanner scanner = null;

    IReadBatchInputStream(IReadReader reader) {
        super();
        this.reader = reader;
    }

    private void lazyStart() {
        try {
            // If the file can't be opened, the error is only logged and scanner stays null. read
            // then turns that into an EOF IOException.
            scanner = new Scanner(new BufferedReader(new FileReader(reader.getFile())));
        } catch (FileNotFoundException ex) {
            Logger.getLogger(IReadBatchInputStream.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public ReadingEvent read() throws IOException {
        if (scanner == null) {
            lazyStart();
            if (scanner == null) {
                throw new IOException("EOF");
            }
            return new ReadingEvent(this, this.getLotFactory().getNewLot());
        }
        while (!eof()) {
            try {
                String line = scanner.nextLine();
                if (line.trim().equals("")) {
                    throw new IOException("EOF");
                }

                String[] parts = line.split("\\s+");
                // A line needs at least eight fields, because fields up to index 7 are read below.
                if (parts.length < 8) {
                    throw new IOException("malformed data");
                }

                // Fancy rules for parsing country codes and animal numbers.
                int countryCode;
                long animalId;
                // When field 1 is a dash, the country code and animal number move one field later,
                // to 3 and 4. Otherwise field 2 is the country code and field 3 the animal number.
                // That number is read as decimal and, if that fails, as hex: 3E8 is not decimal,
                // so it parses as 1000.
                if (parts[1].equals("-")) {
                    countryCode = Integer.parseInt(parts[3]);
                    animalId = Long.parseLong(parts[4]);
                } else {
                    countryCode = Integer.parseInt(parts[2]);
                    try {
                        animalId = Long.parseLong(parts[3]);
                    } catch (NumberFormatException ex) {
                        animalId = Long.parseLong(parts[3], 16);
                    }
                }

                // Fields 5 to 7 each carry a two-character prefix that is dropped before parsing,
                // and the animal flag is true only when the rest is exactly 1. A
                // NumberFormatException from any parse in this block is not caught and leaves
                // read.
                boolean animalFlag = parts[5].substring(2).equals("1");
                int speciesCode = Integer.parseInt(parts[6].substring(2));
                int retagCounter = Integer.parseInt(parts[7].substring(2));

                // Putting this together as a huge constructor is
                // just unwieldily.
                LFTagID id = new LFTagID();
                id.setAnimalFlag(animalFlag);
                id.setSpeciesCode(speciesCode);
                id.setRetagCounter(retagCounter);
                id.setCountryCode(countryCode);
                id.setAnimalId(animalId);
                id.setDataBlockPresent(false);
                id.setReservedData(0);

                return new ReadingEvent(this, new TagReading(id));
            } catch (TagComponentRangeException ex) {
                Logger.getLogger(IReadBatchInputStream.class.getName()).
                        log(Level.SEVERE, null, ex);
            }
        }
        throw new IOException("EOF");
    }

    @Override
    public boolean eof() throws IOException {
        // Before the file is opened this returns false, so the first read always goes through
        // lazyStart.
        return scanner != null && !scanner.hasNextLine();
    }

    @Override
    public void close() throws IOException {
        if (scanner != null) {
            scanner.close();
        }
    }
}
