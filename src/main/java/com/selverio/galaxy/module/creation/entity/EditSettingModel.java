/*
 * Holds four int settings: current and previous theme, brightness and text size.
 */
package com.selverio.galaxy.module.creation.entity;

import com.selverio.galaxy.http.json.JsonTag;

public class EditSettingModel implements JsonTag {
    public int currentThem;
    public int currentBrightness;
    public int preThem;
    public int textSize;

}
