/*
 * Lays out a two-chapter BookTextModel in a TextPageView subclass and reads it page by page
 * through FakePaintContext objects, collecting the strings those contexts record. The tests check
 * the pages themselves: each text character on exactly one line, chapters starting at page index
 * 0, and Latin words kept whole. They also check the recorded hook strings for markers, titles and
 * comments, turning back, jumping by paragraph and by slider value, relayout after a font or width
 * change, and long-press selection. Each test works on the model built in setUp, except the last,
 * which builds its own model and view.
 */
package com.ixleria.klibrary.text.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixleria.klibrary.core.util.ZLColor;
import com.ixleria.klibrary.core.view.ZLPaintContext;
import com.ixleria.klibrary.text.model.BookTextModel;
import com.ixleria.klibrary.text.model.TextParagraph;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Pages hold every line once, chapters start on their own page, markers reach their page hooks. */
public class PageLayoutTest {
    /** 10 characters a line, 6 lines (15 px) a page. */
    static final int W = 100;
    static final int H = 100;

    /**
     * Fixes the colours and draws no background. getStyle builds a new Style from fontSize each
     * time it is called, so a test can change the size between paints.
     */
    static class TestView extends TextPageView {
        int fontSize = 10;

        @Override protected PageLayout.Style getStyle() { return new PageLayout.Style(null, fontSize, 0, 0, 0, 0, 1); }
        @Override protected ZLColor getTextColor() { return new ZLColor(0, 0, 0); }
        @Override protected ZLColor getSelectionBackgroundColor() { return new ZLColor(0, 0, 255); }
        @Override protected ZLColor getSelectionForegroundColor() { return new ZLColor(255, 255, 255); }
        @Override protected void drawBackground(ZLPaintContext context) { }
    }

    private BookTextModel model;
    private TestView view;

