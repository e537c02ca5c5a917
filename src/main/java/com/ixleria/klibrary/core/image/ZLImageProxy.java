package com.ixleria.klibrary.core.image;

/**
 * An image whose bytes may still have to be fetched before it can be shown.
 */
public abstract class ZLImageProxy implements ZLImage {
    public interface Synchronizer {
        void startImageLoading(ZLImageProxy image, Runnable postAction);
    }

    private volatile boolean synchronized_;

    public boolean isSynchronized() {
        return synchronized_;
    }

    protected void setSynchronized() {
        synchronized_ = true;
    }

    public void startSynchronization(Synchronizer synchronizer, Runnable postAction) {
        synchronizer.startImageLoading(this, postAction);
    }
}
