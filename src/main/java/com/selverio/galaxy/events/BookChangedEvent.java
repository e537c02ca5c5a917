package com.selverio.galaxy.events;

import com.selverio.galaxy.event.Message2;

/**
 * A change to the book or chapter being written (type), with a message: a book or chapter id,
 * or the error text.
 */
public class BookChangedEvent implements Message2 {

    public int type;
    public String message;

    public BookChangedEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
