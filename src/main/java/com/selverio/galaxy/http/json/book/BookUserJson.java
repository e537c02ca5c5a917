/*
 * Flat model of a user profile: ids, name, avatar, sign, level and VIP values, plus a follow flag
 * and counts of fans, books, book lists and subscriptions.
 */
package com.selverio.galaxy.http.json.book;

import com.selverio.galaxy.http.json.JsonTag;

public class BookUserJson implements JsonTag {
    public String UserId;
    public String SaltId;
    public String NickName;
    public String AvatarUrlM;
    public String Sign;
    public int Sex;
    public int IsVip;
    public int Level;
    public int IsAuthor;
    public int ComeFrom;
    public int FollowFlag;
    public int FansNum;
    public int BookNum;
    public int BookListNum;
    public int SubscribeNum;
}
