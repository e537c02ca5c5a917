package com.ixleria.kooreader.kooreader;

import com.ixleria.klibrary.text.model.ZLTextModel;
import com.ixleria.klibrary.text.view.TextCursor;

/**
 * A reading position as kept between sessions: "chapterId|paragraph offset in chapter|char".
 * Kept by chapter, it still points into the right chapter after other chapters were filled in.
 */
final class ReadingPosition {
    private ReadingPosition() {
    }

    static String encode(ZLTextModel model, TextCursor cursor) {
        final int chapter = model.chapterOf(cursor.ParagraphIndex);
        return model.getChapterId(chapter) + "|" + (cursor.ParagraphIndex - model.getChapterStart(chapter)) + "|"
                + cursor.CharIndex;
    }

    /** The saved place in this model: the book start when the chapter is gone, its end when shorter now. */
    static TextCursor decode(ZLTextModel model, String saved) {
        final String[] parts = saved.split("\\|");
        final int chapter = parts.length == 3 && model.getChapterCount() > 0 ? model.findChapter(parts[0]) : -1;
        if (chapter < 0) {
            return new TextCursor(0, 0);
        }
        final int start = model.getChapterStart(chapter);
        final int last = model.getChapterEnd(chapter) - 1;
        final int paragraph = start + Integer.parseInt(parts[1]);
        return paragraph <= last ? new TextCursor(paragraph, Integer.parseInt(parts[2])) : new TextCursor(last, 0);
    }
}
