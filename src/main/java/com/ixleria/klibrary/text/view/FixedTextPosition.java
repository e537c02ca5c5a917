package com.ixleria.klibrary.text.view;

/**
 * A copy of a cursor that stays put while the view moves on.
 */
public final class FixedTextPosition extends TextCursor {
    public FixedTextPosition(TextCursor cursor) {
        super(cursor.ParagraphIndex, cursor.CharIndex);
    }
}
