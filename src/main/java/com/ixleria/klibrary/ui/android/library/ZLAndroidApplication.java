package com.ixleria.klibrary.ui.android.library;

import android.app.Application;

import com.ixleria.klibrary.core.options.Config;
import com.ixleria.klibrary.ui.android.image.AndroidImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application base that makes the reader engine ready: option store, screen info, images
 * (the reading page loads chapter covers with ImageLoader).
 */
public class ZLAndroidApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Config.init(this);
        new AndroidScreenInfo(this);
        new AndroidImageManager();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
