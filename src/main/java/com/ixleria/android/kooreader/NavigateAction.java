/*
 * Shows the reader's navigation panel. The action is visible only when the current view's text
 * model exists and has at least one paragraph.
 */
package com.ixleria.android.kooreader;

import com.ixleria.klibrary.text.model.ZLTextModel;
import com.ixleria.klibrary.text.view.TextPageView;
import com.ixleria.kooreader.kooreader.KooReaderApp;

class NavigateAction extends ReaderAction {
    NavigateAction(KooReader baseActivity, KooReaderApp ixleriaReader) {
        super(baseActivity, ixleriaReader);
    }


    @Override
    public boolean isVisible() {
        // The current view is cast to TextPageView, so any other view type throws here.
        final ZLTextModel textModel = ((TextPageView)Reader.getCurrentView()).getModel();
        return textModel != null && textModel.getParagraphsNumber() != 0;
    }

    @Override
    protected void run(Object... params) {
        reader.showNavigation();
    }
}
