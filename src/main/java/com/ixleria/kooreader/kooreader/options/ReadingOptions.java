package com.ixleria.kooreader.kooreader.options;

import com.ixleria.klibrary.core.options.ZLBooleanOption;

/**
 * Signals to the running reader, kept in Config so every instance shares them: a repaint is
 * wanted (an image arrived), a preloaded chapter was written into the book.
 */
public final class ReadingOptions {
    public static final String GROUP = "Reading";

    public final ZLBooleanOption IsNeedToRefreshUI = new ZLBooleanOption(GROUP, "IsNeedToRefreshUI", false);
    public final ZLBooleanOption IsDownLoadPreAndNextChapter =
            new ZLBooleanOption(GROUP, "IsDownLoadPreAndNextChapter", false);
}
