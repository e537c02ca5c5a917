/*
 * Holds one chat message: room and sender fields, ContentType and Content. It also carries two
 * nested objects: ContentItem (Id, Name, Avatar) and ContentImg (Src, Width, Height).
 */
package com.ixleria.android.kooreader.galaxy.json;

import com.selverio.galaxy.http.json.JsonTag;

public class HuDong_ChatInfoJson implements JsonTag {


    public int MsgId;
    public int RoomId;
    public int UserId;
    public String Name;
    public String UserAvatar;
    public int ContentType;
    public String Content;
    public String CreateTime;
    public ContentItemBean ContentItem;
    public ContentImgBean ContentImg;

    public static class ContentItemBean implements JsonTag {

        public int Id;
        public String Name;
        public String Avatar;
    }

    public static class ContentImgBean implements JsonTag {

        public String Src;
        public int Width;
        public int Height;
    }
}
