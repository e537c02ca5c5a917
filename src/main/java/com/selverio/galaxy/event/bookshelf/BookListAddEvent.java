package com.selverio.galaxy.event.bookshelf;

import com.selverio.galaxy.event.Message2;

/**
 * Books were added to the list (shelf) with this id.
 */
public class BookListAddEvent implements Message2 {

    public String shelfId;

    public BookListAddEvent(String shelfId) {
        this.shelfId = shelfId;
    }
}
