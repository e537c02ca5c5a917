/*
 * Holds an RGB colour as three 0..255 components and converts to and from a packed int with no
 * alpha.
 */
package com.ixleria.klibrary.core.util;

/**
 * An opaque RGB colour of the reader engine.
 */
public final class ZLColor {
    public final short Red;
    public final short Green;
    public final short Blue;

    public ZLColor(int r, int g, int b) {
        // Masking keeps each component in 0..255, so 256 becomes 0 and -1 becomes 255.
        Red = (short) (r & 0xFF);
        Green = (short) (g & 0xFF);
        Blue = (short) (b & 0xFF);
    }

    public ZLColor(int argb) {
        // Alpha is dropped: 0x80FF8000 gives (255, 128, 0).
        this((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF);
    }

    public int intValue() {
        // The result is in 0..0xFFFFFF; equals and hashCode compare colours by this value.
        return (Red << 16) + (Green << 8) + Blue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ZLColor && ((ZLColor) o).intValue() == intValue();
    }

    @Override
    public int hashCode() {
        return intValue();
    }
}
