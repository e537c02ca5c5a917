package com.ixleria.klibrary.text.view;

/**
 * An area of the page that stands for something (a link, a video).
 */
public final class TextRegion {
    public interface Data {
    }

    private final Data data;

    public TextRegion(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }
}
