/*
 * Lays out one chapter at a time. layoutChapter walks the chapter's paragraphs with a running y
 * offset inside the text area and opens a new Page when the next line, image or marker would not
 * fit. Each Page holds Lines with their y offset and one of the kind constants, which the view
 * later paints and hit-tests. charOffsets and breakLine share a per-character width cache, which
 * clearCaches empties when fonts or sizes change. Text lines are filled greedily from
 * single-character widths measured through the paint context.
 */
package com.ixleria.klibrary.text.view;

import com.ixleria.klibrary.core.fonts.FontEntry;
import com.ixleria.klibrary.core.image.ZLImageData;
import com.ixleria.klibrary.core.view.ZLPaintContext;
import com.ixleria.klibrary.text.model.TextParagraph;
import com.ixleria.klibrary.text.model.ZLTextModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Breaks one chapter into lines and pages, measuring with a paint context. Every chapter starts
 * on a new page; page markers that fill a page get a page of their own.
 */
public final class PageLayout {
    /**
     * Line kinds. START is the zero-height line of a chapter-start paragraph, or of a chapter with
     * no content at all.
     */
    public static final int START = 0;
    public static final int TEXT = 1;
    /**
     * BLOCK is a marker drawn inline with its own height. FULL_PAGE is a marker that fills a page
     * alone.
     */
    public static final int BLOCK = 2;
    public static final int FULL_PAGE = 3;
    public static final int IMAGE = 4;

    /** Font size (px), margins (px) and density (px per dp) the pages are laid out with. */
    public static final class Style {
        public final List<FontEntry> Fonts;
        public final int FontSize;
        public final int LeftMargin;
        public final int RightMargin;
        public final int TopMargin;
        public final int BottomMargin;
        public final float Density;

        public Style(List<FontEntry> fonts, int fontSize, int left, int right, int top, int bottom, float density) {
            Fonts = fonts;
            FontSize = fontSize;
            LeftMargin = left;
            RightMargin = right;
            TopMargin = top;
            BottomMargin = bottom;
            Density = density;
        }

        /**
         * Layout cache key for the view. Fonts and density are not part of it.
         */
        String key(int width, int height) {
            return FontSize + "/" + LeftMargin + "/" + RightMargin + "/" + TopMargin + "/" + BottomMargin + "/"
                    + width + "x" + height;
        }
    }

    /** A line of a page: paragraph characters [Start, End), or a block, image or full-page marker. */
    public static final class Line {
        /**
         * One of the kind constants START to IMAGE.
         */
        public final int Kind;
        public final int Paragraph;
        public final int Start;
        public final int End;
        /**
         * Top and Baseline are offsets from the top margin, in px.
         */
        public final int Top;
        public final int Height;
        public final int Baseline;
        public final int FontSize;
        public final boolean Bold;
        /**
         * Set on the last line of a text paragraph, and on every non-text line.
         */
        public final boolean LastOfParagraph;

        Line(int kind, int paragraph, int start, int end, int top, int height, int baseline, int fontSize,
             boolean bold, boolean last) {
            Kind = kind;
            Paragraph = paragraph;
            Start = start;
            End = end;
            Top = top;
            Height = height;
            Baseline = baseline;
            FontSize = fontSize;
            Bold = bold;
            LastOfParagraph = last;
        }
    }

    public static final class Page {
        public final int Chapter;
        public final int Index;
        public final List<Line> Lines = new ArrayList<>();

        Page(int chapter, int index) {
            Chapter = chapter;
            Index = index;
        }

        /**
         * Both ends need a non-empty page. layoutChapter always leaves at least one line on each
         * page it returns.
         */
        public TextCursor getStart() {
            final Line first = Lines.get(0);
            return new TextCursor(first.Paragraph, first.Start);
        }

        public TextCursor getEnd() {
            final Line last = Lines.get(Lines.size() - 1);
            return new TextCursor(last.Paragraph, last.End);
        }
    }

    /** Gives the data of an image paragraph, or null while it is not there. */
    public interface ImageSource {
        ZLImageData getImageData(TextParagraph paragraph);
    }

    /**
     * Width of one character, keyed by size, boldness and the character itself.
     */
    private final Map<Long, Integer> charWidths = new HashMap<>();

