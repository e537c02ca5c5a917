/*
 * Stores each downloaded book as an EPUB-style zip under a per-user folder and keeps its entries
 * current with TrueZIP. packBook creates the archive once: mimetype, container.xml and an Images/
 * folder entry. It then resets the book's download flags in the database and calls writeOpfAndNcx,
 * which builds content.opf and toc.ncx from the catalog rows and writes a placeholder page for
 * every chapter not yet downloaded. writeChapter, writeChapterContent and copyImage later replace
 * or add single entries, each calling packBook first. Every archive write pushes a TrueZIP
 * configuration with the STORE output option, closes it afterwards, and usually ends with
 * clearCache.
 */
package com.ixleria.android.kooreader.galaxy.catalog;

import android.text.TextUtils;

import com.ixleria.android.kooreader.galaxy.db.ReadingDbManager;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookCatalog;
import com.ixleria.klibrary.core.library.ZLibrary;
import com.litesuits.android.log.Log;
import com.selverio.base.config.StoragePaths;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.MyApp;
import com.selverio.galaxy.common.session.AppPreferences;

import de.schlichtherle.truezip.file.TConfig;
import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TFileWriter;
import de.schlichtherle.truezip.fs.FsOutputOption;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Epub文件写入工具类
 */
public class EpubExporter {

    /**
     * Suffix of the archive file, as used by getBookZipPath.
     */
    public final static String ZIP_EXTENSION = ".zip";

    /**
     * Suffix of chapter entries inside the archive; each chapter is stored as "<ChapterId>.html"
     * at the archive root.
     */
    public final static String HTML_EXTENSION = ".html";

    private static String metaInfDir = "META-INF";
    private static String imagesDir = "Images";
    private static String containerFileName = "container.xml";
    private static String contentOpfName = "content.opf";

    private static String tocNcxName = "toc.ncx";

    /**
     * Pushed into every TConfig in this class so entries written through TrueZIP are stored
     * uncompressed rather than deflated.
     */
    private final static FsOutputOption storeOutputOption = FsOutputOption.STORE;

    /**
     * Resolved once, when the class loads, from the application's internal files directory.
     */
    private final static String novelsRootPath = MyApp.instance.getApplicationContext().getFilesDir().getAbsolutePath() + "novels/";

    /**
     * Builds its path from StoragePaths.ROOT_DIR and the logged-in user's UserId, so each user
     * gets a separate folder.
     */
    public static String getNovelsDir() {
        return StoragePaths.ROOT_DIR + "novels/" + AppPreferences.getInstance(MyApp.instance).getLoginUser().UserId + "/";
    }

    /**
     * Base folder for the zips and the raw chapter files, keyed by the logged-in user's UserId;
     * all archive paths in this class go through it.
     */
    public static String getUserNovelsDir() {
        return novelsRootPath + AppPreferences.getInstance(MyApp.instance).getLoginUser().UserId + "/";
    }

    private static final String IMG_SRC_PREFIX = "<img src='";

    /**
     * For bookId "b1" this gives "<user dir>b1/b1.zip". The raw downloaded chapter files live
     * beside it, in "<user dir>b1/<ChapterId>".
     */
    public static String getBookZipPath(String bookId) {
        return getUserNovelsDir() + bookId + "/" + bookId + ZIP_EXTENSION;
    }

    // Asked through TrueZIP: committing another thread's write, TrueZIP deletes the zip and then
    // moves the new one in, and a plain file check in between takes the book for unpacked (packBook
    // would start it anew, every chapter a placeholder).
    private static boolean isBookPacked(String bookId) {
        return new TFile(getBookZipPath(bookId)).exists();
    }

