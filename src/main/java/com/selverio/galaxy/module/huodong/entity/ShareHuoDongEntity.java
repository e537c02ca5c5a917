/*
 * Holds the url, title and content returned by the share-info request; the share dialog joins
 * content and url as its share text.
 */
package com.selverio.galaxy.module.huodong.entity;

import com.selverio.galaxy.http.json.JsonTag;

public class ShareHuoDongEntity implements JsonTag {

    public String url;
    public String title;
    public String content;

    @Override
    public String toString() {
        return "ShareHuoDongEntity{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
