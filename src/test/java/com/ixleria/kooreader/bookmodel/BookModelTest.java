/*
 * Writes a small EPUB-style zip into a temporary folder named 42, loads it with BookModel.load,
 * and checks the results. These are the chapter order, the book id, the TOC entries, the paragraph
 * kinds and text, the pid taken from a paragraph id, the image path and a marker flag.
 */
package com.ixleria.kooreader.bookmodel;

import static org.junit.Assert.assertEquals;

import com.ixleria.klibrary.text.model.TextParagraph;
import com.ixleria.klibrary.text.model.ZLTextModel;
import com.ixleria.kooreader.book.Book;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The book zip in EpubExporter's layout opens into chapters in spine order, with its TOC. */
public class BookModelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Adds one UTF-8 entry and closes it before the next putNextEntry.
     */
    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
        zip.closeEntry();
    }

    @Test
    public void spineChaptersTocAndImagesAreRead() throws Exception {
        File zipFile = new File(folder.newFolder("42"), "42.zip");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile));
        put(zip, "mimetype", "application/epub+zip");
        put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?>\r\n<container><rootfiles>\r\n"
                + "<rootfile media-type=\"application/oebps-package+xml\" full-path=\"content.opf\"/>\r\n</rootfiles></container>");
        // The manifest lists c2 before c1 while the spine lists c1 first. Since chapter 0 must be
        // c1, the chapter order follows the spine.
        put(zip, "content.opf", "<package><manifest>\r\n"
                + "<item href=\"c2.html\" id=\"c2\" media-type=\"application/xhtml+xml\"/>\r\n"
                + "<item href=\"c1.html\" id=\"c1\" media-type=\"application/xhtml+xml\"/>\r\n"
                + "<item href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\" id=\"ncx\"/>\r\n</manifest>\r\n"
                + "<spine toc=\"ncx\">\r\n<itemref idref=\"c1\"/>\r\n<itemref idref=\"c2\"/>\r\n</spine></package>");
        put(zip, "toc.ncx", "<ncx><navMap>\r\n"
                + "<navPoint id=\"c1\" playOrder=\"1\"><navLabel><text>c1</text></navLabel><content src=\"c1.html\"/></navPoint>\r\n"
                + "<navPoint id=\"c2\" playOrder=\"2\"><navLabel><text>c2</text></navLabel><content src=\"c2.html\"/></navPoint>\r\n"
                + "</navMap></ncx>");
        // The paragraph with id 42*_#c1#_*9 must load with pid "9", and its &amp; must come out as
        // a plain ampersand.
        put(zip, "c1.html", "<html><body>\r\n<h2>One</h2>\r\n<p id=\"42*_#c1#_*9\">text &amp; more</p>\r\n"
                + "<p><img src='Images/f00'></p>\r\n</body></html>");
        // c2 holds a single zero-size paragraph whose id starts with FreeFlag. It must load, right
        // after c2's start paragraph, as a paragraph with that flag.
        put(zip, "c2.html", "<html><body><p id=\"FreeFlag*_#42#_*c2\" style=\"font-size:0px;\">&nbsp;^&nbsp;</p></body></html>");
        zip.close();

        BookModel book = BookModel.load(new Book(zipFile.getPath()));
        ZLTextModel text = book.TextModel;
        assertEquals(2, text.getChapterCount());
        assertEquals("c1", text.getChapterId(0));
        assertEquals("42", book.Book.getBookId());
        assertEquals(2, book.TOCTree.subtrees().size());
        for (int c = 0; c < 2; c++) {
            TOCTree entry = book.TOCTree.subtrees().get(c);
            assertEquals(text.getChapterId(c), entry.getText());
            // Each TOC entry points one paragraph past its chapter's start, which is a
            // CHAPTER_START paragraph as paragraph 0 shows.
            assertEquals(text.getChapterStart(c) + 1, entry.getReference().ParagraphIndex);
        }
        assertEquals(TextParagraph.Kind.CHAPTER_START, text.getParagraph(0).kind);
        assertEquals("One", text.getParagraph(1).text);
        assertEquals("text & more", text.getParagraph(2).text);
        assertEquals("9", text.getParagraph(2).pid);
        // The image paragraph keeps the src from the HTML as its text, and imagePath joins it to
        // the zip path with a colon.
        assertEquals(zipFile.getPath() + ":Images/f00", book.imagePath(text.getParagraph(3).text));
        assertEquals("FreeFlag", text.getParagraph(text.getChapterStart(1) + 1).flag);
    }
}
