/*
 * Holds one book list in a search result and converts two user-side book list types into it. The
 * array overload walks a JsonArray of UserBookList and converts each item through the single-item
 * overload, carrying over the NoMore paging flag. The UserBookListDetailEntity overload reads the
 * owner from a nested UserInfo and the count from BookTotalNum. Neither converter sets SaltId.
 */
package com.selverio.galaxy.http.json.search;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonTag;
import com.selverio.galaxy.module.user.entity.UserBookList;
import com.selverio.galaxy.module.user.entity.UserBookListDetailEntity;

/**
 * 搜索结果，单本书单
 */
public class BookListJson implements JsonTag{

    public String BookListId;
    public String UserId;
    public String SaltId;
    public String NickName;
    public String AvatarUrlM;
    public String ListName;
    public String BookNum;
    public String FavNum; // 收藏数
    public String FavNumStr; // 收藏数（文本）
    public String Cover;

    public static JsonArray<BookListJson> get(JsonArray<UserBookList> userBookLists) {
        // A null input gives null, not an empty array, so callers must check for null before
        // reading NoMore.
        if (null == userBookLists){
            return null;
        }

        JsonArray<BookListJson> bookListJsons = new JsonArray<>();
        // Copied across so the caller can still tell whether another page exists; the item loop
        // below does not touch it.
        bookListJsons.NoMore = userBookLists.NoMore;
        for (UserBookList userBookList : userBookLists) {
            bookListJsons.add(get(userBookList));
        }
        return bookListJsons;
    }

    public static BookListJson get(UserBookList userBookList) {
        BookListJson bookListJson = new BookListJson();
        // Any exception while copying is printed and swallowed, and the partly filled object is
        // still returned. A null userBookList therefore yields a BookListJson with every field
        // null rather than an error.
        try {
            bookListJson.BookListId = userBookList.Id;
            bookListJson.UserId = userBookList.UserId;
            bookListJson.NickName = userBookList.NickName;
            bookListJson.AvatarUrlM = userBookList.AvatarUrlM;
            bookListJson.ListName = userBookList.ListName;
            bookListJson.BookNum = userBookList.BookNum;
            bookListJson.FavNum = userBookList.FavNum;
            bookListJson.FavNumStr = userBookList.FavNumStr;
            bookListJson.Cover = userBookList.Cover;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bookListJson;
    }

    public static BookListJson get(UserBookListDetailEntity userBookList) {
        BookListJson bookListJson = new BookListJson();
        try {
            bookListJson.BookListId = userBookList.BookListId;
            // If UserInfo is null, the owner fields stay null, but the fields after them are
            // still filled.
            if (userBookList.UserInfo != null) {
                bookListJson.UserId = userBookList.UserInfo.UserId;
                bookListJson.NickName = userBookList.UserInfo.NickName;
                bookListJson.AvatarUrlM = userBookList.UserInfo.AvatarUrlM;
            }
            bookListJson.ListName = userBookList.ListName;
            // The source's BookTotalNum lands in BookNum here, whereas the UserBookList overload
            // reads BookNum directly.
            bookListJson.BookNum = userBookList.BookTotalNum;
            bookListJson.FavNum = userBookList.FavNum;
            bookListJson.FavNumStr = userBookList.FavNumStr;
            bookListJson.Cover = userBookList.Cover;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bookListJson;
    }
}
