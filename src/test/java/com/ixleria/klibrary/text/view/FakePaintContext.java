/*
 * Supplies the text view tests with a paint context of fixed metrics and a log of what was drawn.
 * Every string is 10 px per character, spaces, characters and lines are 10 px high with a 2 px
 * descent, and every image measures 50 by 40. Colour, line and outline calls do nothing. Text,
 * fonts, images, fills and the reader's special page draws each append one entry to calls, in call
 * order, which a test compares with what it expects.
 */
package com.ixleria.klibrary.text.view;

import com.ixleria.klibrary.core.filesystem.ZLFile;
import com.ixleria.klibrary.core.fonts.FontEntry;
import com.ixleria.klibrary.core.image.ZLImageData;
import com.ixleria.klibrary.core.util.ZLColor;
import com.ixleria.klibrary.core.view.ZLPaintContext;

import java.util.ArrayList;
import java.util.List;

/** A paint context for tests: every character is 10 px wide, text 10 px high; draws are recorded. */
public class FakePaintContext extends ZLPaintContext {
    /**
     * Entries look like "font:20:bold", "text:abc", "image", "fill" or "vip:c1:rep", one per
     * recorded call.
     */
    public final List<String> calls = new ArrayList<>();
    private final int width;
    private final int height;

    public FakePaintContext(int width, int height) {
        super(null);
        this.width = width;
        this.height = height;
    }

    @Override public void clear(ZLFile wallpaperFile, FillMode mode) { }
    @Override public void clear(ZLColor color) { }
    @Override public ZLColor getBackgroundColor() { return new ZLColor(255, 255, 255); }
    @Override public void fillPolygon(int[] xs, int[] ys) { }
    @Override public void drawPolygonalLine(int[] xs, int[] ys) { }
    @Override public void drawOutline(int[] xs, int[] ys) { }
    /**
     * Only the size and bold are logged; italic, underline and strikethrough leave no trace, so
     * two fonts differing only in those log alike.
     */
    @Override protected void setFontInternal(List<FontEntry> e, int size, boolean b, boolean i, boolean u, boolean s) { calls.add("font:" + size + (b ? ":bold" : "")); }
    @Override public void setTextColor(ZLColor color) { }
    @Override public void setLineColor(ZLColor color) { }
    @Override public void setLineWidth(int width) { }
    @Override public void setFillColor(ZLColor color, int alpha) { }
    @Override public int getWidth() { return width; }
    @Override public int getHeight() { return height; }
    /**
     * Width depends only on the length: any 3 characters measure 30 px, whatever they are.
     */
    @Override public int getStringWidth(char[] string, int offset, int length) { return 10 * length; }
    @Override protected int getSpaceWidthInternal() { return 10; }
    @Override protected int getCharHeightInternal(char chr) { return 10; }
    @Override protected int getStringHeightInternal() { return 10; }
    @Override protected int getDescentInternal() { return 2; }
    /**
     * The position is not logged, only the drawn characters, so a test can check what text
     * appeared and in what order, not where.
     */
    @Override public void drawString(int x, int y, char[] s, int off, int len) { calls.add("text:" + new String(s, off, len)); }
    /**
     * The size is fixed, whatever the max size or scaling asked for.
     */
    @Override public Size imageSize(ZLImageData image, Size maxSize, ScalingType scaling) { return new Size(50, 40); }
    @Override public void drawImage(int x, int y, ZLImageData image, Size maxSize, ScalingType s, ColorAdjustingMode m) { calls.add("image"); }
    @Override public void drawLine(int x0, int y0, int x1, int y1) { }
    @Override public void fillRectangle(int x0, int y0, int x1, int y1) { calls.add("fill"); }
    @Override public void fillCircle(int x, int y, int radius) { }
    /**
     * The log keeps the chapter, paragraph id and the rep string; the position, book id and text
     * are dropped.
     */
    @Override public void drawReadingCommentNum(int hh, int hv, String b, String c, String pid, String text, String rep) {
        calls.add("comment:" + c + ":" + pid + ":" + rep);
    }
    @Override public void drawVipChapter(String b, String c, String rep) { calls.add("vip:" + c + ":" + rep); }
    /**
     * Unlike drawVipChapter, only the chapter is logged; rep and the boolean are not.
     */
    @Override public void drawVipAllChapter(String b, String c, String rep, boolean one) { calls.add("vipall:" + c); }
    /**
     * The hv value passed in is logged, so a test can see the offset the view gave.
     */
    @Override public void drawHeaderTitleBottom(String b, String c, String rep, int hv) { calls.add("titleBottom:" + c + ":" + hv); }
    @Override public void drawHeaderCover(String b, String c, String rep) { calls.add("cover:" + c + ":" + rep); }
    @Override public void drawLastPage(String b, String c, String rep) { calls.add("last:" + c + ":" + rep); }
    @Override public void drawErrorOutLawPage(String b, String c, String rep) { calls.add("outlaw:" + c); }
    @Override public void drawEmptyPage(String b, String c, String rep) { calls.add("empty:" + c + ":" + rep); }
    @Override public void drawMiddlePage(String b, String c, String rep) { calls.add("middle:" + c); }
}
