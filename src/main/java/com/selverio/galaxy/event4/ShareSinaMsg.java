/*
 * Message2 bundling share details: a title, a share id and value, an int share type and a
 * ShareEntity. The constructor takes shareType before shareEntity, which is not the order the
 * fields are declared in.
 */
package com.selverio.galaxy.event4;

import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.event.Message2;

public class ShareSinaMsg implements Message2 {

    public String title;
    public String shareId;
    public String shareValue;
    public ShareEntity shareEntity;
    public int shareType;

    /**
     * Arguments run title, id, value, type, entity; swapping the String arguments still compiles
     * but stores them in the wrong fields.
     */
    public ShareSinaMsg(String title, String shareId, String shareValue, int shareType,ShareEntity shareEntity) {
        this.title = title;
        this.shareId = shareId;
        this.shareValue = shareValue;
        this.shareType = shareType;
        this.shareEntity = shareEntity;
    }

    @Override
    public String toString() {
        // Only shareId and shareValue appear here; title, shareType and shareEntity are left out.
        return "ShareSinaMsg{" +
                "shareId='" + shareId + '\'' +
                ", shareValue=" + shareValue +
                '}';
    }
}
