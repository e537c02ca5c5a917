/*
 * Serializable author profile holding an avatar, a name, book and list counts, a fan count, an id
 * and a sex code.
 */
package com.selverio.galaxy.entity.book;

import com.selverio.galaxy.entity.BaseEntity;

public class RcUserEntity extends BaseEntity {
    /**
     * 作者头像
     */
    public String authorAvatar;
    /**
     * 作者昵称
     */
    public String authorName;
    /**
     * 出版书籍总和
     */
    public int bookNum;
    /**
     * 被加入到书单的总和
     */
    public int bookListNum;

    public int fansNum;
    public String authorId;
    public int authorSex;

    /**
     * Builds a fixed sample author: id "100", empty avatar, 100 books, 100 list entries, 10000
     * fans and sex code 1.
     */
    public static RcUserEntity getDummy(){
        RcUserEntity rcUserEntiy = new RcUserEntity();
        rcUserEntiy.authorId = "100";
        rcUserEntiy.authorAvatar = "";
        rcUserEntiy.authorName = "作者";
        rcUserEntiy.authorSex = 1;
        rcUserEntiy.bookNum = 100;
        rcUserEntiy.bookListNum = 100;
        rcUserEntiy.fansNum = 10000;
        return rcUserEntiy;
    }
}
