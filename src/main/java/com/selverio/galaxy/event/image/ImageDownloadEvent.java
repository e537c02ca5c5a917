package com.selverio.galaxy.event.image;

import com.selverio.galaxy.event.Message2;

/**
 * Chapter images were downloaded (type tells the outcome).
 */
public class ImageDownloadEvent implements Message2 {

    public int type;

    public ImageDownloadEvent(int type) {
        this.type = type;
    }
}
