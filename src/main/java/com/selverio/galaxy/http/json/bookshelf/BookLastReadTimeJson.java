/*
 * Data holder pairing a book id with an int last-read time, built empty for field-by-field filling
 * or complete through the two-argument constructor.
 */
package com.selverio.galaxy.http.json.bookshelf;

import com.selverio.galaxy.http.json.JsonTag;

public class BookLastReadTimeJson implements JsonTag {

    public int lastReadTime;
    public String bookId;

    public int getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(int lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public String getBookId() {
        return bookId;
    }

    /**
     * The parameter is capitalised, but it still assigns the lower-case bookId field.
     */
    public void setBookId(String BookId) {
        this.bookId = BookId;
    }

    public BookLastReadTimeJson(String bookId, int lastReadTime) {
        this.bookId = bookId;
        this.lastReadTime = lastReadTime;
    }

    public BookLastReadTimeJson() {
    }
}
