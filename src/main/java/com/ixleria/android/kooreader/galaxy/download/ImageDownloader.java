/*
 * Downloads a chapter's images and copies them into the book's EPUB. downloadImages queries, on a
 * new thread, the chapter's image rows still flagged not downloaded and hands them to Config's
 * runOnConnect. Each image then becomes an ImageFetchTask on a static single-thread executor, so
 * fetches run one at a time. A successful fetch copies the file in, keyed by the row's
 * ImageUrlMD5, and flags the row downloaded.
 */
package com.ixleria.android.kooreader.galaxy.download;

import com.ixleria.android.kooreader.galaxy.catalog.BookDbHelper;
import com.ixleria.android.kooreader.galaxy.catalog.EpubExporter;
import com.ixleria.android.kooreader.galaxy.db.ReadingDbManager;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookImages;
import com.ixleria.klibrary.core.options.Config;
import com.selverio.galaxy.MyApp;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageDownloader {

    private ImageDownloader() {
    }

    public static ImageDownloader getInstance() {
        return new ImageDownloader();
    }

    public void downloadImages(String bookId, String chapterId) {
        new ImageQueryThread(bookId, chapterId).start();
    }

    private class ImageQueryThread extends Thread {
        private String bookId;
        private String chapterId;

        public ImageQueryThread(String bookId, String chapterId) {
            this.bookId = bookId;
            this.chapterId = chapterId;
        }

        @Override
        public void run() {
            try {
                // Only rows with IsDownloaded 0 are taken, so images that failed before are picked
                // up again on the next call for the same chapter.
                final List<Table_BookImages> images = ReadingDbManager.getInstance().getDb().selector(Table_BookImages.class)
                        .where("BookId", "=", bookId).and("ChapterId", "=", chapterId)
                        .and("IsDownloaded", "=", 0).findAll();
                if (images != null && images.size() > 0) {
                    Config.Instance().runOnConnect(new Runnable() {
                        @Override
                        public void run() {
                            downloadImageList(images);
                        }
                    });
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * A failed fetch leaves its row at 0 and does nothing else.
     */
    private void downloadImageList(List<Table_BookImages> images) {
        for (int i = 0; i < images.size(); i++) {
            final Table_BookImages image = images.get(i);
            submitTask(new ImageFetchTask(MyApp.instance, image.ImageUrl, new ImageFileCallback() {
                @Override
                public void onSuccess(File file) {
                    EpubExporter.copyImage(image.BookId, file.getPath(), image.ImageUrlMD5);

                    BookDbHelper.updateImageDownloaded(image.NO, 1);
                }

                @Override
                public void onFailure() {
                }
            }));
        }
    }

    /**
     * The static executor is shared by all ImageDownloader instances and is created under a
     * class-wide lock, so only one executor is ever created.
     */
    private static ExecutorService executor = null;

    /**
     * submit also happens inside the lock; tasks from every instance share one worker and run in
     * submission order.
     */
    public void submitTask(Runnable task) {
        synchronized (ImageDownloader.class) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            executor.submit(task);
        }
    }
}