    /**
     * Static synchronized, so two threads cannot both create the same zip. The lock is reentrant,
     * so the nested packBook call made by writeOpfAndNcx on this thread does not block.
     */
    public static synchronized void packBook(String bookId) throws Exception {
        // Nothing happens if the archive already exists, so callers can invoke this before every
        // write.
        if (!isBookPacked(bookId))
        {
            File f = new File(getUserNovelsDir() + bookId);
            boolean isCreated = true;
            // If java.io cannot create the folder, TrueZIP is tried as a fallback; isCreated stays
            // true when the folder already existed.
            if (!f.exists() && !f.mkdirs()) {
                isCreated = new TFile(getUserNovelsDir() + bookId).mkdirs();
                clearCache(bookId);
            }
            if (!isCreated)
                throw new Exception("创建文件失败，请检查权限~");
            // Built with a plain ZipOutputStream rather than TrueZIP, because the first entry must
            // be a stored mimetype. Any existing file at this path is overwritten.
            FileOutputStream fos = new FileOutputStream(getBookZipPath(bookId));
            ZipOutputStream zos = new ZipOutputStream(fos);
            // The order matters: mimetype must be the first entry, followed by container.xml,
            // which points readers at content.opf.
            writeMimetype(zos);
            writeContainerXml(zos);
            writeImagesDirEntry(zos);
            zos.close();


            try {
                // The fresh archive holds no chapter pages, so every chapter of the book is marked
                // not downloaded. Single quotes in bookId are doubled to keep the SQL literal
                // intact. Failures are ignored, and packing continues.
                String sql = String.format("update table_bookcatalog set IsDownLoaded=0 where bookid='%s'", bookId.replace("'", "''"));
                ReadingDbManager.getInstance().getDb().execNonQuery(sql);
            } catch (Exception e) {
            }

            // Runs after the flag reset, so every chapter is treated as not downloaded and gets a
            // placeholder page. The packBook call inside it returns at once, because the zip now
            // exists.
            writeOpfAndNcx(bookId);

        }
    }


    /**
     * 写入ePub文件必要的mimetype到压缩文件中
     *
     * @param zos
     * @throws IOException
     */
    private static void writeMimetype(ZipOutputStream zos) throws IOException {
        // The text is 20 bytes in UTF-8, which matches the size set on the entry below.
        String mimeType = "application/epub+zip";
        byte[] data = mimeType.getBytes("UTF-8");
        /***固定法则*****/
        ZipEntry entry = new ZipEntry("mimetype");
        // ZipOutputStream needs size, compressed size and CRC set before a STORED entry is
        // started; if they disagree with the bytes written, closeEntry throws.
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(20L);
        entry.setCompressedSize(20L);
        entry.setCrc(749429103);
        zos.putNextEntry(entry);
        zos.write(data);
        zos.closeEntry();
    }

