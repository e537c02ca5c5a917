package com.ixleria.klibrary.core.image;

/**
 * Decoded data of an image, ready to be measured and drawn by a paint context.
 */
public abstract class ZLImageData {
}