    public void clearCaches() {
        charWidths.clear();
    }

    private int charWidth(ZLPaintContext context, char c, int size, boolean bold) {
        // The char takes the low 16 bits, bit 16 is bold and the size sits above. For example,
        // size 20, bold, 'A' (65) gives 20·131072 + 65536 + 65 = 2687041.
        final long key = ((long) size << 17) | (bold ? 1L << 16 : 0) | c;
        Integer w = charWidths.get(key);
        if (w == null) {
            // Measured with the font already set on the context, so callers set the font for the
            // same size and boldness first.
            w = context.getStringWidth(new char[]{c}, 0, 1);
            charWidths.put(key, w);
        }
        return w;
    }

    /** X offsets (from the left margin) of each character of the line, plus its end. */
    public int[] charOffsets(ZLPaintContext context, ZLTextModel model, Line line, Style style) {
        final String text = model.getParagraph(line.Paragraph).text;
        final int[] xs = new int[line.End - line.Start + 1];
        // Non-text lines have Start == End == 0, so this is the single entry {0}.
        if (line.Kind != TEXT) {
            return xs;
        }
        context.setFont(style.Fonts, line.FontSize, line.Bold, false, false, false);
        for (int i = line.Start; i < line.End; i++) {
            // Offsets are running sums, so xs[k] is the left edge of character Start+k and the
            // last entry is the line's width. Widths 8, 10, 9 give {0, 8, 18, 27}.
            xs[i - line.Start + 1] = xs[i - line.Start] + charWidth(context, text.charAt(i), line.FontSize, line.Bold);
        }
        return xs;
    }

