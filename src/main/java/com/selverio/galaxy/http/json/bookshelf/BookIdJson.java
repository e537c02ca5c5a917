/*
 * Holds one bookshelf record as JSON data: a book id, the folder it sits in and a last read time.
 * Equality and hashing use BookId alone. The static sort orders a list of records by LastReadTime
 * in reverse of NumberUtil.compare's order, and BsUiEntity.getFolder relies on that order to pick
 * a folder's leading record.
 */
package com.selverio.galaxy.http.json.bookshelf;

import com.selverio.base.utils.NumberUtil;
import com.selverio.galaxy.http.json.JsonTag;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BookIdJson implements JsonTag {

    public String FolderName;
    public String FolderId;
    public int LastReadTime;
    public String BookId;

    public BookIdJson(String bookId, int lastReadTime, String folderId, String folderName) {
        this.BookId = bookId;
        this.LastReadTime = lastReadTime;
        this.FolderId = folderId;
        this.FolderName = folderName;
    }

    public BookIdJson() {
    }

    /**
     * Two records with the same BookId are equal even when their folder or read time differ, so a
     * set or map keeps one per book. BookId must be set before equals or hashCode is called.
     */
    @Override
    public boolean equals(Object o) {
        return o == this || ((o instanceof BookIdJson)
                && BookId.equals(((BookIdJson)o).BookId));
    }

    @Override
    public int hashCode() {
        return BookId.hashCode();
    }

    /**
     * Sorts the given list in place. Collections.sort is stable, so records with equal times keep
     * their earlier relative order. With an ascending compare, times 5, 9, 7 become 9, 7, 5.
     */
    public static void sort(List<BookIdJson> books) {
        Comparator<BookIdJson> comparator = new Comparator<BookIdJson>() {
            @Override
            public int compare(BookIdJson lhs, BookIdJson rhs) {
                return compareLastReadTime(lhs, rhs);
            }

            public int compareLastReadTime(BookIdJson lhs, BookIdJson rhs) {
                return NumberUtil.compare(lhs.LastReadTime, rhs.LastReadTime);
            }
        };
        Collections.sort(books, Collections.reverseOrder(comparator));
    }

    public String getFolderName() {
        return this.FolderName;
    }

    public void setFolderName(String FolderName) {
        this.FolderName = FolderName;
    }

    public String getFolderId() {
        return this.FolderId;
    }

    public void setFolderId(String FolderId) {
        this.FolderId = FolderId;
    }

    public int getLastReadTime() {
        return this.LastReadTime;
    }

    public void setLastReadTime(int LastReadTime) {
        this.LastReadTime = LastReadTime;
    }

    public String getBookId() {
        return this.BookId;
    }

    public void setBookId(String BookId) {
        this.BookId = BookId;
    }

}
