/*
 * Plain data holder describing one book list as seen in a friend's listing: public fields only,
 * with counts as int and text as String.
 */
package com.selverio.galaxy.module.booklist.entity;

import com.selverio.galaxy.http.json.JsonTag;

public class FriendBookListEntity implements JsonTag {

    public String Id;
    public String ListName;
    public String Cover;
    public int BookNum;
    public int FavNum;
    public int CommentNum;
    public int UpNum;
    public String SubTitle;
    public String Intro;
    public String AddTime;
    public int Status;
}
