package com.selverio.base.config;

import android.os.Environment;

/**
 * 类说明：本地存储目录，均以分隔符结尾
 */
public final class StoragePaths {

    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yinher/";
    /** Pictures the app makes or picks (avatar crops, covers, shares). */
    public static final String IMAGE_DIR = ROOT_DIR + "image/";
    /** Chapter images downloaded for the editor. */
    public static final String IMAGE_CACHE_DIR = ROOT_DIR + "imageCache/";
    /** Camera shots: the directory of the crops, which take them from there (User_setting_Activity). */
    public static final String PHOTO_DIR = IMAGE_DIR;
    public static final String AVATAR_DIR = ROOT_DIR + "avatar/";
    public static final String TEMP_DIR = ROOT_DIR + "temp/";
    /** Bitmaps the user saves. */
    public static final String SAVE_DIR = ROOT_DIR + "save/";
    /** Pictures saved from the gallery screens. */
    public static final String PICTURES_DIR = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/yinher/";
    /** Downloaded documents (contract PDFs). */
    public static final String DOWNLOAD_DIR = ROOT_DIR + "download/";

    private StoragePaths() {

    }
}
