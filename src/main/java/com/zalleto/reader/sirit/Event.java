/*
 * Empty base type that the event-channel parser returns and callers check with instanceof.
 */
package com.zalleto.reader.sirit;

public class Event {

    Event() {
    }
}
