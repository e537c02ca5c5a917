package com.ixleria.klibrary.text.view;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A video in the text: its sources by MIME type.
 */
public final class VideoElement {
    public final Map<String, String> sources = new LinkedHashMap<>();
}
