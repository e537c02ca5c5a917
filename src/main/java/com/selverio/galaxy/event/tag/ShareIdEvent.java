/*
 * Message2 carrying a share id and a share value string, both assigned by the constructor.
 */
package com.selverio.galaxy.event.tag;

import com.selverio.galaxy.event.Message2;

public class ShareIdEvent implements Message2 {

    public String shareId;
    public String shareValue;

    public ShareIdEvent(String shareId, String shareValue) {
        this.shareId = shareId;
        this.shareValue = shareValue;
    }
}
