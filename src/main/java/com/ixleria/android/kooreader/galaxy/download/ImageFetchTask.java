/*
 * Downloads one image URL through Glide on the calling thread and reports the resulting file, or
 * failure, to its ImageFileCallback.
 */
package com.ixleria.android.kooreader.galaxy.download;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

public class ImageFetchTask implements Runnable {
    private String url;
    private ImageFileCallback callback;
    private Context context;

    public ImageFetchTask(Context context, String url, ImageFileCallback callback) {
        this.url = url;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        File file = null;
        try {
            // Integer.MIN_VALUE for both sides is Glide's original-size value; get() blocks until
            // the download ends or throws.
            file = Glide.with(context).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                callback.onSuccess(file);
            } else {
                callback.onFailure();
            }
        }
    }
}