    static String repeat(String s, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(s);
        }
        return sb.toString();
    }

    @Before
    public void setUp() {
        model = new BookTextModel();
        // Chapter c1 holds a title, a 99-character paragraph (nine characters repeated 11 times)
        // with pid p1, and a Latin paragraph with pid p2. These pids appear in the comment hook
        // calls counted at the end of the first test.
        model.addChapter("c1", Arrays.asList(
                TextParagraph.text(TextParagraph.Kind.TITLE, "Chapter One", null),
                TextParagraph.text(TextParagraph.Kind.TEXT, repeat("一二三四五六七八九", 11), "p1"),
                TextParagraph.text(TextParagraph.Kind.TEXT, "hello wonderful world of paged text here", "p2")));
        // Chapter c2 puts a title and a 48-character text paragraph between markers. The cover
        // marker carries 30, and VipFlag comes last, so the book ends on that marker's page.
        model.addChapter("c2", Arrays.asList(
                TextParagraph.marker("HeaderCoverFlag", "b", "c2", 30),
                TextParagraph.text(TextParagraph.Kind.TITLE, "Two", null),
                TextParagraph.marker("HeaderTitleBottomFlag", "b", "c2", 0),
                TextParagraph.text(TextParagraph.Kind.TEXT, repeat("abc ", 12), null),
                TextParagraph.marker("VipFlag", "b", "c2", 0)));
        view = new TestView();
        // The "b" passed here is the same string each marker above carries.
        view.setModel(model, "b");
    }

    /** Paints every page from the first on, returning them in reading order. */
    private List<PageLayout.Page> readAll(List<String> calls) {
        // Starting from the first page each time lets a test call this after moving elsewhere.
        // Each page gets its own FakePaintContext, and its calls are appended to the shared list
        // in reading order.
        view.gotoHome();
        List<PageLayout.Page> pages = new ArrayList<>();
        while (true) {
            FakePaintContext context = new FakePaintContext(W, H);
            view.paint(context);
            calls.addAll(context.calls);
            pages.add(view.getCurrentPage());
            // The loop ends on the page where canScroll(true) turns false, which leaves the view
            // on the last page for the caller.
            if (!view.canScroll(true)) {
                return pages;
            }
            view.turnPage(true);
        }
    }

    /**
     * Walks the whole book and checks coverage: for each paragraph, the TEXT lines must follow one
     * another from 0 with no gap or overlap, and the last end must equal the paragraph length.
     */
    @Test
    public void everyLineIsOnExactlyOnePageAndChaptersStartNewPages() {
        List<String> calls = new ArrayList<>();
        List<PageLayout.Page> pages = readAll(calls);
        Map<Integer, Integer> covered = new HashMap<>();
        for (PageLayout.Page page : pages) {
            assertFalse(page.Lines.isEmpty());
            for (PageLayout.Line line : page.Lines) {
                assertEquals(page.Chapter, model.chapterOf(line.Paragraph));
                assertTrue(line.Top + line.Height <= H);
                if (line.Kind == PageLayout.TEXT) {
                    Integer end = covered.get(line.Paragraph);
                    // The map keeps the end of the paragraph's last line seen so far, so each new
                    // line must start exactly there. The first line of a paragraph has no entry
                    // yet and must start at 0.
                    assertEquals("line of paragraph " + line.Paragraph, end == null ? 0 : end, line.Start);
                    assertTrue(line.End > line.Start);
                    String text = model.getParagraph(line.Paragraph).text;
                    // The 99-character paragraph breaks into nine full lines of 10 and a last line
                    // of 9. So any line of it either holds 10 characters or ends at the
                    // paragraph's length.
                    assertTrue(!text.startsWith("一") || line.End == text.length() || line.End - line.Start == 10); // a full line fills the width
                    covered.put(line.Paragraph, line.End);
                }
            }
            // Index 0 marks a chapter's first page, and its first line must come from the
            // chapter's start paragraph. Since each line's chapter is also checked above, no page
            // mixes chapters.
            if (page.Index == 0) {
                assertEquals(model.getChapterStart(page.Chapter), page.Lines.get(0).Paragraph);
            }
        }
        for (int p = 0; p < model.getParagraphsNumber(); p++) {
            TextParagraph paragraph = model.getParagraph(p);
            if (paragraph.kind == TextParagraph.Kind.TEXT || paragraph.kind == TextParagraph.Kind.TITLE) {
                // Title and text paragraphs are both counted through TEXT lines and must each be
                // covered up to their length. Marker paragraphs have no text lines and are
                // skipped.
                assertEquals("paragraph " + p, Integer.valueOf(paragraph.text.length()), covered.get(p));
            }
        }
        // Latin words stay whole
        for (PageLayout.Page page : pages) {
            for (PageLayout.Line line : page.Lines) {
                String text = model.getParagraph(line.Paragraph).text;
                if (line.Kind == PageLayout.TEXT && text.startsWith("hello") && line.End < text.length()) {
                    // A break may fall after a space, but never between two letters of the Latin
                    // paragraph.
                    assertFalse(Character.isLetter(text.charAt(line.End - 1)) && Character.isLetter(text.charAt(line.End)));
                }
            }
        }
        // The VipFlag marker closes the book, so the last page is a single FULL_PAGE line. Its
        // hook reports the chapter id and that page's index.
        PageLayout.Page vip = pages.get(pages.size() - 1);
        assertEquals(1, vip.Lines.size());
        assertEquals(PageLayout.FULL_PAGE, vip.Lines.get(0).Kind);
        assertTrue(calls.contains("vip:c2:" + vip.Index));
        assertTrue(calls.contains("font:13:bold")); // a title is bold and 1.3 times the text size
        assertTrue(calls.contains("cover:c2:0"));
        // The expected value starts from the 30 passed to the HeaderCoverFlag marker in setUp.
        assertTrue(calls.contains("titleBottom:c2:" + (30 + 15 + 5 + 45)));
        // p1 has ten lines and so spans more than one six-line page, yet its comment hook must
        // fire only once over the whole book.
        assertEquals(1, count(calls, "comment:c1:p1:"));
        assertEquals(1, count(calls, "comment:c1:p2:"));
    }

    /**
     * After readAll the view is on the last page. Stepping back, the start cursor must match the
     * forward page's start at each step, including across the c1/c2 boundary, and the walk ends at
     * (0, 0) with nothing further back.
     */
    @Test
    public void turningBackRetracesThePagesAcrossTheChapterBoundary() {
        List<PageLayout.Page> forward = readAll(new ArrayList<String>());
        for (int i = forward.size() - 1; i > 0; i--) {
            assertEquals(forward.get(i).getStart(), view.getStartCursor());
            view.turnPage(false);
        }
        assertEquals(new TextCursor(0, 0), view.getStartCursor());
        assertFalse(view.canScroll(false));
    }

    /**
     * A TOC entry refers to its chapter's start paragraph plus one. Jumping to that reference
     * minus one, the start paragraph itself, must open chapter 1 at page index 0.
     */
    @Test
    public void tocReferenceMinusOneOpensTheChaptersFirstPage() {
        view.paint(new FakePaintContext(W, H));
        int reference = model.getChapterStart(1) + 1;
        view.gotoPosition(reference - 1, 0, 0);
        view.paint(new FakePaintContext(W, H));
        assertEquals(1, view.getCurrentPage().Chapter);
        assertEquals(0, view.getCurrentPage().Index);
    }

    /** The menu slider dragged to its end (the next chapter's reference - 1) shows this chapter, not the next. */
    @Test
    public void sliderEndStaysInTheChapter() {
        view.paint(new FakePaintContext(W, H));
        // gotoPageByPec gets the same value as gotoPosition in the test above, but as a slider end
        // it must keep chapter 0 on screen.
        view.gotoPageByPec(model.getChapterStart(1) + 1 - 1);
        view.paint(new FakePaintContext(W, H));
        assertEquals(0, view.getCurrentPage().Chapter);
    }

    @Test
    public void biggerFontKeepsThePositionOnScreen() {
        // Two page turns take the view into p1. After the font grows from 10 to 13, the page shown
        // must contain the old start cursor (start <= old < end).
        view.paint(new FakePaintContext(W, H));
        view.turnPage(true);
        view.turnPage(true);
        TextCursor start = view.getStartCursor();
        view.fontSize = 13;
        view.paint(new FakePaintContext(W, H));
        PageLayout.Page page = view.getCurrentPage();
        assertTrue(page.getStart().compareTo(start) <= 0);
        assertTrue(page.getEnd().compareTo(start) > 0);
        // At half the width, 50 px fits at most five 10 px characters per line, and the 13 px font
        // now in use fits no more than that.
        view.paint(new FakePaintContext(W / 2, H)); // a narrower page (the phone turned) is laid out anew
        for (PageLayout.Line line : view.getCurrentPage().Lines) {
            assertTrue(line.End - line.Start <= 5);
        }
    }

    @Test
    public void longPressSelectsTheParagraphRestOnThePage() {
        view.paint(new FakePaintContext(W, H));
        // the title takes two lines and a gap (y 0..35); y 35..50 is paragraph p1's first line
        assertTrue(view.onFingerLongPress(25, 40));
        // x 25 lies in the third 10 px character cell (20..30), so the selection begins at
        // character 2.
        assertEquals(model.getParagraph(2).text.substring(2), view.getSelectedText());
        FakePaintContext context = new FakePaintContext(W, H);
        view.paint(context);
        assertTrue(context.calls.contains("fill")); // the selection's background
        // x 55 lies in character 5 (50..60), so the drag makes the selection characters 2 to 5,
        // which is substring(2, 6).
        assertTrue(view.onFingerMoveAfterLongPress(55, 40)); // dragged on to the character at x 50..60
        assertEquals(model.getParagraph(2).text.substring(2, 6), view.getSelectedText());
        // Turning the page drops the selection. Turning back and long-pressing again makes a new
        // one, which clearSelection then removes.
        view.turnPage(true);
        assertFalse(view.hasSelection()); // a selection stays on its page
        view.turnPage(false);
        view.onFingerLongPress(25, 40);
        view.clearSelection();
        assertEquals(null, view.getSelectedText());
    }

    /** An image paragraph takes its height on the page and is drawn; a withdrawn chapter's marker reaches its page hook. */
    @Test
    public void imagesAndTheWithdrawnPageAreDrawn() {
        // This test's own model: chapter c1 is one IMAGE paragraph, and chapter c2 is only the
        // withdrawn-chapter marker.
        model = new BookTextModel();
        model.addChapter("c1", Arrays.asList(TextParagraph.text(TextParagraph.Kind.IMAGE, "Images/f00", null)));
        model.addChapter("c2", Arrays.asList(TextParagraph.marker("ERROROUTLAWFLAS", "b", "c2", 0)));
        // Returns an empty ZLImageData for every paragraph, so the image line has data to draw.
        view = new TestView() {
            @Override public com.ixleria.klibrary.core.image.ZLImageData getImageData(TextParagraph paragraph) {
                return new com.ixleria.klibrary.core.image.ZLImageData() { };
            }
        };
        view.setModel(model, "b");
        List<String> calls = new ArrayList<>();
        List<PageLayout.Page> pages = readAll(calls);
        // The image is the second line of the first page, with a height of 40.
        assertEquals(40, pages.get(0).Lines.get(1).Height);
        assertTrue(calls.contains("image"));
        assertTrue(calls.contains("outlaw:c2"));
    }

    /**
     * Counts the recorded calls that begin with the prefix, so a test can check how many times one
     * hook fired across all pages.
     */
    private static int count(List<String> calls, String prefix) {
        int n = 0;
        for (String c : calls) {
            if (c.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }
}
