/*
 * Keeps a per-chapter cache of pages laid out by PageLayout with the context of the last paint,
 * which is also used for hit tests. Page lookups therefore give nothing until paint has run once.
 * The shown page is found lazily from position: moves set position and drop current, and page
 * turns replace both. A relayout after a size or style change therefore reopens the page holding
 * the same start. A selection is two cursors plus the long-pressed anchor; it is drawn over text
 * lines and read back as text or as handle coordinates.
 */
package com.ixleria.klibrary.text.view;

import com.ixleria.klibrary.core.image.ZLImageData;
import com.ixleria.klibrary.core.util.ZLColor;
import com.ixleria.klibrary.core.view.ZLPaintContext;
import com.ixleria.klibrary.core.view.ZLView;
import com.ixleria.klibrary.text.model.TextParagraph;
import com.ixleria.klibrary.text.model.ZLTextModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A paged view of a text model: lays chapters out lazily at the paint context's size, keeps the
 * current page (by its start cursor), turns pages across chapter ends, paints the page and its
 * markers, and holds a selection.
 */
public abstract class TextPageView extends ZLView implements PageLayout.ImageSource {
    private final PageLayout layout = new PageLayout();
    /**
     * Laid-out pages by chapter index, filled on demand by chapterPages.
     */
    private final Map<Integer, List<PageLayout.Page>> pages = new HashMap<>();
    /**
     * Style and size key of the cached pages. It starts empty, so the first prepare always clears
     * the cache.
     */
    private String layoutKey = "";
    /**
     * Context of the last paint, used for later layouts and for character offsets in hit tests.
     */
    private ZLPaintContext measurer;
    private ZLTextModel model;
    private String bookId = "";
    /** The wanted page start; the page shown is the one that holds it. */
    private TextCursor position = new TextCursor(0, 0);
    /**
     * The page shown, or null when it must be found again from position.
     */
    private PageLayout.Page current;
    private TextCursor selectionStart;
    private TextCursor selectionEnd;
    /** The long-pressed character: a drag's selection runs from it or back to it, both ends in order. */
    private TextCursor selectionAnchor;

    public void setModel(ZLTextModel model, String bookId) {
        this.model = model;
        this.bookId = bookId;
        // Pages of the old book must not be reused for the new one.
        pages.clear();
        current = null;
        clearSelection();
        position = new TextCursor(0, 0);
    }

    public ZLTextModel getModel() {
        return model;
    }

    public String getBookId() {
        return bookId;
    }

    protected abstract PageLayout.Style getStyle();

    protected abstract ZLColor getTextColor();

    protected abstract ZLColor getSelectionBackgroundColor();

    protected abstract ZLColor getSelectionForegroundColor();

    protected abstract void drawBackground(ZLPaintContext context);

    /** Called when a page is about to be painted. */
    protected void onPageShown(PageLayout.Page page) {
    }

    @Override
    public ZLImageData getImageData(TextParagraph paragraph) {
        return null;
    }

    /** Forgets all laid-out pages (font or size changed); the position stays. */
    public void clearCaches() {
        pages.clear();
        layout.clearCaches();
        current = null;
    }

    /**
     * Needs measurer set, which prepare does before any caller gets a page.
     */
    private List<PageLayout.Page> chapterPages(int chapter) {
        List<PageLayout.Page> list = pages.get(chapter);
        if (list == null) {
            list = layout.layoutChapter(measurer, model, chapter, getStyle(), this);
            pages.put(chapter, list);
        }
        return list;
    }

    /** The page holding the position, or null before the first paint. */
    public PageLayout.Page getCurrentPage() {
        // current is found again only after a reset. It needs a context and a book with chapters.
        if (current == null && measurer != null && model != null && model.getChapterCount() > 0) {
            // A position past the book is clamped to the last paragraph, and its character index
            // then becomes 0.
            final int paragraph = Math.max(0, Math.min(position.ParagraphIndex, model.getParagraphsNumber() - 1));
            final List<PageLayout.Page> list = chapterPages(model.chapterOf(paragraph));
            current = list.get(0);
            final TextCursor target = new TextCursor(paragraph, paragraph == position.ParagraphIndex ? position.CharIndex : 0);
            // Takes the last page whose start is not after the target. For pages starting at
            // (3,0), (5,40) and (7,0), the target (5,60) gives the second page.
            for (PageLayout.Page page : list) {
                if (page.getStart().compareTo(target) <= 0) {
                    current = page;
                }
            }
        }
        return current;
    }

