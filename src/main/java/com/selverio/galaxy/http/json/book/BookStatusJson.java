/*
 * Model of a book's shelf status and a list of book lists, each with its owner, counts and a
 * BookExist flag.
 */
package com.selverio.galaxy.http.json.book;

import com.selverio.galaxy.http.json.JsonTag;

import java.util.List;

public class BookStatusJson implements JsonTag {
    public int BookShelfStatus;
    public List<BookListBean> BookList;

    public static class BookListBean implements JsonTag {
        public String UserId;
        public String Cover;
        public String ListId;
        public String ListName;
        /**
         * NumUp and BookNum are text, unlike the int BookExist.
         */
        public String NumUp;
        public String CreateTime;
        public String LastModifyTime;
        public String NickName;
        public String AvatarUrlM;
        public String BookNum;
        public int BookExist;

    }
}
