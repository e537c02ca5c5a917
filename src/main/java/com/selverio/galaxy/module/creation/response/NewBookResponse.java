/*
 * Holds the id and cover URL the server returns for a new book.
 */
package com.selverio.galaxy.module.creation.response;

import com.selverio.galaxy.http.json.JsonTag;

public class NewBookResponse implements JsonTag {

    public int BookId;
    public String CoverUrl;

}
