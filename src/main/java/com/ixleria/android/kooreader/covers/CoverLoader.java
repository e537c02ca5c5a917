/*
 * Loads book covers into ImageViews, reusing a CoverRequest stored as each view's tag and the
 * shared CoverCache. loadCover first asks the cache. On a miss it either renders a plain image at
 * once on the calling thread, or, for a proxy image, waits for its synchronization and then
 * submits a background render to a single low-priority worker. Background results reach the view
 * through runOnUi, and setKey on the request cancels work for a book the view no longer shows.
 */
package com.ixleria.android.kooreader.covers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixleria.android.util.LogInfo;
import com.ixleria.klibrary.core.image.ZLImage;
import com.ixleria.klibrary.core.image.ZLImageProxy;
import com.ixleria.klibrary.ui.android.image.AndroidImageData;
import com.ixleria.klibrary.ui.android.image.AndroidImageManager;
import com.ixleria.kooreader.tree.KooTree;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class CoverLoader {
    private final Activity activity;
    private final ZLImageProxy.Synchronizer synchronizer;
    private final int coverWidth;
    private final int coverHeight;

    final CoverCache cache = new CoverCache();

    public CoverLoader(Activity activity, ZLImageProxy.Synchronizer sync, int coverWidth, int coverHeight) {
        this.activity = activity;
        this.synchronizer = sync;
        this.coverWidth = coverWidth;
        this.coverHeight = coverHeight;
    }

    void runOnUi(Runnable action) {
        activity.runOnUiThread(action);
    }

    void configureView(ImageView view){
        view.getLayoutParams().width = coverWidth;
        view.getLayoutParams().height = coverHeight;
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.requestLayout();
    }

    /**
     * Decodes at twice the configured size, so 120x180 covers become 240x360 bitmaps; returns null
     * when the image manager has no data for the image.
     */
    Bitmap renderCover(ZLImage image) {
        AndroidImageData imageData = ((AndroidImageManager) AndroidImageManager.Instance()).getImageData(image);
        return imageData == null ? null : imageData.createBitmap(2 * coverWidth, 2 * coverHeight);
    }

    /**
     * Holds the request lock so the cache check and the loadFuture test cannot interleave with
     * setKey. A pending future stops a second submit, and a cover cached as missing leaves the
     * view unchanged.
     */
    void bindCachedOrSchedule(CoverRequest request, ZLImageProxy image) {
        synchronized (request) {
            try {
                LogInfo.I("");
                final Bitmap bitmap = cache.getBitmap(request.key);
                if (bitmap != null) {
                    request.imageView.setImageBitmap(bitmap);
                } else if (request.loadFuture == null) {
                    request.loadFuture = executor.submit(request.new BitmapLoadTask(image));
                }
            } catch (CoverCache.NullObjectException e) {
            }
        }
    }

    /**
     * One request lives in each view's tag, so recycled views reuse it and only swap the key; a
     * new request also sizes the view and raises the cache capacity.
     */
    private CoverRequest getOrCreateTag(ImageView view, KooTree book){
        CoverRequest tag = (CoverRequest) view.getTag();
        if (tag == null) {
            tag = new CoverRequest(this, view, book.getUniqueKey());
            view.setTag(tag);
        } else {
            tag.setKey(book.getUniqueKey());
        }
        return tag;
    }

    /**
     * Returns true only when a bitmap was set during this call; covers bound later by the worker
     * or the sync callback still return false, as does a cover cached as missing.
     */
    public boolean loadCover(ImageView view, KooTree book) {
        final CoverRequest request = getOrCreateTag(view, book);


        Bitmap bitmap = null;
        try {
            bitmap = cache.getBitmap(request.key);
        } catch (CoverCache.NullObjectException e) {
            return false;
        }
        if (bitmap == null) {
            //当缓存中没有要加载的封面即缺省状态时
            ZLImage image = book.getCover();
            //判断这个封面是否是代理层的封面
            if (image instanceof ZLImageProxy) {
                ZLImageProxy proxy = (ZLImageProxy) image;
                if (proxy.isSynchronized()) {
                    //若已同步完成
                    bindCachedOrSchedule(request, proxy);
                } else{
                    //要等待同步时
                    proxy.startSynchronization(synchronizer, request.new SyncWaitTask(proxy));
                }
            } else if (image != null) {
                //若不是代理层的封面
                bitmap = renderCover(image);
            }
        }
        if (bitmap != null) {
            request.imageView.setImageBitmap(bitmap);
            return true;
        }
        return false;
    }



    /**
     * One thread renders covers one at a time in submission order.
     */
    private final ExecutorService executor =
            Executors.newFixedThreadPool(1, new LowPriorityThreadFactory());


    //创建最低优先级线程的线程工厂
    private static class LowPriorityThreadFactory implements ThreadFactory {
        private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

        @Override
        public Thread newThread(Runnable r) {
            LogInfo.I("");
            final Thread thread = defaultFactory.newThread(r);
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    }
}
