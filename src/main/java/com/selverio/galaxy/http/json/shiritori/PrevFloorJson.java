/*
 * The previous floor, reduced to its id and content.
 */
package com.selverio.galaxy.http.json.shiritori;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * 上一楼层
 */
public class PrevFloorJson implements JsonTag{

    public String Id;
    public String Content;
}
