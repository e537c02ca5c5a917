/*
 * Holds an immutable place in the text as a paragraph index and a character index, ordered by
 * paragraph and then character and comparable by value.
 */
package com.ixleria.klibrary.text.view;

/**
 * A place in the text: paragraph index and character index in it.
 */
public class TextCursor {
    public final int ParagraphIndex;
    public final int CharIndex;

    public TextCursor(int paragraphIndex, int charIndex) {
        ParagraphIndex = paragraphIndex;
        CharIndex = charIndex;
    }

    /**
     * Paragraph first, then character: (2, 50) comes before (3, 0).
     */
    public int compareTo(TextCursor other) {
        return ParagraphIndex != other.ParagraphIndex
                ? Integer.compare(ParagraphIndex, other.ParagraphIndex) : Integer.compare(CharIndex, other.CharIndex);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextCursor && ((TextCursor) o).ParagraphIndex == ParagraphIndex
                && ((TextCursor) o).CharIndex == CharIndex;
    }

    @Override
    public int hashCode() {
        // Cursors that are equal give equal hashes, as equals needs.
        return ParagraphIndex * 31 + CharIndex;
    }
}
