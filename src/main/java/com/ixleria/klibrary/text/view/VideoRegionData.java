/*
 * Attaches a video element to a page region as that region's data.
 */
package com.ixleria.klibrary.text.view;

public final class VideoRegionData implements TextRegion.Data {
    public final VideoElement element;

    public VideoRegionData(VideoElement element) {
        this.element = element;
    }
}
