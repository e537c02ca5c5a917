package com.selverio.galaxy.event.creation;

import com.selverio.galaxy.event.Message2;

/**
 * An action on the book being managed (action code) with one text value.
 */
public class BookActionEvent implements Message2 {

    public int action;
    public String message;

    public BookActionEvent(int action, String message) {
        this.action = action;
        this.message = message;
    }
}
