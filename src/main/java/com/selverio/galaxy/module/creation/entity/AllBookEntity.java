/*
 * Adds author and summary fields, such as level, draft chapters and comment count, to a book
 * entry.
 */
package com.selverio.galaxy.module.creation.entity;

/**
 * 全部作品
 *
 */
public class AllBookEntity extends BookEntity {
    public int Sex;
    public String SaltId;
    public int Level;
    public float SubscribeAmount;
    public int DraftChapters;
    public String NickName;
    public int CommentNum;
}
