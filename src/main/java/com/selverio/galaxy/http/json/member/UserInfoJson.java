/*
 * Holds one user-info response: the user's profile, plus message, book-list, book and fan data,
 * each mapped to module entity types.
 */
package com.selverio.galaxy.http.json.member;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonTag;
import com.selverio.galaxy.module.user.entity.FollowUserEntity;
import com.selverio.galaxy.module.user.entity.MessageEntity;
import com.selverio.galaxy.module.user.entity.UserBookList;
import com.selverio.galaxy.module.user.entity.UserBooksEntity;
import com.selverio.galaxy.module.user.entity.UserFansEntity;

public class UserInfoJson implements JsonTag{
    public FollowUserEntity User;//用户信息
    /**
     * JsonArray here is the project's own generic type from the http.json package, not Gson's
     * JsonArray.
     */
    public JsonArray<MessageEntity> Message;
    public JsonArray<UserBookList> BookList;
    public JsonArray<UserBooksEntity> Books;
    public UserFansEntity Fans;
}
