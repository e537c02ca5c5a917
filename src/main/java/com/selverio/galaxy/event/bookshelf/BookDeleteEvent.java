package com.selverio.galaxy.event.bookshelf;

import com.selverio.galaxy.event.Message2;

import java.util.List;

/**
 * Books were deleted from the shelf (or folder) shelfId.
 */
public class BookDeleteEvent implements Message2 {

    public List<String> bookIds;
    public String shelfId;

    public BookDeleteEvent(List<String> bookIds, String shelfId) {
        this.bookIds = bookIds;
        this.shelfId = shelfId;
    }
}
