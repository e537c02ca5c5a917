/*
 * Receives the downloaded file of an image fetch, or a failure.
 */
package com.ixleria.android.kooreader.galaxy.download;

import java.io.File;

public interface ImageFileCallback {
    public void onFailure();

    public void onSuccess(File file);
}
