/*
 * JsonTag-marked holder for one picture: its id, large and small image URLs, share URL, type code
 * and Select flag.
 */
package com.selverio.galaxy.entity;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * des:分享文字背景数据实体
 */
public class ShareTextPictureEntity implements JsonTag {

    public int PicId;
    public String UrlLarge;
    public String UrlSmall;
    public String shareUrl;

    public int picType;

    public boolean Select;
}
