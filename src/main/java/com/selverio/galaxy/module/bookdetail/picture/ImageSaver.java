/*
 * Downloads an image URL through Glide at its original size, writes it as a full-quality JPEG into
 * the shared pictures directory and reports the outcome through ImageSaveCallback. run() drives
 * the whole flow. It blocks on the Glide load and hands the bitmap to saveBitmap, which records
 * the written file in outputFile. Its finally block then calls exactly one of onSavedPath or
 * onFailed. Because the load blocks, the runnable belongs on a worker thread.
 */
package com.selverio.galaxy.module.bookdetail.picture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.selverio.base.config.StoragePaths;
import com.selverio.galaxy.common.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存网络图片到本地
 */
public class ImageSaver implements Runnable {

    private String imageUrl;
    private ImageSaveCallback callback;
    private Context context;
    /**
     * Set only by saveBitmap and null before that; run() reads it only after confirming a bitmap,
     * which means saveBitmap has already assigned it.
     */
    private File outputFile;

    public ImageSaver(Context context, String imageUrl, ImageSaveCallback callback) {
        this.imageUrl = imageUrl;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(context)
                    .load(imageUrl)
                    .asBitmap()
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            if (bitmap != null) {
                saveBitmap(context, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Success needs both a bitmap and a file on disk. A failed compression deletes the
            // file, so an IOException while writing ends in onFailed even though the bitmap
            // loaded.
            if (bitmap != null && outputFile.exists()) {
                callback.onSavedPath(outputFile.getAbsolutePath());
            } else {
                callback.onFailed();
            }
        }
    }


    public void saveBitmap(Context context, Bitmap bitmap) {
        FileOutputStream fos = null;
        String fileName = System.currentTimeMillis() + ".jpg";
        outputFile = new File(StoragePaths.PICTURES_DIR, fileName);
        // Creates the pictures directory if it is absent so the output stream can open.
        outputFile.getParentFile().mkdirs();
        try {
            fos = new FileOutputStream(outputFile);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("JPEG compression failed");
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partial file so that run() sees exists() as false and reports failure.
            outputFile.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Asks the media scanner to index the file by its URI once the stream is closed.
        Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", FileUtils.getFileUri(context, new File(outputFile.getPath())));
        context.sendBroadcast(localIntent);
    }

    public interface ImageSaveCallback {
        void onSavedFile(File file);

        void onSavedPath(String path);

        void onFailed();
    }

}
