/*
 * Fills one story reply-floor row with emotion-aware content, avatar, name, formatted floor
 * number, comment count and divider lines. Tapping the avatar or name opens the author's user
 * center, and tapping the row opens the comment detail for this floor within the story given at
 * construction.
 */
package com.selverio.galaxy.module.shiritori.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.emotion.EmotionManager;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.http.json.shiritori.CommonModelJson;

public class FloorHolder extends BaseViewHolder<CommonModelJson> {

    /**
     * Read only for its item count, which decides whether this row is the last one.
     */
    private BaseRcAdapter<CommonModelJson> adapter;
    private String storyId;

    public FloorHolder(ViewGroup parent, String storyId , BaseRcAdapter adapter) {
        super(parent, R.layout.item_shiritori_detail_floor_succ);
        this.storyId = storyId;
        this.adapter = adapter;
    }

    @Override
    public void bind(final CommonModelJson floor, int position) {
        // The top line is hidden at position 1. The bottom line is hidden at the adapter's last
        // index, so with a count of 5 the row at position 4 hides it. The context must be an
        // Activity for the cast.
        setText(R.id.st_floor_content_tv , EmotionManager.getInstance().spanClickableEmotions((Activity)context , floor.Content))
                .loadAvatar(R.id.st_floor_avatar_civ , floor.Avatar)
                .setText(R.id.st_floor_name_tv , floor.NickName)
                .setFormattedText(R.id.st_floor_tv ,R.string.st_floor_format , floor.FloorNo)
                .setText(R.id.st_floor_comment_tv ,""+floor.NumComments)
                .setInvisible(R.id.st_floor_line_top_tv , position==1)
                .setInvisible(R.id.st_floor_bottom_line_tv , position==adapter.getCount()-1)
        ;
        setUserCenterActionForIds(floor.UserId , R.id.st_floor_avatar_civ , R.id.st_floor_name_tv)
                .setStoryCommentDetailClick(getRootView() , storyId , floor.Id , floor.FloorNo+"")
        ;
    }
}
