/*
 * Holds one official notice: what to display, a type with its target, and its read state and read
 * time.
 */
package com.selverio.galaxy.module.user.entity;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * officialnews
 */
public class OfficialNotityEntity implements JsonTag{
    public int NoticeId;
    public String Title;
    public String Pic;
    public String Content;
    public int Type;
    public String Target;
    public String CreateTime;
    public int IsRead;      // 0代表未读，1代表已读
    public int Flag;
    public String ReadTime;
}
