/*
 * Serializable pair of a comment type and a comment id, so the pair can travel inside a Bundle or
 * Intent extra.
 */
package com.selverio.galaxy.module.posts.send.entity;

import java.io.Serializable;

public class CommentArg implements Serializable {
    public interface CommentTypeConsts{
        int TPYE_DEFAULT = 0;
        int TYPE_ALT = 1;
    }
    public CommentArg(int commentType, String commentId) {
        this.commentType = commentType;
        this.commentId = commentId;
    }

    public int commentType;//参照CommentTypeConsts
    public String commentId;
}
