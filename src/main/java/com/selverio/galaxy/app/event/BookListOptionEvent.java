package com.selverio.galaxy.app.event;

import com.selverio.galaxy.event.Message2;

/**
 * Carries the option picked in the book list menu.
 */
public class BookListOptionEvent implements Message2 {

    public int option;

    public BookListOptionEvent(int option) {
        this.option = option;
    }

    @Override
    public String toString() {
        return "BookListOptionEvent{option=" + option + "}";
    }
}
