/*
 * Builds share images by appending a QR drawable to a source image, saves the result under
 * StoragePaths.SAVE_DIR with a time-based name, and opens a share screen through IntentRouter.
 * Each method does its decoding, downloading and saving on a new background thread.
 * shareInstantImage can also report the share to the server through InstantApi.
 */
package com.selverio.galaxy.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selverio.base.config.StoragePaths;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.http.api2.InstantApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;

public class ShareHelper {
    /**
     * imagePath is always downloaded here, so it must be a URL; a failed download or QR decode
     * shows the failure toast and opens nothing.
     */
    public static void shareImageWithQr(final Activity activity, final String imagePath){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap qrBitmap = BitmapUtils.decodeArgb8888Resource(activity, R.drawable.instant_share_qr);
                Bitmap shareBitmap = BitmapUtils.downloadBitmap(imagePath);
                if (qrBitmap == null || shareBitmap == null) {
                    ToastUtils.showToast(activity,"图片获取失败！");
                } else {
                    Bitmap allBitmap = BitmapUtils.appendBitmap(shareBitmap, qrBitmap);
                    // The name is the current time in milliseconds followed by shareAddPic.jpg,
                    // which keeps repeated shares from overwriting each other.
                    String fileName = System.currentTimeMillis() + "shareAddPic.jpg";
                    BitmapUtils.saveBitmapToDir(allBitmap, fileName);
                    // The path must match the directory that saveBitmapToDir writes to,
                    // StoragePaths.SAVE_DIR.
                    ShareEntity shareEntity = new ShareEntity(10, "", "", "", "", StoragePaths.SAVE_DIR + fileName, "");
                    IntentRouter.openCommentShareImgDirect(activity, shareEntity);
                }
            }
        }).start();
    }

    /**
     * Works like shareImageWithQr but also accepts a local path and a share URL. When share is
     * true, it reports the share before opening the screen.
     */
    public static void shareInstantImage(final Activity activity, final boolean share, final String imagePath, final String shareUrl, final String bookId, final String chapterId, final String pId){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap shareBitmap;
                if (imagePath.contains("http://") || imagePath.contains("https://")) {
                    shareBitmap = BitmapUtils.downloadBitmap(imagePath);
                } else {
                    shareBitmap = BitmapFactory.decodeFile(imagePath);
                }
                Bitmap qrBitmap = BitmapUtils.decodeArgb8888Resource(activity, R.drawable.instant_share_qr);
                if (qrBitmap == null || shareBitmap == null) {
                    ToastUtils.showToast(activity,"图片获取失败！");
                } else {
                    Bitmap allBitmap = BitmapUtils.appendBitmap(shareBitmap, qrBitmap);
                    String fileName = System.currentTimeMillis() + "shareAddPic.jpg";
                    BitmapUtils.saveBitmapToDir(allBitmap, fileName);
                    ShareEntity shareEntity = new ShareEntity(10, "", "", "", "", StoragePaths.SAVE_DIR + fileName, shareUrl);
                    if (share) {
                        // The request sends the original imagePath, not the composed file. Its
                        // response body is ignored and errors are only logged, so the share screen
                        // opens whatever the request outcome.
                        InstantApi.postShareImage(bookId, chapterId,
                                pId, imagePath, new ApiSubscriber() {
                                    @Override
                                    public void onNext(Object o) {
                                        onJsonNext((JsonNull) o);
                                    }

                                    @Override
                                    public void showError(String msg) {
                                        LogUtils.error("====CREATE INSTANT====:" + msg);
                                    }

                                    public void onJsonNext(JsonNull needBean) {

                                    }
                                });
                    }
                    IntentRouter.openCommentShareImg(activity, share, shareEntity);
                }
            }
        }).start();
    }
}