    /**
     * 写入必要的xml配置文件
     *
     * @param zos
     * @throws IOException
     */
    private static void writeContainerXml(ZipOutputStream zos) throws IOException {

        // Readers locate content.opf through this file; its full-path must match the entry name
        // used by writeOpfAndNcx.
        ZipEntry entry = new ZipEntry(metaInfDir + File.separator + containerFileName);
        zos.putNextEntry(entry);
        zos.write("<?xml version=\"1.0\"?>\r\n".getBytes("UTF-8"));
        zos.write("<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">\r\n".getBytes("UTF-8"));
        zos.write("<rootfiles>\r\n".getBytes("UTF-8"));
        zos.write("<rootfile media-type=\"application/oebps-package+xml\" full-path=\"content.opf\"/>\r\n".getBytes("UTF-8"));
        zos.write("</rootfiles>\r\n".getBytes("UTF-8"));
        zos.write("</container>\r\n".getBytes("UTF-8"));
        zos.closeEntry();

    }

    /**
     * 写入Images空目录入口
     *
     * @param zos
     * @throws IOException
     */
    private static void writeImagesDirEntry(ZipOutputStream zos) throws IOException {
        // The trailing separator makes this a folder entry; copyImage later places files under it.
        ZipEntry entry = new ZipEntry(imagesDir + File.separator);
        zos.putNextEntry(entry);
        zos.closeEntry();
    }

    /**
     * 重新写入opf元数据配置文件、与ncx 文件
     *
     * @throws IOException
     */
    public static void writeOpfAndNcx(String bookId) throws Exception {

        // Makes sure the archive exists before the catalog is read, so this can be called on its
        // own.
        packBook(bookId);

        List<Table_BookCatalog> catalogs = null;
        try {
            // Catalog rows of this book, ordered by ChapterNo; that order becomes both the reading
            // spine and the table of contents.
            catalogs = ReadingDbManager.getInstance().getDb().selector(Table_BookCatalog.class)
                    .where("BookId", "=", bookId).orderBy("ChapterNo", false).findAll();
        } catch (Exception e) {
        }
        // An empty or failed query stops the rebuild, and the existing opf and ncx are left
        // untouched.
        if (null == catalogs || catalogs.isEmpty()) {
            throw new IOException("生成书籍目录出错~");
        }

        /**opf begin**/
        StringBuilder sb_opf = new StringBuilder();
        String header_opf = "<?xml version='1.0' encoding='utf-8'?>\r\n"
                + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"uuid_id\">"
                + "<metadata xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:opf=\"http://www.idpf.org/2007/opf\" xmlns:dcterms=\"http://purl.org/dc/terms/\" xmlns:calibre=\"http://calibre.kovidgoyal.net/2009/metadata\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\r\n"
                + "<dc:language>en</dc:language>\r\n"
                + "<dc:creator opf:role=\"aut\">Open Mobile Alliance</dc:creator>\r\n"
                + "<meta name=\"calibre:timestamp\" content=\"2011-11-11T15:02:14.075083+00:00\"/>\r\n"
                + "<dc:title>示例文学</dc:title>\r\n"
                + "<dc:contributor opf:role=\"bkp\">calibre (0.8.22) [http://www.novella.example]</dc:contributor>\r\n"
                + "<dc:identifier id=\"uuid_id\" opf:scheme=\"uuid\">22fb9171-78bd-4bd1-89f8-7cae3a497c7c</dc:identifier>\r\n"
                + "<dc:subject>Template</dc:subject>\r\n"
                + "</metadata>\r\n"
                + "<manifest>\r\n";
        sb_opf.append(header_opf);//注意添加ncx
        StringBuilder sb_manifest = new StringBuilder();
        StringBuilder sb_spine = new StringBuilder();
        StringBuilder sb_ncx = new StringBuilder();
        long t = System.currentTimeMillis();
        // For each chapter this adds a manifest item, a spine itemref and a navPoint, all keyed by
        // ChapterId, so the three lists stay aligned index by index.
        for (int i = 0; i < catalogs.size(); i++) {
            sb_manifest.append(String.format("<item href=\"%s.html\" id=\"%s\" media-type=\"application/xhtml+xml\"/>\r\n",
                    catalogs.get(i).ChapterId, catalogs.get(i).ChapterId));
            sb_spine.append(String.format("<itemref idref=\"%s\"/>\r\n", catalogs.get(i).ChapterId));
            // playOrder counts from 0 in catalog order, and the label text is the ChapterId rather
            // than the title.
            sb_ncx.append(String.format("<navPoint id=\"%s\" playOrder=\"%s\"><navLabel><text>%s</text></navLabel><content src=\"%s.html\"/></navPoint>\r\n",
                    catalogs.get(i).ChapterId, i + "", catalogs.get(i).ChapterId, catalogs.get(i).ChapterId));
            // Downloaded chapters keep their existing page. For a chapter with IsVip 1 and IsBuy
            // 0, for example, the placeholder carries the VIP marker.
            if (!catalogs.get(i).IsDownLoaded)//未下载的章节写入缺省内容
            {
                writeDefaultChapter(catalogs.get(i));
            }
        }
        Log.i("构建所有章节耗时：" + (System.currentTimeMillis() - t));

        // The ncx is declared as a manifest item with id "ncx", which the spine's toc attribute
        // refers to.
        String footer_opf = "<item href=\"" + tocNcxName + "\" media-type=\"application/x-dtbncx+xml\" id=\"ncx\"/>\r\n"
                + "</manifest>\r\n"
                + "<spine toc=\"ncx\">\r\n" + sb_spine.toString() + "</spine>\r\n"
                + "<guide/>\r\n"
                + "</package>\r\n";

        sb_opf.append(sb_manifest.toString());
        sb_opf.append(footer_opf);
        /**opf end**/


        /**ncx begin**/
        StringBuilder sb_ncx_header = new StringBuilder();
        String header_ncx = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
                + "<!DOCTYPE ncx PUBLIC \"-//NISO//DTD ncx 2005-1//EN\" \"http://www.daisy.org/z3986/2005/ncx-2005-1.dtd\">\r\n"
                + "<ncx version=\"2005-1\" xml:lang=\"en-US\" xmlns=\"http://www.daisy.org/z3986/2005/ncx/\">\r\n"
                + "<head>\r\n"
                + "<meta name=\"dtb:uid\" content=\"51037e82-03ff-11dd-9fbb-0018f369440e\"/>\r\n"
                + "<meta name=\"dtb:depth\" content=\"1\"/>\r\n"
                + "<meta name=\"dtb:totalPageCount\" content=\"0\"/>\r\n"
                + "<meta name=\"dtb:maxPageNumber\" content=\"0\"/>\r\n"
                + "</head>\r\n"
                + "<docTitle><text></text></docTitle>\r\n"
                + "<docAuthor><text></text></docAuthor>\r\n"
                + "<navMap>\r\n";

        String footer_ncx = "</navMap>\r\n"
                + "</ncx>\r\n";

        sb_ncx_header.append(header_ncx);
        sb_ncx_header.append(sb_ncx.toString());
        sb_ncx_header.append(footer_ncx);
        /**ncx end**/


        /**写入**/
        TConfig config = TConfig.push();
        // STORE keeps the opf and ncx entries uncompressed, like every other entry written here.
        config.setOutputPreferences(config.getOutputPreferences().set(storeOutputOption));


        // An existing entry is removed first, so the writer replaces it completely rather than
        // leaving old content.
        TFile opfTFile = new TFile(getBookZipPath(bookId), "/" + contentOpfName);
        if (opfTFile.exists()) {
            opfTFile.rm();
        }
        Writer writer = new TFileWriter(opfTFile);
        writer.write(sb_opf.toString());
        writer.close();

        // Same replace-then-write step for the table of contents.
        TFile ncTFile = new TFile(getBookZipPath(bookId), "/" + tocNcxName);
        if (ncTFile.exists()) {
            ncTFile.rm();
        }
        writer = new TFileWriter(ncTFile);
        writer.write(sb_ncx_header.toString());
        writer.close();

        config.close();

        // Runs after config.close so the marker write happens under its own configuration.
        clearCache(bookId);
    }

    /**
     * 写入缺省的章节内容(用于显示过渡页，可能为付费章节，或下载失败或未找到)
     *
     * @throws Exception
     */
    private static void writeDefaultChapter(Table_BookCatalog catalog) throws Exception {
        LogUtils.error("----------ToEPub----------245行--------- //章节过渡页,createDefaultHtmlContent");
        TConfig config = TConfig.push();

        config.setOutputPreferences(config.getOutputPreferences().set(storeOutputOption));

        // The chapter body is only an empty-looking zero-size paragraph whose id encodes book,
        // chapter and paid state; applyFontFamily copies that id into the font-family style.
        String chapterString = getHtmlHeader();
        // Paid means marked VIP and not bought. Every other chapter, including one that failed to
        // download, gets the free marker.
        boolean isFee = catalog.IsVip == 1 && catalog.IsBuy == 0;
        if (isFee)
            chapterString = chapterString + applyFontFamily("<p id=\"" + TagCodec.encodeVip(catalog.BookId, catalog.ChapterId)
                    + "\" style=\"font-size:0px;\">&nbsp;^&nbsp;</p>\r\n");
        else
            chapterString = chapterString + applyFontFamily("<p id=\"" + TagCodec.encodeFree(catalog.BookId, catalog.ChapterId)
                    + "\" style=\"font-size:0px;\">&nbsp;^&nbsp;</p>\r\n");

        chapterString = chapterString + "</body></html>";

        // Written without removing an existing entry first; the only caller uses it for chapters
        // whose page is not yet downloaded.
        TFile tf = new TFile(getBookZipPath(catalog.BookId), "/" + catalog.ChapterId + HTML_EXTENSION);
        Writer writer = new TFileWriter(tf);
        writer.write(chapterString);
        writer.close();

        config.close();
    }

    /**
     * 写入缺省的章节新内容
     *
     * @throws Exception
     */
    public static void writeChapter(Table_BookCatalog catalog) throws Exception {
        // Unlike writeDefaultChapter, this is public and creates the archive if it is missing.
        packBook(catalog.BookId);


        TConfig config = TConfig.push();
        config.setOutputPreferences(config.getOutputPreferences().set(storeOutputOption));

        // The old page for this chapter is removed before the placeholder is written.
        TFile tf = new TFile(getBookZipPath(catalog.BookId), "/" + catalog.ChapterId + HTML_EXTENSION);
        if (tf.exists()) {
            tf.rm();
        }

        // The page carries an error marker paragraph in place of content.
        String endStr = applyFontFamily("<p id=\"" + TagCodec.encodeErrorOutlaw(catalog.BookId, catalog.ChapterId) + "\" style=\"font-size:0px;\">&nbsp;^&nbsp;</p>\r\n");
        // A chapter with no following catalog row gets an extra end marker, pushed down by one
        // screen height in pixels.
        boolean isLast = (BookDbHelper.findNextCatalog(catalog) == null);
        LogUtils.error("----------ToEPub---------291行---------- //章节过渡页,需要判断是否是最后一章");

        if (isLast) {
            endStr += applyFontFamily(String.format("<p id=\"" + TagCodec.encodeLast(catalog.BookId, catalog.ChapterId) + "\" style=\"margin-top:%spx;font-size:0px;\">&nbsp;.&nbsp;</p>\r\n",
                    ZLibrary.Instance().getScreenHeight() + ""));

        }

        String chapterString = getHtmlHeader();
        chapterString = chapterString + endStr;
        chapterString += "</body></html>";

        tf = new TFile(getBookZipPath(catalog.BookId), "/" + catalog.ChapterId + HTML_EXTENSION);
        Writer writer = new TFileWriter(tf);
        writer.write(chapterString);
        writer.close();

        config.close();

        clearCache(catalog.BookId);

        clearCache(catalog.BookId);
    }


    //写入该章节的正文内容
    //正文里用的是p和h2标题，并且需要处理图片路径
    public static void writeChapterContent(Table_BookCatalog catalog, boolean shouldClearCache) throws Exception {
        packBook(catalog.BookId);

        // Raw chapter text downloaded earlier, stored beside the zip under the chapter id; without
        // it the method throws before touching the archive.
        String path = getUserNovelsDir() + catalog.BookId + "/" + catalog.ChapterId;
        File file = new File(path);
        if (!file.exists()) {
            throw new Exception("章节文件不存在~");
        }
        TConfig config = TConfig.push();
        config.setOutputPreferences(config.getOutputPreferences().set(storeOutputOption));

        // Any existing page, placeholder or older content, is removed before the new one is
        // written.
        TFile tf = new TFile(getBookZipPath(catalog.BookId), "/" + catalog.ChapterId + HTML_EXTENSION);
        if (tf.exists()) {
            tf.rm();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(getHtmlHeader());
        // Cap on the cover spacer: 170 times the DPI value. With a DPI of 2 the cap is 340, so a
        // CoverHeight of "500" yields 340.
        float coverHeight = ((1700.0f / 10.0f) * ZLibrary.Instance().getDPI());
        float realHeight = 0;
        // With no cover, or a CoverHeight that does not parse as a float, the spacer height stays
        // 0.
        if (!catalog.ChapterCover.isEmpty()) {
            try {
                realHeight = Math.min(coverHeight, Float.parseFloat(catalog.CoverHeight));
            } catch (Exception e) {
            }
        }


        float row = realHeight + ((0.0f) * ZLibrary.Instance().getDPI());
        // An invisible paragraph whose top margin reserves room for the chapter cover; its id
        // encodes book and chapter.
        String header = applyFontFamily(String.format("<p id=\"" + TagCodec.encodeHeaderCover(catalog.BookId, catalog.ChapterId) + "\" style=\"margin-top:%spx;font-size:0px;\">&nbsp; .&nbsp;</p>\r\n",
                row + ""));
        sb.append(header);

        // The title is HTML-escaped because it comes from the catalog row, not from the prepared
        // chapter file.
        String title = "<h2>" + TextUtils.htmlEncode(catalog.Title) + "</h2>\r\n";
        sb.append(title);

        // Marker after the title; its encoded value is written straight into font-family rather
        // than through applyFontFamily.
        String bottomP = "<p style=\"font-family:" + TagCodec.encodeHeaderTitleBottom(catalog.BookId, catalog.ChapterId) + ";font-size:0px;\">.</p>\r\n";
        sb.append(bottomP);


        FileReader fr = new FileReader(path);
        BufferedReader br = new BufferedReader(fr);
        String line = "";
        try {
            while ((line = br.readLine()) != null) {
                // Only the first img tag in a line is rewritten, to point inside the archive.
                if (line.contains(IMG_SRC_PREFIX))//处理图片
                {
                    line = rewriteImageTags(catalog.BookId, catalog.ChapterId, line);
                }

                // Only the first id of the form <p id="..."> in a line is handled. For <p
                // id="12">text</p>, "12" becomes encodeTriple(bookId, chapterId, "12"), and the id
                // is then copied into a font-family style.
                if (line.contains("<p id=\"")) {
                    LogUtils.error("----------ToEPub---t_Compare------365行---------- //章节过渡页,t_Compare");
                    int start = line.indexOf("<p id=\"") + "<p id=\"".length();
                    int end = line.indexOf("\"", start);
                    String s = line.substring(start, end);
                    s = TagCodec.encodeTriple(catalog.BookId, catalog.ChapterId, s);
                    sb.append(applyFontFamily(line.substring(0, start) + s + line.substring(end)) + "\r\n");
                } else {
                    sb.append(line + "\r\n");
                }
            }
        } catch (Exception e) {
            // The configuration is popped before rethrowing, so a read failure does not leave it
            // pushed; the reader is closed in finally.
            config.close();
            throw e;
        } finally {
            br.close();
        }


        //添加结尾(如果是最后一章)
        boolean isLast = (BookDbHelper.findNextCatalog(catalog) == null);
        // Same end-of-book marker as in writeChapter, one screen height below the text.
        if (isLast) {
            sb.append(applyFontFamily(String.format("<p id=\"" + TagCodec.encodeLast(catalog.BookId, catalog.ChapterId) + "\" style=\"margin-top:%spx;font-size:0px;\">&nbsp;.&nbsp;</p>\r\n",
                    ZLibrary.Instance().getScreenHeight() + "")));
        }


        String chapterString = sb.append("</body></html>").toString();

        tf = new TFile(getBookZipPath(catalog.BookId), "/" + catalog.ChapterId + HTML_EXTENSION);
        Writer writer = new TFileWriter(tf);
        writer.write(chapterString);
        writer.close();


        config.close();//提交用，压缩资源


        // Callers writing many chapters in a row can pass false and skip the two marker writes.
        if (shouldClearCache) {
            clearCache(catalog.BookId);
            clearCache(catalog.BookId);
        }
    }

    /**
     * An empty string means the header has not been built yet.
     */
    private static String htmlHeaderCache = "";

    /**
     * Shared opening of every chapter page up to <body>; callers append paragraphs and then close
     * with </body></html>.
     */
    private static String getHtmlHeader() {
        if (!htmlHeaderCache.isEmpty()) {
            return htmlHeaderCache;
        }
        htmlHeaderCache = "<?xml version='1.0' encoding='utf-8'?>\r\n"
                + "<html xmlns=\"http://www.w3.org/1999/xhtml\">\r\n"
                + "<head>\r\n"
                + "<title></title>\r\n"
                + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\r\n"
                + "</head>\r\n"
                + "<body>\r\n";
        return htmlHeaderCache;
    }

    //查询该书籍压缩包内是否有该章节
    public static boolean isChapterCached(String bookId, String chapterId) throws Exception
    {
        // With no archive, the chapter cannot be present; TrueZIP is not consulted for the entry.
        if (!isBookPacked(bookId)) {
            return false;
        }
        TConfig config = TConfig.push();
        config.setOutputPreferences(config.getOutputPreferences().set(storeOutputOption));
        // True only if an entry "<ChapterId>.html" exists, whether it holds real text or a
        // placeholder.
        boolean ret = new TFile(getBookZipPath(bookId), "/" + chapterId + HTML_EXTENSION).exists();
        config.close();

        // Even this read-only check ends with a marker write into the archive.
        clearCache(bookId);

        return ret;
    }

    //提交缓存
    private static void clearCache(String bookId) throws Exception {
        //提交用，压缩资源
        long t = System.currentTimeMillis();
        // Writes a fixed text into a NOVELLA.txt entry under a STORE configuration. Any exception
        // is swallowed so callers carry on, and only the elapsed time is logged.
        try {
            TConfig config = TConfig.push();
            config.setOutputPreferences(config.getOutputPreferences().set(storeOutputOption));
            TFile tf = new TFile(getBookZipPath(bookId), "/NOVELLA.txt");
            final TFileWriter writer = new TFileWriter(tf);
            writer.write("NOVELLA");
            writer.close();
            config.close();
        } catch (Exception e) {
        }

        Log.i("清除缓存耗时：" + (System.currentTimeMillis() - t));
    }

    //以第一个双引号内的属性值作为font-family写入style
    private static String applyFontFamily(String p) {
        // Finds the first two double quotes in the string. The input must contain at least two,
        // otherwise findEndIdx stays -1 and substring throws.
        char[] thisLineArray = p.toCharArray();
        int findStartIdx = -1;
        int findEndIdx = -1;
        for (int i = 0; i < thisLineArray.length; i++) {
            if ((thisLineArray[i] == '"')) {
                if (findStartIdx != -1) {
                    findEndIdx = i;
                    break;
                } else {
                    findStartIdx = i;
                }
            }
        }
        // Skips the opening quote. For <p id="X" style="font-size:0px;"> the value taken is X,
        // giving style="font-family:X;font-size:0px;".
        findStartIdx++;
        String fontFamilyValue = p.substring(findStartIdx, findEndIdx);

        if (p.contains("style=\"")) {
            // If a style attribute exists, font-family is put at the front of the first one. Otherwise a
            // style attribute is added right after the matching id attribute.
            int styleIdx = p.indexOf("style=\"");
            return p.substring(0, styleIdx) + String.format("style=\"font-family:%s;", fontFamilyValue) + p.substring(styleIdx + "style=\"".length());
        } else {
            // Without a style attribute, id="X" is replaced by id="X" style="font-family:X;",
            // which relies on the first quoted value being the id.
            String findValue = String.format("id=\"%s\"", fontFamilyValue);
            String realValue = String.format(findValue + " style=\"font-family:%s;\"", fontFamilyValue);
            return p.replace(findValue, realValue);
        }

    }

    /**
     * 将图片地址替换为压缩包内Images目录下的路径，并记录该图片
     *
     * @param bookId
     * @param chapterId
     * @param str
     * @return
     */
    private static String rewriteImageTags(String bookId, String chapterId, String str) {

        try {

            // Position just after <img src='; the URL runs to the next single quote.
            int index0 = str.indexOf(IMG_SRC_PREFIX) + IMG_SRC_PREFIX.length();
            // If no closing quote follows, indexOf gives -1, substring throws, and the catch
            // returns the line unchanged.
            String sub = str.substring(index0, str.indexOf("'", index0));
            String nameString = Md5Util.md5Hex(sub);
            // The image is named by the MD5 hex of its URL, so the same URL always maps to the
            // same Images/ entry. replace rewrites every occurrence of the URL in the line.
            String newStr = str.replace(sub, imagesDir + "/" + nameString);

            // Records the original URL and the archive name, so the image can later be fetched and
            // placed with copyImage.
            BookDbHelper.saveBookImage(bookId, chapterId, sub, nameString);
            return newStr;
        } catch (Exception e) {
            // Any failure, including one while saving the record, leaves the line with its
            // original URL.
            return str;
        }
    }

    /***
     * 将图片复制到书籍压缩包的Images目录
     * ***/
    public static void copyImage(String bookId, String path, String imgName) {
        try {
            // The copy is also stored uncompressed, under Images/imgName inside the zip.
            TConfig config = TConfig.push();
            config.setOutputPreferences(config.getOutputPreferences().set(storeOutputOption));

            /***复制图片**/
            new TFile(path).cp(new TFile(getBookZipPath(bookId) + "/" + imagesDir + "/" + imgName));


            /***操作提交**/
            TFile tf = new TFile(getBookZipPath(bookId), "/NOVELLA.txt");
            // The marker is written here and again by clearCache below.
            TFileWriter writer = new TFileWriter(tf);
            writer.write("NOVELLA");
            writer.close();

            config.close();

            clearCache(bookId);
        } catch (Exception e) {
            // Failures are only logged; the caller gets no signal that the image is missing from
            // the archive.
            Log.i(e.getMessage());
        }
    }


}
