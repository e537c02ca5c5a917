package com.selverio.galaxy.event.bookshelf;

import com.selverio.galaxy.event.Message2;

import java.util.List;

/**
 * Books were moved out of the folder folderId.
 */
public class BooksMoveToFolderEvent implements Message2 {

    public String folderId;
    public List<String> bookIds;

    public BooksMoveToFolderEvent(String folderId, List<String> bookIds) {
        this.folderId = folderId;
        this.bookIds = bookIds;
    }
}
