package com.ixleria.klibrary.core.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A MIME type name; TYPES_VIDEO lists the video types a page may embed.
 */
public final class MimeType {
    public static final List<MimeType> TYPES_VIDEO = Collections.unmodifiableList(Arrays.asList(
            new MimeType("video/mp4"), new MimeType("video/webm"), new MimeType("video/ogg")));

    private final String name;

    private MimeType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
