/*
 * Names one font family; two entries are equal when their family strings are, so entry lists
 * compare by value.
 */
package com.ixleria.klibrary.core.fonts;

/**
 * A font family the text is drawn with.
 */
public final class FontEntry {
    public final String Family;

    public FontEntry(String family) {
        Family = family;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FontEntry && Family.equals(((FontEntry) o).Family);
    }

    @Override
    public int hashCode() {
        return Family.hashCode();
    }
}