    private void setCurrent(PageLayout.Page page) {
        current = page;
        // position follows the page, so a relayout finds the same page start again.
        position = page.getStart();
    }

    private boolean prepare(ZLPaintContext context) {
        if (model == null || model.getChapterCount() == 0) {
            return false;
        }
        // The key changes when the size, font size or margins change, and all pages are then laid
        // out again.
        final String key = getStyle().key(context.getWidth(), context.getHeight());
        measurer = context;
        if (!key.equals(layoutKey)) {
            layoutKey = key;
            clearCaches();
        }
        return true;
    }

    @Override
    public void paint(ZLPaintContext context) {
        drawBackground(context);
        if (!prepare(context)) {
            return;
        }
        final PageLayout.Page page = getCurrentPage();
        onPageShown(page);
        final PageLayout.Style style = getStyle();
        // The page number as text is passed to every page hook and to the comment count.
        final String rep = String.valueOf(page.Index);
        for (PageLayout.Line line : page.Lines) {
            final TextParagraph paragraph = model.getParagraph(line.Paragraph);
            final int top = style.TopMargin + line.Top;
            switch (line.Kind) {
                case PageLayout.TEXT:
                    drawTextLine(context, line, paragraph, top, style, rep);
                    break;
                case PageLayout.IMAGE: {
                    final ZLImageData data = getImageData(paragraph);
                    if (data != null && line.Height > 0) {
                        final int width = context.getWidth() - style.LeftMargin - style.RightMargin;
                        // The y passed is the image's bottom edge, top + height.
                        context.drawImage(style.LeftMargin, top + line.Height, data,
                                new ZLPaintContext.Size(width, line.Height), ZLPaintContext.ScalingType.FitMaximum,
                                ZLPaintContext.ColorAdjustingMode.NONE);
                    }
                    break;
                }
                case PageLayout.BLOCK:
                case PageLayout.FULL_PAGE:
                    // The bottom edge is passed so that inline markers draw within their block.
                    drawMarker(context, paragraph, rep, top + line.Height);
                    break;
                default:
                    break;
            }
        }
    }

    private void drawTextLine(ZLPaintContext context, PageLayout.Line line, TextParagraph paragraph, int top,
                              PageLayout.Style style, String rep) {
        // Indices of the line are indices into the whole paragraph, so the full text is passed
        // with an offset.
        final char[] chars = paragraph.text.toCharArray();
        int from = line.Start;
        int to = line.Start;
        int[] xs = null;
        if (selectionStart != null) {
            // Both ends are clamped to this line, so a selection over several lines highlights
            // only the line's share. If it misses the line, from >= to and the line is drawn
            // plainly.
            from = clampToLine(line, selectionStart);
            to = clampToLine(line, selectionEnd);
            if (from < to) {
                xs = layout.charOffsets(context, model, line, style);
                context.setFillColor(getSelectionBackgroundColor(), 255);
                // The rectangle runs from the left edge of the first selected character to the
                // left edge of the first unselected one.
                context.fillRectangle(style.LeftMargin + xs[from - line.Start], top,
                        style.LeftMargin + xs[to - line.Start] - 1, top + line.Height - 1);
            }
        }
        context.setFont(style.Fonts, line.FontSize, line.Bold, false, false, false);
        context.setTextColor(getTextColor());
        if (xs == null) {
            context.drawString(style.LeftMargin, style.TopMargin + line.Baseline, chars, line.Start, line.End - line.Start);
        } else {
            // the selected part in the theme's selected-text colour (the menu sets it with the selection
            // background; it was read by nothing, so a selection kept the plain text colour)
            context.drawString(style.LeftMargin, style.TopMargin + line.Baseline, chars, line.Start, from - line.Start);
            // Unselected parts are drawn first in the text colour. Only the selected run then
            // changes the colour.
            context.drawString(style.LeftMargin + xs[to - line.Start], style.TopMargin + line.Baseline, chars, to, line.End - to);
            context.setTextColor(getSelectionForegroundColor());
            context.drawString(style.LeftMargin + xs[from - line.Start], style.TopMargin + line.Baseline, chars, from, to - from);
        }
        // Only the last line of a TEXT paragraph with a server id shows its comment count.
        if (line.LastOfParagraph && paragraph.pid != null && paragraph.kind == TextParagraph.Kind.TEXT) {
            context.drawReadingCommentNum(style.RightMargin, style.TopMargin + line.Baseline, bookId,
                    model.getChapterId(model.chapterOf(line.Paragraph)), paragraph.pid, paragraph.text, rep);
        }
    }

