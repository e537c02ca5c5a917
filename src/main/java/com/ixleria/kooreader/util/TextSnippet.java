/*
 * Pairs a selection's start and end cursors with its text; KooView.getSelectedSnippet builds one
 * from the current selection.
 */
package com.ixleria.kooreader.util;

import com.ixleria.klibrary.text.view.TextCursor;

/**
 * A piece of text between two positions.
 */
public final class TextSnippet {
    public final TextCursor Start;
    public final TextCursor End;
    private final String text;

    public TextSnippet(TextCursor start, TextCursor end, String text) {
        Start = start;
        End = end;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
