/*
 * Copies the selected text snippet to the system clipboard and clears the selection. It then shows
 * a localized message that quotes the copied text.
 */
package com.ixleria.android.kooreader;

import android.app.Activity;
import android.text.ClipboardManager;

import com.ixleria.android.util.UIMessageUtil;
import com.ixleria.klibrary.core.resources.ZLResource;
import com.ixleria.kooreader.kooreader.KooReaderApp;
import com.ixleria.kooreader.kooreader.KooView;
import com.ixleria.kooreader.util.TextSnippet;

public class CopyToClipboardAction extends ReaderAction {
    CopyToClipboardAction(KooReader baseActivity, KooReaderApp ixleriaReader) {
        super(baseActivity, ixleriaReader);
    }

    @Override
    protected void run(Object... params) {
        final KooView view = Reader.getTextView();
        final TextSnippet snippet = view.getSelectedSnippet();
        // With no selection nothing is copied and no message appears.
        if (snippet != null) {
            final String text = snippet.getText();
            view.clearSelection();

            final ClipboardManager clipboard = (ClipboardManager) reader.getApplication()
                    .getSystemService(Activity.CLIPBOARD_SERVICE);
            clipboard.setText(text);
            // The %s placeholder in the localized template is filled with the text read back from
            // the clipboard, not with the local string.
            UIMessageUtil.showMessageText(
                    reader,
                    ZLResource.resource("selection").getResource("textInBuffer").getValue().replace("%s", clipboard.getText())
            );
        }
    }
}
