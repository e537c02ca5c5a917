package com.ixleria.android.kooreader;

import com.ixleria.kooreader.kooreader.KooReaderApp;

/**
 * Closes the popup that is open over the page.
 */
class HideToastAction extends ReaderAction {
    HideToastAction(KooReader reader, KooReaderApp app) {
        super(reader, app);
    }

    @Override
    protected void run(Object... params) {
        Reader.hideActivePopup();
    }
}
