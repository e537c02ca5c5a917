package com.selverio.galaxy.event.booklist;

import com.selverio.galaxy.event.Message2;

/**
 * An action on a book list (action code), with the list id, one text value and a number;
 * handled is set when the sender has dealt with it itself.
 */
public class BookListActionEvent implements Message2 {

    public boolean handled;
    public int action;
    public String bookListId;
    public String extra;
    public int flag;

    public BookListActionEvent(boolean handled, int action, String bookListId, String extra) {
        this.handled = handled;
        this.action = action;
        this.bookListId = bookListId;
        this.extra = extra;
    }

    public BookListActionEvent(boolean handled, int action, String bookListId, String extra, int flag) {
        this(handled, action, bookListId, extra);
        this.flag = flag;
    }
}
