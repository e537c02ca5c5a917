/*
 * Defines the drawing and measuring surface the text view works against, with lazy caches for font
 * metrics in front of the platform's primitives. setFont records the current font and clears the
 * space width, string height and descent caches when the font changes, and the first getter call
 * after that asks the subclass once and keeps the answer. Every setFont call reaches
 * setFontInternal, so the platform always gets the underline and strike-through flags even when
 * the cached metrics stay valid. Drawing is otherwise plain abstract calls with colour, line and
 * fill state held by the subclass. Images are measured through imageSize and drawn with drawImage,
 * both taking a maximum size and a ScalingType.
 */
package com.ixleria.klibrary.core.view;

import com.ixleria.klibrary.core.filesystem.ZLFile;
import com.ixleria.klibrary.core.fonts.FontEntry;
import com.ixleria.klibrary.core.image.ZLImageData;
import com.ixleria.klibrary.core.util.SystemInfo;
import com.ixleria.klibrary.core.util.ZLColor;

import java.util.List;

/**
 * What the text view draws and measures with. The platform (ReaderViewState) implements the
 * primitives and the app's own special pages (the draw* page hooks).
 */
public abstract class ZLPaintContext {
    /**
     * An immutable width-height pair used for image bounds and measured image sizes.
     */
    public static final class Size {
        public final int Width;
        public final int Height;

        public Size(int width, int height) {
            Width = width;
            Height = height;
        }
    }

    public enum ScalingType {
        OriginalSize, IntegerCoefficient, FitMaximum
    }

    public enum ColorAdjustingMode {
        NONE, DARKEN_TO_BACKGROUND, LIGHTEN_TO_BACKGROUND
    }

    public enum FillMode {
        tile, tileMirror, fullscreen, stretch, tileVertically, tileHorizontally
    }

    /**
     * Given by the platform at construction and only handed back to subclasses.
     */
    private final SystemInfo systemInfo;
    /**
     * Compared by reference in setFont, so passing a new list with the same fonts still counts as
     * a font change.
     */
    private List<FontEntry> fontEntries;
    /**
     * -1 differs from any real font size, so the first setFont with a real size counts as a change
     * and resets the caches.
     */
    private int fontSize = -1;
    private boolean bold;
    private boolean italic;
    /**
     * Each of these three caches uses -1 to mean not yet measured for the current font; a
     * measurement that really is -1 would be asked for again on every call.
     */
    private int spaceWidth = -1;
    private int stringHeight = -1;
    private int descent = -1;

    protected ZLPaintContext(SystemInfo systemInfo) {
        this.systemInfo = systemInfo;
    }

    protected SystemInfo getSystemInfo() {
        return systemInfo;
    }

    public final void setFont(List<FontEntry> entries, int size, boolean bold, boolean italic,
                              boolean underline, boolean strikeThrough) {
        // Underline and strike-through are left out of the test because they do not change the
        // cached metrics.
        if (entries != fontEntries || size != fontSize || bold != this.bold || italic != this.italic) {
            fontEntries = entries;
            fontSize = size;
            this.bold = bold;
            this.italic = italic;
            // Clearing the caches here makes the next getter measure with the new font; for
            // example, after a move from size 16 to 18, getSpaceWidth asks getSpaceWidthInternal
            // again.
            spaceWidth = -1;
            stringHeight = -1;
            descent = -1;
        }
        // Runs on every call, changed or not, so the platform's font state always matches the
        // latest arguments.
        setFontInternal(entries, size, bold, italic, underline, strikeThrough);
    }

    public final int getSpaceWidth() {
        // Measured at most once per font: a second call with no setFont in between returns the
        // stored width.
        if (spaceWidth == -1) {
            spaceWidth = getSpaceWidthInternal();
        }
        return spaceWidth;
    }

    public final int getStringHeight() {
        if (stringHeight == -1) {
            stringHeight = getStringHeightInternal();
        }
        return stringHeight;
    }

    public final int getDescent() {
        if (descent == -1) {
            descent = getDescentInternal();
        }
        return descent;
    }

    /**
     * Depends on the character, so it is not cached and each call reaches the subclass.
     */
    public final int getCharHeight(char chr) {
        return getCharHeightInternal(chr);
    }

    public abstract void clear(ZLFile wallpaperFile, FillMode mode);

    public abstract void clear(ZLColor color);

    public abstract ZLColor getBackgroundColor();

    public abstract void fillPolygon(int[] xs, int[] ys);

    public abstract void drawPolygonalLine(int[] xs, int[] ys);

    public abstract void drawOutline(int[] xs, int[] ys);

    /**
     * The subclass applies the font here; the base class has already reset its metric caches when
     * that was needed.
     */
    protected abstract void setFontInternal(List<FontEntry> entries, int size, boolean bold,
                                            boolean italic, boolean underline, boolean strikeThrough);

    public abstract void setTextColor(ZLColor color);

    public abstract void setLineColor(ZLColor color);

    public abstract void setLineWidth(int width);

    /**
     * The alpha applies to later fills only; the colour itself carries no alpha.
     */
    public abstract void setFillColor(ZLColor color, int alpha);

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Measures length characters of string starting at offset.
     */
    public abstract int getStringWidth(char[] string, int offset, int length);

    protected abstract int getSpaceWidthInternal();

    protected abstract int getCharHeightInternal(char chr);

    protected abstract int getStringHeightInternal();

    protected abstract int getDescentInternal();

    public abstract void drawString(int x, int y, char[] string, int offset, int length);

    /**
     * Gives the size the image would take within maxSize under the scaling type, so callers can
     * lay out space before drawImage.
     */
    public abstract Size imageSize(ZLImageData image, Size maxSize, ScalingType scaling);

    /** y is the bottom of the image. */
    public abstract void drawImage(int x, int y, ZLImageData image, Size maxSize, ScalingType scaling,
                                   ColorAdjustingMode adjustingMode);

    public abstract void drawLine(int x0, int y0, int x1, int y1);

    public abstract void fillRectangle(int x0, int y0, int x1, int y1);

    public abstract void fillCircle(int x, int y, int radius);

    /** Paragraph comment count at the end of a paragraph's last line (hv = its baseline). */
    public abstract void drawReadingCommentNum(int hhorizontal, int hvertical, String bookId, String chapterId,
                                               String paragraphId, String paragraphText, String chapterRep);

    public abstract void drawVipChapter(String bookId, String chapterId, String chapterRep);

    public abstract void drawVipAllChapter(String bookId, String chapterId, String chapterRep, boolean needPayOne);

    public abstract void drawHeaderTitleBottom(String bookId, String chapterId, String chapterRep, int hvertical);

    public abstract void drawHeaderCover(String bookId, String chapterId, String chapterRep);

    public abstract void drawLastPage(String bookId, String chapterId, String chapterRep);

    public abstract void drawErrorOutLawPage(String bookId, String chapterId, String chapterRep);

    public abstract void drawEmptyPage(String bookId, String chapterId, String chapterRep);

    public abstract void drawMiddlePage(String bookId, String chapterId, String chapterRep);
}
