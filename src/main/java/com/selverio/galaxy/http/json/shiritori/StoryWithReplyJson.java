/*
 * A story together with its reply floors and the number of open slots left.
 */
package com.selverio.galaxy.http.json.shiritori;

import java.util.List;

public class StoryWithReplyJson extends StoryJson {
    /**
     * Marked transient, which keeps this list adapter out of serialization.
     */
    public transient com.zhy.adapter.abslistview.CommonAdapter<FloorJson> replyAdapter;
    public int RestNum;//还剩几楼空位

    public List<FloorJson> ReplyList;

}
