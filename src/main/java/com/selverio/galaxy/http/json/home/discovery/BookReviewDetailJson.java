/*
 * Pairs one review with its comment data in a single response object.
 */
package com.selverio.galaxy.http.json.home.discovery;

import com.selverio.galaxy.http.json.JsonTag;

public class BookReviewDetailJson implements JsonTag {
    public ReviewJson review;
    public ReviewCommentJson list;
}
