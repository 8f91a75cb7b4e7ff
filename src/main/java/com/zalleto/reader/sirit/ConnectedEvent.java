/*
 * Parses a connection event body into a channel ID, which stays -1 when the body has an unexpected
 * shape.
 */
package com.zalleto.reader.sirit;

public class ConnectedEvent extends Event {

    private int channelID = -1;

    ConnectedEvent(String body) {
        // A body such as "id = 5" splits into two parts and yields 5; any other number of parts
        // leaves -1.
        String parts[] = body.split("=");
        if (parts.length == 2) {
            this.channelID = Integer.valueOf(parts[1].trim());
        }
    }

    public int getChannelID() {
        return channelID;
    }
}
