/*
 * Reports locally recorded chapter reads to the server, one request per book, and deletes a book's
 * local read records when its request yields a response. The records are grouped by book into a
 * comma-joined chapter id list plus the most recently read chapter id, and each group is sent from
 * its own thread.
 */
package com.ixleria.android.kooreader.galaxy.download;

import com.ixleria.android.kooreader.galaxy.api.GalaxyApi;
import com.ixleria.android.kooreader.galaxy.catalog.BookDbHelper;
import com.ixleria.android.kooreader.galaxy.db.ReadingDbManager;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_ReadChapters;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonResponse;

import java.util.ArrayList;
import java.util.List;

public class ReadRecordSync {

    private ReadRecordSync() {
    }

    public static ReadRecordSync getInstance() {
        return new ReadRecordSync();
    }

    public void startSync() {
        new ReadRecordThread().start();
    }

    /**
     * One book's report: all read chapter ids joined by commas, newest first, and the newest id on
     * its own.
     */
    private class BookChapterIds {
        String bookId;
        String chapterIds;
        String lastChapterId;

        public BookChapterIds(String bookId, String chapterIds, String lastChapterId) {
            this.bookId = bookId;
            this.chapterIds = chapterIds;
            this.lastChapterId = lastChapterId;
        }
    }

    private class ReadRecordThread extends Thread {
        @Override
        public void run() {

        }

        public ReadRecordThread() {
            try {
                // Sorted by BookId, then LastReadTime descending, so each book's rows are
                // contiguous and its first row is the latest read.
                List<Table_ReadChapters> readList = ReadingDbManager.getInstance().getDb().selector(Table_ReadChapters.class).orderBy("BookId").orderBy("LastReadTime", true).findAll();
                if (readList != null && readList.size() != 0) {
                    List<BookChapterIds> bookChapterIdsList = new ArrayList<BookChapterIds>();
                    String bookId = "";
                    String chapterIds = "";
                    String lastChapterId = "";
                    for (int i = 0; i < readList.size(); i++) {
                        Table_ReadChapters item = readList.get(i);
                        // A new BookId flushes the previous group, except on the first row, where
                        // bookId still holds its initial value; the last row flushes the final
                        // group. Rows (A,c3), (A,c1), (B,c7) yield A with c3,c1 and last c3, then
                        // B with c7 and last c7.
                        if (!item.BookId.equals(bookId)) {
                            if (!bookId.isEmpty()) {
                                bookChapterIdsList.add(new BookChapterIds(bookId, chapterIds, lastChapterId));
                            }
                            bookId = item.BookId;
                            lastChapterId = item.ChapterId;
                            chapterIds = "" + item.ChapterId;
                        } else {
                            chapterIds += "," + item.ChapterId;
                        }

                        if (i == (readList.size() - 1)) {
                            bookChapterIdsList.add(new BookChapterIds(bookId, chapterIds, lastChapterId));
                        }
                    }

                    for (int i = 0; i < bookChapterIdsList.size(); i++) {
                        final BookChapterIds entry = bookChapterIdsList.get(i);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Local records are deleted only from onNext; showError does
                                // nothing, so a book whose request fails keeps its records for a
                                // later sync.
                                GalaxyApi.updateReadInfo(entry.bookId, entry.chapterIds, entry.lastChapterId, new ApiSubscriber() {
                                    @Override
                                    public void onNext(Object o) {
                                        onResponse((JsonResponse) o);
                                    }

                                    @Override
                                    public void showError(String msg) {

                                    }

                                    public void onResponse(JsonResponse result) {
                                        BookDbHelper.deleteReadChapters(entry.bookId);
                                    }
                                });
                            }
                        }).start();
                    }
                }
            } catch (Exception e) {

            }
        }
    }
}
