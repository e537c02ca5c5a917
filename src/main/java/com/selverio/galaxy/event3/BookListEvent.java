package com.selverio.galaxy.event3;

import com.selverio.galaxy.event.Message2;

/**
 * A change of a user or book list item (type) with one text value, for the screens showing it.
 */
public class BookListEvent implements Message2 {

    public int type;
    public String value;

    public BookListEvent(int type, String value) {
        this.type = type;
        this.value = value;
    }
}
