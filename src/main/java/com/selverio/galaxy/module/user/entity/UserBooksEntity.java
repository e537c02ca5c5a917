package com.selverio.galaxy.module.user.entity;

import com.selverio.galaxy.module.creation.entity.BookEntity;

/**
 * usebook
 */
public class UserBooksEntity extends BookEntity{

    /**
     * Adds author fields on top of BookEntity for the user book list.
     */
    public int Sex;
    public int Level;
    public int CommentNum;
    public String SaltId;
    public String NickName;
    /** The list owner's recommendation of this book, in a book list. */
    public String FavNote;
}
