package com.ixleria.klibrary.core.image;

/**
 * An image of a book: its bytes come from {@link #getURI()}.
 */
public interface ZLImage {
    String getURI();
}
