/*
 * One comment with its replies; both this object and ReplyList carry their own NoMore flag.
 */
package com.selverio.galaxy.http.json.book;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonObj;

public class CommentDetailJson extends JsonObj {

    public BaseCommentJson Comment;
    public JsonArray<BaseCommentJson> ReplyList;

}
