package com.ixleria.android.kooreader;

import com.ixleria.klibrary.core.application.ZLApplication;
import com.ixleria.kooreader.kooreader.KooReaderApp;

/**
 * An action of the reader screen, with its activity and the reader application.
 */
public abstract class ReaderAction extends ZLApplication.ZLAction {
    protected final KooReader reader;
    protected final KooReaderApp Reader;

    protected ReaderAction(KooReader reader, KooReaderApp app) {
        this.reader = reader;
        Reader = app;
    }
}
