/*
 * Plain data holder for one comment on a book list: public fields only, no logic, with numbers
 * stored as int and times as String.
 */
package com.selverio.galaxy.module.booklist.entity;

import com.selverio.galaxy.http.json.JsonTag;

public class BookListCommentEntity implements JsonTag {

    public String Id;
    public int Sex;
    public String Avatar;
    public String NickName;
    public int IsVip;
    public int Level;
    public String Content;
    public int UpNum;
    public int IsVoted;
    public String AddTime;
    public String UserId;
    public int CanDelete;

}
