/*
 * Event holding a folder's id and its new name, both set by the constructor; toString prints both
 * for reading in logs or the debugger.
 */
package com.selverio.galaxy.event.bookshelf;

import com.selverio.galaxy.event.Message2;

/**
 * A bookshelf folder got a new name.
 */
public class FolderRenamedMsg implements Message2 {

    public String folderId;
    public String folderName;

    public FolderRenamedMsg(String folderId, String folderName) {
        this.folderId = folderId;
        this.folderName = folderName;
    }

    @Override
    public String toString() {
        return "FolderRenamedMsg{folderId=" + folderId + ", folderName=" + folderName + "}";
    }
}
