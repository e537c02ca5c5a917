/*
 * Holds one chat list entry: a room's id, type, name and avatar, its unread count and last
 * message, and a user's profile fields.
 */
package com.ixleria.android.kooreader.galaxy.json;

import com.selverio.galaxy.http.json.JsonTag;

public class HuDong_ChatListJson  implements JsonTag {
    public int RoomId;
    public int Type;
    public String Name;
    public String Avatar;
    public int UnreadNum;
    public String LastMsgContent;
    public String LastMsgTime;
    public int IsVip;
    public int Level;
    public int Sex;
    public int UserId;
}
