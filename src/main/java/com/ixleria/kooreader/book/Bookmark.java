/*
 * Immutable record of a marked passage. It is tied to a book and chapter by id, carries a
 * visibility flag, and all its fields are set once in the constructor.
 */
package com.ixleria.kooreader.book;

/**
 * A marked passage: its text and where it starts (paragraph and character).
 */
public final class Bookmark {
    public final String BookId;
    public final String ChapterId;
    public final int ParagraphIndex;
    public final int CharIndex;
    public final boolean Visible;
    private final String text;

    /**
     * The arguments are stored as given, with no checks for null or negative indexes.
     */
    public Bookmark(String bookId, String chapterId, int paragraphIndex, int charIndex, String text, boolean visible) {
        BookId = bookId;
        ChapterId = chapterId;
        ParagraphIndex = paragraphIndex;
        CharIndex = charIndex;
        this.text = text;
        Visible = visible;
    }

    public String getText() {
        return text;
    }
}
