/*
 * Hides the reader activity's selection popup; any parameters are ignored.
 */
package com.ixleria.android.kooreader;

import com.ixleria.kooreader.kooreader.KooReaderApp;

class SelectionPanelHideAction extends ReaderAction {
    SelectionPanelHideAction(KooReader baseActivity, KooReaderApp ixleriaReader) {
        super(baseActivity, ixleriaReader);
    }

    @Override
    protected void run(Object... params) {
        reader.hideSelectionPopup();
    }
}
