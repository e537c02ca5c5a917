package com.ixleria.klibrary.text.model;

/**
 * One paragraph of a chapter: text, a title, an image, a page marker of the app, or the empty
 * paragraph each chapter starts with.
 */
public final class TextParagraph {
    public enum Kind {
        CHAPTER_START, TEXT, TITLE, IMAGE, MARKER
    }

    public final Kind kind;
    /** The text; for IMAGE the image path. */
    public final String text;
    /** Server paragraph id of a TEXT paragraph, or null. */
    public final String pid;
    /** MARKER parts: flag (e.g. "HeaderCoverFlag"), book id, chapter id. */
    public final String flag;
    public final String bookId;
    public final String chapterId;
    /** CSS margin-top in px, 0 when none. */
    public final int marginTop;

    public TextParagraph(Kind kind, String text, String pid, String flag, String bookId, String chapterId,
                         int marginTop) {
        this.kind = kind;
        this.text = text;
        this.pid = pid;
        this.flag = flag;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.marginTop = marginTop;
    }

    public static TextParagraph text(Kind kind, String text, String pid) {
        return new TextParagraph(kind, text, pid, null, null, null, 0);
    }

    public static TextParagraph marker(String flag, String bookId, String chapterId, int marginTop) {
        return new TextParagraph(Kind.MARKER, "", null, flag, bookId, chapterId, marginTop);
    }

    /** A marker that takes a page of its own (VIP, free placeholder, error, last page, middle page). */
    public boolean isFullPageMarker(int pageHeight) {
        return kind == Kind.MARKER && ("VipFlag".equals(flag) || "FreeFlag".equals(flag)
                || "ERROROUTLAWFLAS".equals(flag) || "LastFlag".equals(flag) || "MiddleFlag".equals(flag)
                || (!"HeaderCoverFlag".equals(flag) && marginTop >= pageHeight));
    }
}
