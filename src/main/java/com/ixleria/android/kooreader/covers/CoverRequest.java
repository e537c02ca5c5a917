/*
 * Tracks the cover wanted by one ImageView and guards its async work with the request's own
 * monitor. Each task captures the key current at creation and registers itself as the latest sync
 * callback or load task. setKey clears the load task and cancels its future when the book changes,
 * so stale tasks find they are no longer current and quit. Results are posted to the UI thread,
 * where the key is checked again before touching the view.
 */
package com.ixleria.android.kooreader.covers;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixleria.android.util.LogInfo;
import com.ixleria.klibrary.core.image.ZLImageProxy;
import com.ixleria.kooreader.tree.KooTree;

import java.util.concurrent.Future;

class CoverRequest {
    private final CoverLoader loader;

    final ImageView imageView;

    /**
     * 键
     */
    volatile KooTree.Key key;

    /**
     * 当前活动的封面加载任务
     */
    private Runnable activeTask;

    /**
     * 等待图片同步完成的回调任务
     */
    private SyncWaitTask syncCallback;

    /**
     * 提交到线程池的封面加载任务
     */
    Future<?> loadFuture;

    CoverRequest(CoverLoader loader, ImageView view, KooTree.Key k) {
        LogInfo.I("");
        this.loader = loader;
        loader.configureView(imageView = view);
        key = k;
        // Each request lets the cache hold three more entries.
        ++loader.cache.capacityFactor;
    }

    /**
     * 将新的key与本地key比较，不一样则取消当前的任务
     */
    synchronized void setKey(KooTree.Key k) {
        LogInfo.I("");
        // An unchanged key keeps the running task; cancel(true) interrupts the worker, and
        // clearing activeTask makes a task not yet started return at once.
        if (!key.equals(k)) {
            if (loadFuture != null) {
                loadFuture.cancel(true);
                loadFuture = null;
            }
            activeTask = null;
        }
        key = k;
    }

    /**
     * 图片同步完成后的回调
     * 加锁与释放锁来实现线程同步
     */
    class SyncWaitTask implements Runnable {
        private final KooTree.Key key;
        private final ZLImageProxy image;

        SyncWaitTask(ZLImageProxy image) {
            this.image = image;
            synchronized (CoverRequest.this) {
                key = CoverRequest.this.key;
                CoverRequest.this.syncCallback = this;
            }
        }

        @Override
        public void run() {
            synchronized (CoverRequest.this) {
                try {
                    // Only the most recent callback for this request may go on, and only if the
                    // view still wants the same book and the image is ready.
                    if (CoverRequest.this.syncCallback != this) {
                        return;
                    }
                    if (!CoverRequest.this.key.equals(key)) {
                        return;
                    }
                    if (!image.isSynchronized()) {
                        return;
                    }
                    loader.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // The key is checked again because setKey may run between posting and
                            // execution.
                            synchronized (CoverRequest.this) {
                                if (CoverRequest.this.key.equals(key)) {
                                    loader.bindCachedOrSchedule(CoverRequest.this, image);
                                }
                            }
                        }
                    });
                } finally {
                    if (CoverRequest.this.syncCallback == this) {
                        CoverRequest.this.syncCallback = null;
                    }
                }
            }
        }
    }

    /**
     * 加载图片任务
     * 加锁与释放锁来实现线程同步
     */
    class BitmapLoadTask implements Runnable {
        private final KooTree.Key key;
        private final ZLImageProxy image;

        BitmapLoadTask(ZLImageProxy image) {
            this.image = image;
            synchronized (CoverRequest.this) {
                key = CoverRequest.this.key;
                CoverRequest.this.activeTask = this;
            }
        }

        @Override
        public void run() {
            // Only the ownership check is locked; rendering runs outside the lock so setKey on the
            // UI thread is not blocked by a slow decode.
            synchronized (CoverRequest.this) {
                if (CoverRequest.this.activeTask != this) {
                    return;
                }
            }
            try {
                if (!image.isSynchronized()) {
                    return;
                }
                final Bitmap bitmap = loader.renderCover(image);
                if (bitmap != null) {
                    // Set by cancel(true) from setKey when the view moved to another book.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    // Stored under the captured key, which still names the book this bitmap
                    // belongs to even if the view has moved on.
                    loader.cache.putBitmap(key, bitmap);
                    loader.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (CoverRequest.this) {
                                if (CoverRequest.this.key.equals(key)) {
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        }
                    });
                } else {
                    // A null render is cached as missing, so later loadCover calls return false
                    // without scheduling again.
                    loader.cache.putBitmap(key, null);
                }
            } finally {
                synchronized (CoverRequest.this) {
                    // Fields are cleared only if no newer task has taken over, so its future is
                    // not lost.
                    if (CoverRequest.this.activeTask == this) {
                        CoverRequest.this.activeTask = null;
                        CoverRequest.this.loadFuture = null;
                    }
                }
            }
        }
    }
}
