package com.selverio.galaxy.module.user.entity;

import com.selverio.galaxy.http.json.JsonTag;

import java.util.ArrayList;

/**
 * UserInfo 个人信息大对象
 */
public class PersonInfoEntity implements JsonTag {
    //ModifyBook        this is book list of TA
    //ModifyBookList    最近修改列表进入
    //PersonCenter      个人中心进入
    public UserFansEntity Fans;             // 粉丝类
    /**
     * Any of these may be absent depending on which screen requested the data.
     */
    public FollowUserEntity User;           // 当前用户类
    public ArrayList<MessageEntity> Message;
    public ArrayList<UserBooksEntity> Books;
    /**
     * Uses TaBookListEntity, so book-list fields outside that class are dropped.
     */
    public ArrayList<TaBookListEntity> BookList;        //这里的实体类不合适，有一个UserBookList的类比较合适
    public ArrayList<TaBookListEntity> FavBookList;     //这里的实体类不合适，有一个UserBookList的类比较合适
}