    /**
     * Maps a cursor to a character index within the line: before the line's paragraph gives Start,
     * after it gives End, and otherwise the index is clamped to [Start, End].
     */
    private static int clampToLine(PageLayout.Line line, TextCursor cursor) {
        if (cursor.ParagraphIndex < line.Paragraph) {
            return line.Start;
        }
        if (cursor.ParagraphIndex > line.Paragraph) {
            return line.End;
        }
        return Math.max(line.Start, Math.min(line.End, cursor.CharIndex));
    }

    /** Draws an app page marker through the paint context's page hook (see the marker table). */
    protected void drawMarker(ZLPaintContext context, TextParagraph marker, String rep, int bottom) {
        final String flag = marker.flag;
        if ("HeaderCoverFlag".equals(flag)) {
            context.drawHeaderCover(marker.bookId, marker.chapterId, rep);
        } else if ("HeaderTitleBottomFlag".equals(flag)) {
            context.drawHeaderTitleBottom(marker.bookId, marker.chapterId, rep, bottom);
        } else if ("VipFlag".equals(flag)) {
            context.drawVipChapter(marker.bookId, marker.chapterId, rep);
        } else if ("FreeFlag".equals(flag)) {
            context.drawEmptyPage(marker.bookId, marker.chapterId, rep);
        } else if ("ERROROUTLAWFLAS".equals(flag)) {
            context.drawErrorOutLawPage(marker.bookId, marker.chapterId, rep);
        } else if ("LastFlag".equals(flag)) {
            context.drawLastPage(marker.bookId, marker.chapterId, rep);
        } else if ("MiddleFlag".equals(flag)) {
            context.drawMiddlePage(marker.bookId, marker.chapterId, rep);
        }
    }

    // ---- positions ----

    /** Start of the page shown; before the next paint lays it out, the place asked for. */
    public TextCursor getStartCursor() {
        // Does not lay out, so it is safe to call before the first paint.
        final PageLayout.Page page = current;
        return page != null ? page.getStart() : position;
    }

    public void gotoPosition(int paragraph, int element, int charIndex) {
        // element is not used. Negative indices are clamped to 0, and the page is looked up on the
        // next paint.
        position = new TextCursor(Math.max(0, paragraph), Math.max(0, charIndex));
        current = null;
    }

    public void gotoPageByPec(int paragraph) {
        // the menu slider's end is the next chapter's TOC reference - 1, which is that chapter's empty start
        // paragraph here: it stands for the end of this chapter (it opened the next one)
        final boolean nextStart = model != null && paragraph > 0 && paragraph < model.getParagraphsNumber()
                && model.getParagraph(paragraph).kind == TextParagraph.Kind.CHAPTER_START;
        // For example, if paragraph 120 opens chapter 4, the slider goes to paragraph 119, the end
        // of chapter 3.
        gotoPosition(nextStart ? paragraph - 1 : paragraph, 0, 0);
    }

    public void gotoHome() {
        gotoPosition(0, 0, 0);
    }

