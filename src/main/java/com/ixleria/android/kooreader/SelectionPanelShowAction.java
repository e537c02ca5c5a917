/*
 * Action that opens the reader's selection popup; isEnabled reports false whenever the text view
 * holds no selection.
 */
package com.ixleria.android.kooreader;

import com.ixleria.kooreader.kooreader.KooReaderApp;

/**
 * Shows the selection popup next to the selected text.
 */
class SelectionPanelShowAction extends ReaderAction {
    SelectionPanelShowAction(KooReader reader, KooReaderApp app) {
        super(reader, app);
    }

    @Override
    public boolean isEnabled() {
        return Reader.getTextView().hasSelection();
    }

    @Override
    protected void run(Object... params) {
        reader.showSelectionPopup();
    }
}
