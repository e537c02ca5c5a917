/*
 * JsonTag-marked holder for a note, a picture URL and a link URL.
 */
package com.selverio.galaxy.entity;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * des:聊天分享电子请求数据实体
 */
public class ShareNoteTag implements JsonTag {
    public String Note;
    public String PicUrl;
    public String Url;
}