    /** Goes to page number n (from 1) of the current chapter. */
    public void gotoPage(int n) {
        final PageLayout.Page page = getCurrentPage();
        if (page != null) {
            final List<PageLayout.Page> list = chapterPages(page.Chapter);
            // n is clamped: 0 gives the first page and a number past the end gives the last.
            setCurrent(list.get(Math.max(0, Math.min(list.size() - 1, n - 1))));
        }
    }

    /** Paragraph at the start of the current page. */
    public int startParagraphIndex() {
        return getStartCursor().ParagraphIndex;
    }

    /** Index of the book's last paragraph. */
    public int lastParagraphIndex() {
        return model != null ? model.getParagraphsNumber() - 1 : 0;
    }

    @Override
    public boolean canScroll(boolean forward) {
        final PageLayout.Page page = getCurrentPage();
        if (page == null) {
            return false;
        }
        // Forward is possible while the chapter has more pages or a later chapter exists. Back is
        // possible past the first page or the first chapter.
        return forward ? page.Index + 1 < chapterPages(page.Chapter).size() || page.Chapter + 1 < model.getChapterCount()
                : page.Index > 0 || page.Chapter > 0;
    }

    @Override
    public void turnPage(boolean forward) {
        if (!canScroll(forward)) {
            return;
        }
        final PageLayout.Page page = getCurrentPage();
        final List<PageLayout.Page> list = chapterPages(page.Chapter);
        if (forward) {
            // Crossing a chapter end lays out the neighbouring chapter if it is not cached.
            setCurrent(page.Index + 1 < list.size() ? list.get(page.Index + 1) : chapterPages(page.Chapter + 1).get(0));
        } else if (page.Index > 0) {
            setCurrent(list.get(page.Index - 1));
        } else {
            final List<PageLayout.Page> previous = chapterPages(page.Chapter - 1);
            setCurrent(previous.get(previous.size() - 1));
        }
        // The selection is dropped because its cursors belong to the page that was shown.
        clearSelection();
    }

    // ---- selection and taps ----

    /** The text position under (x, y) on the current page, or null. */
    protected TextCursor cursorAt(int x, int y) {
        final PageLayout.Page page = getCurrentPage();
        if (page == null) {
            return null;
        }
        final PageLayout.Style style = getStyle();
        for (PageLayout.Line line : page.Lines) {
            final int top = style.TopMargin + line.Top;
            if (line.Kind == PageLayout.TEXT && y >= top && y < top + line.Height) {
                // A TEXT line on a page means paint has run, so measurer is set.
                final int[] xs = layout.charOffsets(measurer, model, line, style);
                int i = 0;
                // Moves on while the next character's right edge is at or left of x. With offsets
                // {0,10,20,30} and x − left margin = 25, it stops at Start + 2. An x past the text
                // gives End.
                while (i < xs.length - 1 && style.LeftMargin + xs[i + 1] <= x) {
                    i++;
                }
                return new TextCursor(line.Paragraph, line.Start + i);
            }
        }
        return null;
    }

    @Override
    public boolean onFingerSingleTap(int x, int y) {
        return false;
    }

    /** Selects the paragraph part from the pressed character to the paragraph's end. */
    @Override
    public boolean onFingerLongPress(int x, int y) {
        final TextCursor at = cursorAt(x, y);
        if (at == null) {
            return false;
        }
        selectionStart = selectionAnchor = at;
        // The selection starts with the rest of the paragraph, up to its last character.
        selectionEnd = new TextCursor(at.ParagraphIndex, model.getParagraph(at.ParagraphIndex).text.length());
        return true;
    }

    @Override
    public boolean onFingerMoveAfterLongPress(int x, int y) {
        final TextCursor at = cursorAt(x, y);
        if (at == null || selectionStart == null) {
            return false;
        }
        // A drag back keeps the pressed character, ends in order (it left that character out, and the
        // drawing, which reads the two fields in order, highlighted nothing).
        final TextCursor last = at.compareTo(selectionAnchor) >= 0 ? at : selectionAnchor;
        selectionStart = at.compareTo(selectionAnchor) >= 0 ? selectionAnchor : at;
        // The end is exclusive, so the later of the two characters is included. With the anchor at
        // (4,10), a drag to (4,3) selects [(4,3), (4,11)) and a drag to (4,20) selects [(4,10),
        // (4,21)).
        selectionEnd = new TextCursor(last.ParagraphIndex, last.CharIndex + 1);
        return true;
    }

