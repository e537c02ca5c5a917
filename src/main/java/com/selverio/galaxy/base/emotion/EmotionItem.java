package com.selverio.galaxy.base.emotion;

import android.support.annotation.DrawableRes;

/**
 * One cell of the emotion panel: an emotion (type 1), padding or the delete key (see
 * EmotionMenuTabFragment's types), with its picture and the tag text it inserts.
 */
public class EmotionItem {

    @DrawableRes
    public int resId;
    /** The tag text that goes into the edit box, the key EmotionManager maps to the picture. */
    public String text;
    public String code;
    public int type;

    public EmotionItem(@DrawableRes int resId, String text, String code, int type) {
        this.resId = resId;
        this.text = text;
        this.code = code;
        this.type = type;
    }
}
