package com.zalleto.reader.trutest;

import com.zalleto.connector.Connector;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagID;
import com.zalleto.models.TagReading;
import com.zalleto.reader.AbstractReader;
import com.zalleto.reader.generic.Generic16HexDribbleInputStream;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Tru-Test XRS stick reader over any connector. The device's own command set is not in the
 * project files; this is the plain line exchange implemented here (ASCII, commands end in CR LF,
 * each answer is one line, a line starting with "ERR" fails):
 * <ul>
 * <li>"COUNT" answers the number of stored records, in decimal;</li>
 * <li>"RECORD n" (n 0-based) answers "tag[,yyyy/MM/dd,HH:mm:ss]", the tag as 16 hex digits; a
 * record without date gets the current time;</li>
 * <li>"CLEAR" erases the stored records and answers "OK";</li>
 * <li>outside a command, each tag read live arrives as one 16-hex-digit line.</li>
 * </ul>
 */
public class TruTestReader extends AbstractReader {

    private static final int TIMEOUT = 5000;

    public TruTestReader(Connector connector) {
        super(connector);
    }

    /**
     * Asks the device how many records it holds.
     */
    public int getRecordCount() throws IOException {
        String answer = command("COUNT");
        try {
            return Integer.parseInt(answer);
        } catch (NumberFormatException ex) {
            throw new IOException("Bad record count: " + answer);
        }
    }

    /**
     * Fetches one stored record.
     * @param index 0-based record index
     */
    public TagReading getRecord(int index) throws IOException {
        String answer = command("RECORD " + index);
        String[] parts = answer.split(",", 2);
        TagID id = TagFactory.tryParseHex(parts[0]);
        if (id == null) {
            throw new IOException("Bad record " + index + ": " + answer);
        }
        Date date = null;
        if (parts.length == 2) {
            try {
                date = new SimpleDateFormat("yyyy/MM/dd,HH:mm:ss").parse(parts[1]);
            } catch (ParseException ex) {
                throw new IOException("Bad record date " + index + ": " + answer);
            }
        }
        TagReading reading = new TagReading(id, date != null ? date : new Date());
        reading.setSource(this);
        return reading;
    }

    @Override
    public ReadingInputStream getBatchInputStream() throws IOException {
        return new TruTestBatchInputStream(this);
    }

    @Override
    public ReadingInputStream getDribbleInputStream() throws IOException {
        return new Generic16HexDribbleInputStream(this);
    }

    @Override
    public void clearTagStore() throws IOException {
        String answer = command("CLEAR");
        if (!answer.equals("OK")) {
            throw new IOException("Clear failed: " + answer);
        }
    }

    @Override
    public String getDescription() {
        return "Tru-Test XRS";
    }

    /**
     * Sends the command and returns its answer line.
     */
    private String command(String command) throws IOException {
        write(command + "\r\n");
        String answer = readLine(TIMEOUT);
        if (answer.startsWith("ERR")) {
            throw new IOException(command + ": " + answer);
        }
        return answer;
    }
}