    public void clearSelection() {
        selectionStart = null;
        selectionEnd = null;
    }

    public boolean hasSelection() {
        return selectionStart != null;
    }

    public TextCursor getSelectionStart() {
        // Returns the earlier of the two cursors, and getSelectionEnd the later, whatever order
        // the fields hold.
        return selectionStart == null || selectionEnd.compareTo(selectionStart) >= 0 ? selectionStart : selectionEnd;
    }

    public TextCursor getSelectionEnd() {
        return selectionStart == null || selectionEnd.compareTo(selectionStart) >= 0 ? selectionEnd : selectionStart;
    }

    /** The selected text, or null. */
    public String getSelectedText() {
        final TextCursor from = getSelectionStart();
        final TextCursor to = getSelectionEnd();
        if (from == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        // Goes through the selected paragraphs, stopping at the end of the book. Images and
        // markers add nothing.
        for (int p = from.ParagraphIndex; p <= to.ParagraphIndex && p < model.getParagraphsNumber(); p++) {
            final TextParagraph paragraph = model.getParagraph(p);
            if (paragraph.kind != TextParagraph.Kind.TEXT && paragraph.kind != TextParagraph.Kind.TITLE) {
                continue;
            }
            final int s = p == from.ParagraphIndex ? from.CharIndex : 0;
            final int e = p == to.ParagraphIndex ? Math.min(to.CharIndex, paragraph.text.length()) : paragraph.text.length();
            // Paragraphs are joined by '\n', added before each included paragraph after the first,
            // even when its selected part is empty.
            if (sb.length() > 0) {
                sb.append('\n');
            }
            if (s < e) {
                sb.append(paragraph.text, s, e);
            }
        }
        return sb.toString();
    }

    private int[] selectionPoint(TextCursor cursor, boolean end) {
        final PageLayout.Page page = getCurrentPage();
        if (page == null || cursor == null) {
            return new int[]{0, 0};
        }
        final PageLayout.Style style = getStyle();
        PageLayout.Line found = null;
        for (PageLayout.Line line : page.Lines) {
            if (line.Kind == PageLayout.TEXT && line.Paragraph == cursor.ParagraphIndex
                    && cursor.CharIndex >= line.Start && (cursor.CharIndex < line.End || end && cursor.CharIndex == line.End)) {
                found = line;
                break;
            }
        }
        // A cursor off this page is put at a text-area corner: the top left for a start, the
        // bottom right for an end.
        if (found == null) {
            return end ? new int[]{measurer.getWidth() - style.RightMargin, measurer.getHeight() - style.BottomMargin}
                    : new int[]{style.LeftMargin, style.TopMargin};
        }
        final int[] xs = layout.charOffsets(measurer, model, found, style);
        final int top = style.TopMargin + found.Top;
        // The x is the character's left edge. The y is the top of its line for a start and the
        // bottom for an end.
        return new int[]{style.LeftMargin + xs[cursor.CharIndex - found.Start], end ? top + found.Height : top};
    }

    public int getSelectionStartX() {
        return selectionPoint(getSelectionStart(), false)[0];
    }

    public int getSelectionStartY() {
        return selectionPoint(getSelectionStart(), false)[1];
    }

    public int getSelectionEndX() {
        return selectionPoint(getSelectionEnd(), true)[0];
    }

    public int getSelectionEndY() {
        return selectionPoint(getSelectionEnd(), true)[1];
    }

    /** The book has no links or videos, so no region is ever outlined. */
    public TextRegion getOutlinedRegion() {
        // No region is outlined, so hideOutline has nothing to undo.
        return null;
    }

    public void hideOutline() {
    }
}
