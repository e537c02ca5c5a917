package com.selverio.galaxy.common.event;

import com.selverio.galaxy.event.Message2;

/**
 * A chapter action chosen in a menu (type), with its date for a timed publish; fromEdit tells
 * whether the editor asked for it. The price being chosen lives in PriceType and Price.
 */
public class ChapterActionEvent implements Message2 {

    public static int PriceType;
    public static float Price;

    public boolean fromEdit;
    public int type;
    public String date;

    public ChapterActionEvent(boolean fromEdit, int type, String date) {
        this.fromEdit = fromEdit;
        this.type = type;
        this.date = date;
    }
}
