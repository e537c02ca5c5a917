package com.ixleria.klibrary.core.image;

/**
 * Turns book images into drawable image data; the platform sets the instance.
 */
public abstract class ZLImageManager {
    private static ZLImageManager ourInstance;

    public static ZLImageManager Instance() {
        return ourInstance;
    }

    protected ZLImageManager() {
        ourInstance = this;
    }

    public abstract ZLImageData getImageData(ZLImage image);
}
