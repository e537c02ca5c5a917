package com.ixleria.klibrary.text.view;

/**
 * A link in the text: type 1 is a link inside the book (footnote), others are external.
 */
public final class TextHyperlink {
    public static final byte INTERNAL = 1;
    public static final byte EXTERNAL = 2;

    public final byte type;
    public final String id;

    public TextHyperlink(byte type, String id) {
        this.type = type;
        this.id = id;
    }
}
