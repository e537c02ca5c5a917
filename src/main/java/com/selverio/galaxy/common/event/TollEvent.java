package com.selverio.galaxy.common.event;

import com.selverio.galaxy.event.Message2;

/**
 * The price chosen for a chapter; fromEdit tells whether the editor asked for it.
 */
public class TollEvent implements Message2 {

    public boolean fromEdit;
    public int priceType;
    public float price;

    public TollEvent(boolean fromEdit, int priceType, float price) {
        this.fromEdit = fromEdit;
        this.priceType = priceType;
        this.price = price;
    }
}