    public List<Page> layoutChapter(ZLPaintContext context, ZLTextModel model, int chapter, Style style,
                                    ImageSource images) {
        // Both sizes are at least 1 px, so a context smaller than its margins still lays out.
        final int width = Math.max(1, context.getWidth() - style.LeftMargin - style.RightMargin);
        final int pageHeight = Math.max(1, context.getHeight() - style.TopMargin - style.BottomMargin);
        final List<Page> pages = new ArrayList<>();
        Page page = new Page(chapter, 0);
        pages.add(page);
        // y is the used height of the current page below the top margin.
        int y = 0;
        for (int p = model.getChapterStart(chapter); p < model.getChapterEnd(chapter); p++) {
            final TextParagraph paragraph = model.getParagraph(p);
            switch (paragraph.kind) {
                case CHAPTER_START:
                    page.Lines.add(new Line(START, p, 0, 0, y, 0, y, style.FontSize, false, true));
                    break;
                case MARKER: {
                    // The test uses the full context height, so a marker whose margin-top reaches
                    // the screen height takes a whole page.
                    if (paragraph.isFullPageMarker(context.getHeight())) {
                        // A page holding only zero-height lines, such as the chapter start, is
                        // reused instead of being left blank.
                        if (!onlyEmptyLines(page)) {
                            page = new Page(chapter, pages.size());
                            pages.add(page);
                        }
                        page.Lines.add(new Line(FULL_PAGE, p, 0, 0, 0, pageHeight, pageHeight, style.FontSize,
                                false, true));
                        // A fresh page follows, so the content after the marker never shares its
                        // page.
                        page = new Page(chapter, pages.size());
                        pages.add(page);
                        y = 0;
                        break;
                    }
                    // A title-bottom marker is 45 dp high, so 90 px at density 2. Other inline
                    // markers take their margin-top, capped at half a page.
                    final int h = "HeaderTitleBottomFlag".equals(paragraph.flag)
                            ? (int) (45 * style.Density) : Math.min(paragraph.marginTop, pageHeight / 2);
                    if (y + h > pageHeight && !onlyEmptyLines(page)) {
                        page = new Page(chapter, pages.size());
                        pages.add(page);
                        y = 0;
                    }
                    page.Lines.add(new Line(BLOCK, p, 0, 0, y, h, y + h, style.FontSize, false, true));
                    y += h;
                    break;
                }
                case IMAGE: {
                    // Without data, the image gets height 0 and still keeps a line, so it can be
                    // painted once its data arrives after a relayout.
                    final ZLImageData data = images != null ? images.getImageData(paragraph) : null;
                    final ZLPaintContext.Size size = data == null ? null : context.imageSize(data,
                            new ZLPaintContext.Size(width, pageHeight), ZLPaintContext.ScalingType.FitMaximum);
                    final int h = size != null ? Math.min(size.Height, pageHeight) : 0;
                    if (y + h > pageHeight && !onlyEmptyLines(page)) {
                        page = new Page(chapter, pages.size());
                        pages.add(page);
                        y = 0;
                    }
                    page.Lines.add(new Line(IMAGE, p, 0, 0, y, h, y + h, style.FontSize, false, true));
                    y += h;
                    break;
                }
                default: {
                    final boolean title = paragraph.kind == TextParagraph.Kind.TITLE;
                    // Titles are 1.3 times as large and bold: 20 px gives 26 px.
                    final int size = title ? style.FontSize * 13 / 10 : style.FontSize;
                    context.setFont(style.Fonts, size, title, false, false, false);
                    final int textHeight = context.getStringHeight();
                    // With a text height of 20 and a descent of 5, the line is 30 high and its
                    // baseline sits 20 below its top, since (30 + 20) / 2 − 5 = 20.
                    final int lineHeight = textHeight * 3 / 2;
                    final int baseline = (lineHeight + textHeight) / 2 - context.getDescent();
                    final String text = paragraph.text;
                    int start = 0;
                    while (start < text.length()) {
                        final int end = breakLine(context, text, start, width, size, title);
                        // A line too tall for an empty page is still placed there, which keeps a
                        // line from moving from page to page without end.
                        if (y + lineHeight > pageHeight && !onlyEmptyLines(page)) {
                            page = new Page(chapter, pages.size());
                            pages.add(page);
                            y = 0;
                        }
                        page.Lines.add(new Line(TEXT, p, start, end, y, lineHeight, y + baseline, size, title,
                                end == text.length()));
                        y += lineHeight;
                        start = end;
                    }
                    // One third of a line height separates paragraphs. This space may push y past
                    // the page height, and the next line then opens a new page.
                    y += lineHeight / 3;
                }
            }
        }
        // A trailing empty page, such as the one opened after a closing full-page marker, is
        // dropped.
        if (page.Lines.isEmpty() && pages.size() > 1) {
            pages.remove(pages.size() - 1);
        } else if (page.Lines.isEmpty()) {
            // A chapter with no paragraphs still gets one page, with a zero-height START line, so
            // that getStart and getEnd work.
            page.Lines.add(new Line(START, model.getChapterStart(chapter), 0, 0, 0, 0, 0, style.FontSize, false, true));
        }
        return pages;
    }

    /**
     * True for an empty page too. Line heights of 0 come from START lines, missing images and
     * zero-margin markers.
     */
    private static boolean onlyEmptyLines(Page page) {
        for (Line line : page.Lines) {
            if (line.Height > 0) {
                return false;
            }
        }
        return true;
    }

    /** End (exclusive) of the line that starts at start: as many characters as fit, Latin words kept whole. */
    private int breakLine(ZLPaintContext context, String text, int start, int width, int size, boolean bold) {
        int w = 0;
        int end = start;
        while (end < text.length()) {
            final int cw = charWidth(context, text.charAt(end), size, bold);
            // The first character is always taken, even if wider than the line, so each call moves
            // forward by at least one character.
            if (w + cw > width && end > start) {
                break;
            }
            w += cw;
            end++;
        }
        // When the cut falls between two word characters, it moves back to just after the last
        // space. With 10 px characters and a 100 px width, "hello world" first cuts after "hello
        // worl" and then returns 6, so "world" starts the next line. With no space, the hard cut
        // stays.
        if (end < text.length() && isWordChar(text.charAt(end)) && isWordChar(text.charAt(end - 1))) {
            for (int k = end - 1; k > start; k--) {
                if (text.charAt(k) == ' ') {
                    return k + 1;
                }
            }
        }
        return end;
    }

    private static boolean isWordChar(char c) {
        // Letters and digits below U+2E80, where the CJK blocks begin, count as word characters.
        // Ideographs may break anywhere.
        return c < 0x2E80 && Character.isLetterOrDigit(c);
    }
}
