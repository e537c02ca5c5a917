/*
 * Reports the outcome of a chapter download, with an error message on failure.
 */
package com.ixleria.android.kooreader.galaxy.download;

public interface DownloadCallback {
    public void onSuccess();

    public void onError(String msg);
}
