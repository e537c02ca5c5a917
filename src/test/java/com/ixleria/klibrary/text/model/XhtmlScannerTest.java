/*
 * Tests the chapter scanner on XHTML of the form the test's own doc names: full-page marker
 * paragraphs whose id and font-family hold a flag, book and chapter, a title, text paragraphs with
 * entities and line breaks, and an image. Each test scans a string and checks the paragraph list
 * it gets back, kind by kind.
 */
package com.ixleria.klibrary.text.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.List;

/** The chapter scanner reads what EpubExporter writes: markers, text with entities, images. */
public class XhtmlScannerTest {
    /**
     * Ten paragraphs in order: cover marker, title, title-bottom marker, p7, p8, the image, p9,
     * the text after p9's break, the unclosed "broken" paragraph, and the last-page marker. A
     * marker id reads flag*_#book#_*chapter; a text id reads book*_#chapter#_*pid, or just the
     * pid.
     */
    private static final String CHAPTER = "<?xml version='1.0' encoding='utf-8'?>\r\n"
            + "<html xmlns=\"http://www.w3.org/1999/xhtml\">\r\n<head>\r\n<title>t</title>\r\n</head>\r\n<body>\r\n"
            + "<p id=\"HeaderCoverFlag*_#b1#_*c1\" style=\"font-family:HeaderCoverFlag*_#b1#_*c1;margin-top:170.0px;font-size:0px;\">&nbsp; .&nbsp;</p>\r\n"
            + "<h2>Tom &amp; Jerry &lt;1&gt;</h2>\r\n"
            + "<p style=\"font-family:HeaderTitleBottomFlag*_#b1#_*c1;font-size:0px;\">.</p>\r\n"
            + "<p id=\"b1*_#c1#_*p7\" style=\"font-family:b1*_#c1#_*p7;\">&nbsp;&nbsp;第一段&#12290;&#x41;</p><p id=\"p8\">second\r\n line</p>\r\n"
            + "<p><img src='Images/abc123'></p>\r\n"
            + "<p id=\"p9\">before<br/>after</p>\r\n"
            + "<p>broken &unknown; & tail\r\n"
            + "<p id=\"LastFlag*_#b1#_*c1\" style=\"font-family:LastFlag*_#b1#_*c1;margin-top:1920px;font-size:0px;\">&nbsp;.&nbsp;</p>\r\n"
            + "</body></html>";

    @Test
    public void markersTextEntitiesAndImagesBecomeParagraphs() {
        // The whole chapter, head included, is one string; the scanner takes the body's
        // paragraphs.
        List<TextParagraph> ps = XhtmlScanner.scan(CHAPTER);
        assertEquals(10, ps.size());

        // The marker's "margin-top:170.0px" is read as the whole number 170.
        assertMarker(ps.get(0), "HeaderCoverFlag", 170);
        assertEquals(TextParagraph.Kind.TITLE, ps.get(1).kind);
        assertEquals("Tom & Jerry <1>", ps.get(1).text);
        assertMarker(ps.get(2), "HeaderTitleBottomFlag", 0);

        assertEquals(TextParagraph.Kind.TEXT, ps.get(3).kind);
        // &nbsp; becomes U+00A0, &#12290; is a decimal character reference and &#x41; a hex one,
        // giving "A".
        assertEquals("\u00a0\u00a0第一段。A", ps.get(3).text);
        assertEquals("p7", ps.get(3).pid);
        // The CRLF and the indent after it become a single space.
        assertEquals("second line", ps.get(4).text);
        assertEquals("p8", ps.get(4).pid);

        assertEquals(TextParagraph.Kind.IMAGE, ps.get(5).kind);
        assertEquals("Images/abc123", ps.get(5).text);

        assertEquals("p9", ps.get(6).pid);
        assertNull(ps.get(7).pid); // the text after a line break is no second paragraph p9
        // An unknown entity and a bare & are kept as written, and an unclosed p still ends at the
        // next p.
        assertEquals("broken &unknown; & tail", ps.get(8).text);
        assertNull(ps.get(8).pid);
        assertMarker(ps.get(9), "LastFlag", 1920);
        // The last-page marker with margin 1920 counts as full page at height 1920, while the
        // cover's margin 170 does not.
        assertEquals(true, ps.get(9).isFullPageMarker(1920));
        assertEquals(false, ps.get(0).isFullPageMarker(1920));
    }

    @Test
    public void placeholderChapterIsOneFullPageMarker() {
        List<TextParagraph> ps = XhtmlScanner.scan("<html><body><p id=\"VipFlag*_#b2#_*c9\" "
                + "style=\"font-family:VipFlag*_#b2#_*c9;font-size:0px;\">&nbsp;^&nbsp;</p></body></html>");
        assertEquals(1, ps.size());
        assertMarker(ps.get(0), "VipFlag", 0);
        assertEquals("b2", ps.get(0).bookId);
        assertEquals("c9", ps.get(0).chapterId);
        // The VIP marker has no margin, yet still counts as full page at height 800.
        assertEquals(true, ps.get(0).isFullPageMarker(800));
    }

    private static void assertMarker(TextParagraph p, String flag, int marginTop) {
        assertEquals(TextParagraph.Kind.MARKER, p.kind);
        assertEquals(flag, p.flag);
        assertEquals(marginTop, p.marginTop);
    }
}
