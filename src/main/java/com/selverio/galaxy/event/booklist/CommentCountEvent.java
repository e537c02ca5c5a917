package com.selverio.galaxy.event.booklist;

import com.selverio.galaxy.event.Message2;

/**
 * A comment was added (type 1) or deleted (type 2) on a book list.
 */
public class CommentCountEvent implements Message2 {

    public int type;
    public String bookListId;
    public String commentId;

    public CommentCountEvent(int type, String bookListId, String commentId) {
        this.type = type;
        this.bookListId = bookListId;
        this.commentId = commentId;
    }
}
