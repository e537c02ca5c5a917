/*
 * Reads a book's EPUB zip into a paragraph text model plus a flat table of contents. load first
 * unmounts any TrueZIP view of the file, then finds the OPF path through container.xml (falling
 * back to content.opf) and maps manifest ids to hrefs. It reads chapter labels from the NCX, then
 * walks the spine in order, scanning each XHTML file into paragraphs and adding one chapter and
 * one TOC entry per resolvable itemref. The OPF's directory is kept so imagePath can later turn
 * image sources into zip paths; resolve, tags and entry are the shared regex and zip helpers.
 */
package com.ixleria.kooreader.bookmodel;

import com.ixleria.klibrary.text.model.BookTextModel;
import com.ixleria.klibrary.text.model.TextParagraph;
import com.ixleria.klibrary.text.model.XhtmlScanner;
import com.ixleria.klibrary.text.model.ZLTextModel;
import com.ixleria.kooreader.book.Book;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TVFS;

/**
 * An opened book: its paragraphs and table of contents, read from the EPUB zip the app writes
 * (container.xml, content.opf spine, toc.ncx labels, one XHTML file per chapter).
 */
public final class BookModel {
    /**
     * Group 1 is the tag name (letters and colons only, so closing tags like "</item>" never
     * match) and group 2 is everything up to '>', including a trailing '/' of self-closing tags.
     */
    private static final Pattern TAG = Pattern.compile("<([A-Za-z:]+)\\b([^>]*)>");
    /**
     * Only quoted values match: group 2 holds a double-quoted value, group 3 a single-quoted one,
     * and unquoted attributes are skipped.
     */
    private static final Pattern ATTR = Pattern.compile("([A-Za-z:_-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");

    public final Book Book;
    public final TOCTree TOCTree = new TOCTree();
    public final ZLTextModel TextModel;
    /** Directory of content.opf inside the zip ("" or ending with '/'). */
    private final String baseDir;

    private BookModel(Book book, ZLTextModel model, String baseDir) {
        this.Book = book;
        TextModel = model;
        this.baseDir = baseDir;
    }

    /** Path of an image paragraph's file, as a ZLFile path into the zip. */
    public String imagePath(String src) {
        // Example: Book.Path "/b.epub", baseDir "OEBPS/" and src "img/a.png" give
        // "/b.epub:OEBPS/img/a.png".
        return Book.Path + ":" + resolve(baseDir, src);
    }

    public static BookModel load(Book book) throws IOException {
        try {
            // TrueZIP keeps written entries in the JVM until the archive is unmounted
            TVFS.umount(new TFile(book.Path));
        } catch (Throwable e) {
            // nothing mounted, or TrueZIP absent: the zip on disk is current
        }
        // Opened only after the unmount above, so entries written through TrueZIP are in the file
        // this reads.
        final ZipFile zip = new ZipFile(book.Path);
        try {
            String opfPath = "content.opf";
            // container.xml is optional; the first rootfile carrying full-path wins.
            final String container = entry(zip, "META-INF/container.xml");
            if (container != null) {
                for (Map<String, String> a : tags(container, "rootfile")) {
                    if (a.containsKey("full-path")) {
                        opfPath = a.get("full-path");
                        break;
                    }
                }
            }
            final String opf = entry(zip, opfPath);
            if (opf == null) {
                throw new IOException("no " + opfPath + " in " + book.Path);
            }
            // "OEBPS/content.opf" gives "OEBPS/", and a root-level "content.opf" gives "", so
            // every href from the OPF is resolved against this prefix.
            final String base = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";
            final Map<String, String> hrefs = new HashMap<>();
            String ncxHref = null;
            // A later item with the same id overwrites the earlier href, and the last item typed
            // as NCX is the one used.
            for (Map<String, String> a : tags(opf, "item")) {
                hrefs.put(a.get("id"), a.get("href"));
                if ("application/x-dtbncx+xml".equals(a.get("media-type"))) {
                    ncxHref = a.get("href");
                }
            }
            final Map<String, String> labels = new HashMap<>();
            final String ncx = ncxHref != null ? entry(zip, resolve(base, ncxHref)) : null;
            if (ncx != null) {
                // For each navPoint this takes the first text label and the content src with any
                // "#fragment" cut off; labels are keyed by that src as written, which is compared
                // unresolved with the OPF hrefs below.
                final Matcher m = Pattern.compile("<navPoint\\b.*?<text>(.*?)</text>.*?<content\\s+src=\"([^\"#]*)",
                        Pattern.DOTALL).matcher(ncx);
                while (m.find()) {
                    labels.put(m.group(2), XhtmlScanner.decodeEntities(m.group(1).trim()));
                }
            }
            final BookTextModel model = new BookTextModel();
            final BookModel result = new BookModel(book, model, base);
            // Spine order decides chapter order; an itemref whose idref is not in the manifest
            // adds nothing, while a manifest entry missing from the zip still adds an empty
            // chapter.
            for (Map<String, String> a : tags(opf, "itemref")) {
                final String href = hrefs.get(a.get("idref"));
                if (href == null) {
                    continue;
                }
                final String html = entry(zip, resolve(base, href));
                final List<TextParagraph> paragraphs = html != null
                        ? XhtmlScanner.scan(html) : new ArrayList<TextParagraph>();
                // Without an NCX label the chapter is labelled with its idref.
                final String label = labels.containsKey(href) ? labels.get(href) : a.get("idref");
                // start is the paragraph count before this chapter is added; the TOC entry points
                // one past it, e.g. 0 then 1 for the first chapter, or 12 then 13 when earlier
                // chapters hold 12 paragraphs.
                final int start = model.getParagraphsNumber();
                model.addChapter(a.get("idref"), paragraphs);
                result.TOCTree.add(label, start + 1);
            }
            return result;
        } finally {
            // Closed in finally so a failed read or the missing-OPF exception does not leave the
            // zip open.
            zip.close();
        }
    }

    /**
     * A leading '/' means a path from the zip root: "/img/a.png" becomes "img/a.png", while
     * "ch1.xhtml" under base "OEBPS/" becomes "OEBPS/ch1.xhtml".
     */
    static String resolve(String base, String href) {
        return href.startsWith("/") ? href.substring(1) : base + href;
    }

    /**
     * Tag names compare case-insensitively; the result has one attribute map per matching tag in
     * document order, and a repeated attribute keeps its last value.
     */
    private static List<Map<String, String>> tags(String xml, String name) {
        final List<Map<String, String>> list = new ArrayList<>();
        final Matcher m = TAG.matcher(xml);
        while (m.find()) {
            if (m.group(1).equalsIgnoreCase(name)) {
                final Map<String, String> attrs = new HashMap<>();
                final Matcher am = ATTR.matcher(m.group(2));
                while (am.find()) {
                    attrs.put(am.group(1), am.group(2) != null ? am.group(2) : am.group(3));
                }
                list.add(attrs);
            }
        }
        return list;
    }

    /**
     * Returns null when the entry is absent; otherwise the whole entry is read into memory and
     * decoded as UTF-8.
     */
    private static String entry(ZipFile zip, String name) throws IOException {
        final ZipEntry e = zip.getEntry(name);
        if (e == null) {
            return null;
        }
        final InputStream in = zip.getInputStream(e);
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
