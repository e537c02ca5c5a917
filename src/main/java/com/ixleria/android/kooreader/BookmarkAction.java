/*
 * Opens a comment dialog for a bookmark, tagged with the current book's id. The bookmark is either
 * created from the current selection or passed in by the caller.
 */
package com.ixleria.android.kooreader;

import com.ixleria.kooreader.book.Bookmark;
import com.ixleria.kooreader.kooreader.KooReaderApp;
import com.selverio.galaxy.common.IntentRouter;

public class BookmarkAction extends ReaderAction {
    BookmarkAction(KooReader baseActivity, KooReaderApp ixleriaReader) {
        super(baseActivity, ixleriaReader);
    }

    @Override
    protected void run(Object... params) {
        Bookmark bookmark;
        String pid, chapterId;
        // With no arguments the bookmark comes from the live selection, so the paragraph and
        // chapter ids come from the reader too. A passed-in bookmark gets empty ids instead.
        if (params.length == 0) {
            pid = Reader.getPID();
            chapterId = Reader.getChapterId();
            bookmark = Reader.addSelectionBookmark();
        } else {
            bookmark = (Bookmark) params[0];
            pid = "";
            chapterId = "";
        }

        // A null bookmark, from either path, opens no dialog.
        if (bookmark != null) {
            IntentRouter.showPCommentDialog(reader.getSupportFragmentManager(),
                    KooReader.currentBookInfo.BookId,
                    chapterId,
                    pid,
                    bookmark.getText());
        }
    }
}
