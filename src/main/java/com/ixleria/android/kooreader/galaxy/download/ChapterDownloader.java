/*
 * Fetches book chapters from the server and packs them into the locally built EPUB, marking each
 * catalog row downloaded. downloadBook fetches up to ten earlier chapters, the next one and the
 * clicked one. downloadWholeBook fetches every undownloaded free or bought chapter on its own
 * thread and reports progress as BookDownloadEvent posts. startPreload queues a task on a static
 * single-thread executor that fetches the chapter after the one being read. All paths meet in
 * downloadChapter, which picks the VIP or free endpoint, reshapes the returned HTML, writes it
 * through EpubExporter, then starts image downloads and reports through DownloadCallback.
 */
package com.ixleria.android.kooreader.galaxy.download;

import android.content.Context;

import com.ixleria.android.kooreader.KooReader;
import com.ixleria.android.kooreader.galaxy.api.GalaxyApi;
import com.ixleria.android.kooreader.galaxy.catalog.BookDbHelper;
import com.ixleria.android.kooreader.galaxy.catalog.CatalogSync;
import com.ixleria.android.kooreader.galaxy.catalog.EpubExporter;
import com.ixleria.android.kooreader.galaxy.db.ReadingDbManager;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookCatalog;
import com.ixleria.android.kooreader.galaxy.json.ChapterContentJson;
import com.ixleria.kooreader.bookmodel.TOCTree;
import com.ixleria.kooreader.kooreader.KooReaderApp;
import com.ixleria.kooreader.kooreader.options.ReadingOptions;
import com.litesuits.android.log.Log;
import com.selverio.galaxy.common.FileUtils;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.event.book.BookDownloadEvent;
import com.selverio.galaxy.http.common.ApiSubscriber;

