/*
 * Holds one book list's detail: its header fields, counts per book category, the owner's
 * FollowUserEntity profile and the books.
 */
package com.selverio.galaxy.module.user.entity;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonTag;

/**
 * booklist
 */
public class UserBookListDetailEntity implements JsonTag{

    public String BookListId;
    public String ListName;
    public String FavNum;
    public String FavNumStr;
    public String ShareUrl;
    public String Cover;
    /**
     * The total is a String while the per-category counts are ints, so comparing them needs
     * parsing.
     */
    public String BookTotalNum; //全部
    public int BookEssayNum;//散文13
    public int BookPoemNum;//诗歌12
    public int BookOthersNum;//其他14

    public String FavFlag; // 可不用
    public FollowUserEntity UserInfo;
    public JsonArray<UserBooksEntity> Books;

}
