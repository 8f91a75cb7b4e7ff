/*
 * Parses a tag event body of comma-separated field=value pairs into a TagReading stamped with the
 * current time.
 */
package com.zalleto.reader.sirit;

import com.zalleto.models.TagFactory;
import com.zalleto.models.TagID;
import com.zalleto.models.TagReading;

import java.util.Date;

public class TagArrivedEvent extends Event {

    private TagReading r = null;

    TagArrivedEvent(String body) {

        // For example, "tag_id=0x3000AB, antenna=2, rssi=-620" yields hex "3000AB", antenna 2 and
        // rssi -620; tid is kept as hex text with "0x" removed.
        String items[] = body.split(",");

        String hex = null;
        String tid = null;
        Integer antenna = null;
        Short rssi = null;

        for (String item : items) {
            item = item.trim();
            String parts[] = item.split("=");
            // Items without exactly one '=' are ignored, and a value that fails to parse is
            // dropped, which leaves that field null.
            if (parts.length == 2) {
                String field = parts[0].trim();
                String value = parts[1].trim();
                try {
                    if (field.equals("tag_id")) {
                        hex = value.replace("0x", "");
                    } else if (field.equals("rssi")) {
                        rssi = Short.valueOf(value);
                    } else if (field.equals("tid")) {
                        tid = value.replace("0x", "");
                    } else if (field.equals("antenna")) {
                        antenna = Integer.valueOf(value);
                    }
                } catch (Exception e) {
                }
            }
        }

        // Without a tag_id there is no reading at all; if the hex fails to parse, the reading
        // holds a null ID, which the dribble stream skips.
        if (hex != null) {
            TagID id = TagFactory.tryParseHex(hex);
            this.r = new TagReading(id, new Date());
            this.r.setAntennaID(antenna);
            this.r.setRSSI(rssi);
            this.r.setTID(tid);
        }

    }

    public TagReading getTagReading() {
        return this.r;
    }
}