import org.greenrobot.eventbus.EventBus;
import org.xutils.db.sqlite.WhereBuilder;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChapterDownloader {

    /**
     * Time the current stage of downloadChapter began; each timing log line prints the
     * milliseconds since it and then resets it.
     */
    long startTime;

    /**
     * Start of a downloadWholeBook run, used to log the total time once the final chapter reports
     * success.
     */
    long batchStartTime;

    /**
     * Position in downloadWholeBook's chapter list; its success callback reads it to report how
     * many chapters are done.
     */
    int currentIndex = 0;

    private ChapterDownloader() {
    }

    /**
     * Returns a new object on each call, so the three fields above belong to that caller's
     * instance, while the executor is static and shared.
     */
    public static ChapterDownloader getInstance() {
        return new ChapterDownloader();
    }

    /**
     * Both branches pass isLast true to downloadChapter; the flag only decides whether the work
     * runs on the caller's thread or on a new CatalogDownloadThread.
     */
    private void downloadCatalog(Table_BookCatalog catalog, boolean isLast, DownloadCallback callback) {
        if (isLast) {
            downloadChapter(catalog, true, callback);
        } else {
            new CatalogDownloadThread(catalog, callback).start();
        }
    }

    private class CatalogDownloadThread extends Thread {
        private Table_BookCatalog catalog;
        private DownloadCallback callback;

        public CatalogDownloadThread(Table_BookCatalog catalog, DownloadCallback callback) {
            this.catalog = catalog;
            this.callback = callback;
        }

        @Override
        public void run() {
            downloadChapter(catalog, true, callback);
        }
    }

    /**
     * Earlier chapters and the next one are requested first, with isLast false and no callback, so
     * only the clicked chapter's outcome reaches the caller and only it is passed isLast true.
     */
    public void downloadBook(Table_BookCatalog clickCatalog, DownloadCallback callback) {
        try {
            List<Table_BookCatalog> previousCatalogs = BookDbHelper.listPreviousCatalogs(clickCatalog);
            if (previousCatalogs != null && previousCatalogs.size() > 0) {
                // Only the first ten entries of the list are looked at, and downloaded ones among
                // them are skipped rather than replaced, so at most ten earlier chapters are
                // requested.
                for (int i = 0; i < previousCatalogs.size() && i < 10; i++) {
                    // 排除已经下载的
                    if (!previousCatalogs.get(i).IsDownLoaded) {
                        downloadChapter(previousCatalogs.get(i), false, null);
                    }
                }
            }
            Table_BookCatalog nextCatalog = BookDbHelper.findNextCatalog(clickCatalog);
            if (nextCatalog != null && !nextCatalog.IsDownLoaded) {
                downloadChapter(nextCatalog, false, null);
            }
            // 下载点击章节
            downloadChapter(clickCatalog, true, callback);
        } catch (Exception e) {
            // An exception from the lookups or request setup skips the remaining steps and reports
            // its message.
            callback.onError(e.getMessage());
        }
    }

    private static ExecutorService executor = null;

    /**
     * The single-thread executor is created on first use, so queued preload tasks run one at a
     * time in submission order.
     */
    private void submitTask(Runnable task) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(task);
    }

    public void startPreload() {
        submitTask(new PreloadThread());
    }

    /**
     * Submitted as a Runnable to the executor, so run executes on the executor's worker; it
     * preloads only the chapter directly after the one in the reader's current TOC entry.
     */
    private class PreloadThread extends Thread {
        boolean finished = false;

        public PreloadThread() {
        }

        @Override
        public void run() {
            try {
                KooReaderApp app = KooReaderApp.Instance();
                TOCTree curToc = app.getCurrentTOCElement();
                if (curToc != null) {
                    // The catalog row is found by the current book's id and the TOC entry's title
                    // text; nothing is preloaded unless that chapter itself is already downloaded.
                    Table_BookCatalog catalog = BookDbHelper.findCatalog(KooReader.currentBookInfo.BookId, curToc.getText());
                    if (catalog.IsDownLoaded) {
                        Table_BookCatalog nextCatalog = BookDbHelper.findNextCatalog(catalog);
                        // VIP 章节且未购买时不预下载
                        if (nextCatalog != null && UiUtils.isMale(nextCatalog.IsVip) && !UiUtils.isMale(nextCatalog.IsBuy)) {
                            return;
                        }
                        finished = false;
                        if (nextCatalog != null && !nextCatalog.IsDownLoaded) {
                            // CatalogSync.requestComedyNums is called for the next chapter before
                            // its download is started.
                            CatalogSync.requestComedyNums(nextCatalog.BookId, nextCatalog.ChapterId);
                            // Passing isLast true makes downloadCatalog run downloadChapter on
                            // this worker thread instead of spawning another thread.
                            ChapterDownloader.getInstance().downloadCatalog(nextCatalog, true, new DownloadCallback() {
                                @Override
                                public void onSuccess() {
                                    finished = true;
                                }

                                @Override
                                public void onError(String msg) {
                                }
                            });

                        }
                        // The option is set to true only when the callback has already set
                        // finished.
                        if (finished) {
                            new ReadingOptions().IsDownLoadPreAndNextChapter.setValue(true);
                        }
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * The network is skipped only when the row is flagged downloaded and EpubExporter also reports
     * the chapter cached; if either is missing the chapter is fetched again. isLast is passed on
     * to EpubExporter.writeChapterContent, and callback may be null, which every report checks.
     */
    private void downloadChapter(final Table_BookCatalog catalog, final boolean isLast, final DownloadCallback callback) {
        try {
            startTime = System.currentTimeMillis();
            // 如果已经下载了章节，并且章节内容已经写入epub
            if (catalog.IsDownLoaded && EpubExporter.isChapterCached(catalog.BookId, catalog.ChapterId)) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                Log.i("下载章节名称：" + catalog.Title);
                String bookId = catalog.BookId;
                String chapterId = catalog.ChapterId;
                ApiSubscriber loadChapterSub = new ApiSubscriber() {
                    @Override
                    public void onErrorCode(int code, String msg) {
                        // Codes 11 and 12 go straight to onError; code 15 instead writes the
                        // chapter from the catalog row with EpubExporter.writeChapter and marks it
                        // downloaded, reporting success, or the server message if that write
                        // throws; any other code is an error.
                        if (code == 12 || code == 11) {
                            if (callback != null) {
                                callback.onError(msg);
                            }
                        } else if (code == 15) {
                            try {
                                EpubExporter.writeChapter(catalog);
                                BookDbHelper.setCatalogDownloaded(catalog.BookId, catalog.ChapterId, true);
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } catch (Exception e1) {
                                if (callback != null) {
                                    callback.onError(msg);
                                }
                            }
                        } else if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onNext(Object response) {
                        // Responses are cast to ChapterContentJson before processing.
                        onChapterContent((ChapterContentJson) response);
                    }

                    @Override
                    public void showError(String msg) {

                    }

                    public void onChapterContent(ChapterContentJson result) {
                        // A null body is reported as a server error without touching files or the
                        // database.
                        if (result == null) {
                            if (callback != null) {
                                callback.onError("服务器返回错误~");
                            }
                        } else {
                            try {
                                Log.i("后台下载耗时：" + (System.currentTimeMillis() - startTime));
                                startTime = System.currentTimeMillis();
                                // Each paragraph end gets a CR LF after it, each U+2002 en space
                                // becomes two &nbsp; entities and every <br> is dropped; for
                                // example <p>a</p><p>b<br></p> becomes <p>a</p>, CR LF, <p>b</p>,
                                // CR LF.
                                result.Content = result.Content.replaceAll("</p>", "</p>\r\n");
                                result.Content = result.Content.replaceAll("\\u2002", "&nbsp;&nbsp;");
                                result.Content = result.Content.replaceAll("<br>", "");
                                Log.i("替换耗时：" + (System.currentTimeMillis() - startTime));
                                startTime = System.currentTimeMillis();

                                // Packed and marked downloaded under the catalog's lock:
                                // CatalogSync.saveCatalog writes placeholders for the chapters its
                                // rows mark undownloaded.
                                synchronized (CatalogSync.class) {
                                    // The raw chapter goes to a file named by the returned
                                    // ChapterId inside the book's folder under the user novels
                                    // directory; any old copy is deleted first, and the file is
                                    // removed again once the EPUB write and the downloaded flag
                                    // are done.
                                    File chapterCacheFile = new File(EpubExporter.getUserNovelsDir() + catalog.BookId, result.ChapterId);
                                    if (chapterCacheFile.exists()) {
                                        chapterCacheFile.delete();
                                    }

                                    // getBytes encodes with the platform's default charset.
                                    byte[] content = result.Content.getBytes();
                                    FileUtils.writeBytesToFile(chapterCacheFile.getAbsolutePath(), content, 0, content.length);
                                    Log.i("写入文件耗时：" + (System.currentTimeMillis() - startTime));
                                    startTime = System.currentTimeMillis();

                                    EpubExporter.writeChapterContent(catalog, isLast);
                                    Log.i("创建文件耗时：" + (System.currentTimeMillis() - startTime));
                                    startTime = System.currentTimeMillis();
                                    BookDbHelper.setCatalogDownloaded(catalog.BookId, catalog.ChapterId, true);

                                    FileUtils.deleteFile(chapterCacheFile.getPath());
                                }
                                // Success is reported after the lock is released and before the
                                // image downloads start on their own thread.
                                if (callback != null) {
                                    callback.onSuccess();
                                }

                                // 下载章节图片
                                ImageDownloader.getInstance().downloadImages(catalog.BookId, catalog.ChapterId);
                            } catch (Exception e) {
                                // A failure in any step above is reported with the exception's
                                // message; inside the locked block the downloaded flag is set only
                                // if every earlier step succeeded.
                                if (callback != null) {
                                    callback.onError(e.getMessage());
                                }
                            }
                        }
                    }
                };
                // Only IsVip equal to 1 uses the VIP endpoint; 0 or any other value uses the free
                // one.
                if (catalog.IsVip == 1) {
                    GalaxyApi.loadVipChapter(bookId, chapterId, loadChapterSub);
                } else {
                    GalaxyApi.loadFreeChapter(bookId, chapterId, loadChapterSub);
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }

    /**
     * 下载整本书
     */
    public void downloadWholeBook(Context context, final String bookId, final int lastModifyTime) {
        // Runs on a new thread; the catalog is re-synced first when CatalogSync.isBookNeedRefresh
        // says so, so the query below sees the refreshed rows.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (CatalogSync.isBookNeedRefresh(bookId, lastModifyTime)) {
                        CatalogSync.syncBookCatalog(bookId);
                    }
                    // Selects this book's rows not yet downloaded that are either free (IsVip 0)
                    // or bought (IsBuy 1).
                    final List<Table_BookCatalog> list = ReadingDbManager.getInstance().getDb().selector(Table_BookCatalog.class).where("BookId", "=", bookId).and("IsDownLoaded", "=", false).and(WhereBuilder.b("IsVip", "=", 0).or("IsBuy", " = ", 1)).findAll();
                    if (list != null && list.size() != 0) {
                        // Posts an event with 1, the chapter count and 0 before the first request;
                        // an empty list instead posts one event with 2, 1, 1.
                        EventBus.getDefault().post(new BookDownloadEvent(bookId, 1, list.size(), 0));
                        batchStartTime = System.currentTimeMillis();
                        currentIndex = 0;
                        while (currentIndex < list.size()) {
                            // isLast is true only for the final row; with three chapters the flags
                            // are false, false, true.
                            boolean isLast = currentIndex == list.size() - 1;
                            downloadChapter(list.get(currentIndex), isLast, new DownloadCallback() {
                                @Override
                                public void onSuccess() {
                                    // The done count is currentIndex + 1, read at the moment the
                                    // callback runs.
                                    EventBus.getDefault().post(new BookDownloadEvent(bookId, 2, list.size(), currentIndex + 1));
                                    if (currentIndex == list.size() - 1) {
                                        Log.i("下载整本耗时：" + (System.currentTimeMillis() - batchStartTime));
                                    }
                                }

                                @Override
                                public void onError(String msg) {
                                    // Each failing chapter posts an event with 4, 1, 1, and the
                                    // loop still goes on with the next row.
                                    EventBus.getDefault().post(new BookDownloadEvent(bookId, 4, 1, 1));
                                }
                            });
                            currentIndex++;
                        }
                    } else {
                        EventBus.getDefault().post(new BookDownloadEvent(bookId, 2, 1, 1));
                    }
                } catch (Exception e) {
                    EventBus.getDefault().post(new BookDownloadEvent(bookId, 4, 1, 1));
                }
            }
        }).start();
    }

}
