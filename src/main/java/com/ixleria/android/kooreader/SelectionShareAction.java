/*
 * Shares the selected text along with the current book's name, share URL and book id and the
 * reader's chapter id. The selection is cleared first.
 */
package com.ixleria.android.kooreader;

import com.ixleria.kooreader.kooreader.KooReaderApp;
import com.ixleria.kooreader.kooreader.KooView;
import com.ixleria.kooreader.util.TextSnippet;
import com.selverio.galaxy.common.IntentRouter;

public class SelectionShareAction extends ReaderAction {
    private KooReader activity;

    SelectionShareAction(KooReader baseActivity, KooReaderApp ixleriaReader) {
        super(baseActivity, ixleriaReader);
        activity = baseActivity;
    }

    @Override
    protected void run(Object... params) {
        final KooView view = Reader.getTextView();
        final TextSnippet snippet = view.getSelectedSnippet();
        // With no selection nothing is shared. The text and title are read before the selection is
        // cleared.
        if (snippet != null) {
            final String text = snippet.getText();
            final String title = KooReader.currentBookInfo.BookName;
            view.clearSelection();
            IntentRouter.shareText(activity, text, title, KooReader.currentBookInfo.ShareUrl,KooReader.currentBookInfo.BookId, Reader.getChapterId(), "");
        }
    }
}
