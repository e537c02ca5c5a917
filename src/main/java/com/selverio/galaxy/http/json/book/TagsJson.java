/*
 * Tag with an id and a name; the empty constructor leaves TagId at 0 and TagName null.
 */
package com.selverio.galaxy.http.json.book;

import com.selverio.galaxy.http.json.JsonTag;

public class TagsJson implements JsonTag {

    public TagsJson(){

    }

    public TagsJson(int TagId ,String TagName){
        this.TagId = TagId ;
        this.TagName = TagName ;
    }

    public int TagId;
    public String TagName;
}
