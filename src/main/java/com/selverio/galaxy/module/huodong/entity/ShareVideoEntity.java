package com.selverio.galaxy.module.huodong.entity;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * An official video to share, and the coins sharing it earns.
 */
public class ShareVideoEntity implements JsonTag {
    public String Title;
    public String Content;
    public String VideoUrl;
    public int Coin;
}
