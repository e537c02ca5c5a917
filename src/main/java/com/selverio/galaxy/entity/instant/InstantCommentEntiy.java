package com.selverio.galaxy.entity.instant;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * "Id": "4",
 * "UserId": "2",
 * "Level": 0,
 * "IsVip": 0,
 * "Sex": 2,
 * "Content": "跟帖",
 * "IsVoted": 0,
 * "AddTime": "刚刚",
 * "UpNum": 0,
 * "CanDelete": 1
 */
public class InstantCommentEntiy implements JsonTag {
    public String Id;
    public String UserId;
    public int Level;
    public String NickName;
    public String Avatar;
    public int IsVip;
    public int Sex;
    public String Content;
    public int IsVoted;
    /**
     * AddTime here is display text (for example "刚刚"), not a timestamp, unlike
     * InstantBaseEntity.AddTime.
     */
    public String AddTime;
    public int UpNum;
    /**
     * Flag as an int; the sample shows 1 when the comment can be deleted.
     */
    public int CanDelete;
}
