/*
 * Base binding for story rows. It fills the avatar, author, creation time, title, reply count and
 * emotion-aware content, then makes the whole row open the story's detail page. Subclasses supply
 * the layout, which must contain every view id bound here.
 */
package com.selverio.galaxy.module.shiritori.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.emotion.EmotionManager;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.http.json.shiritori.StoryJson;

public abstract class StoryHolder extends BaseViewHolder<StoryJson> {
    public StoryHolder(ViewGroup parent , @LayoutRes int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public void bind(final StoryJson data, int position) {
        loadAvatar(R.id.st_user_avatar_civ ,data.Avatar)
                .setText(R.id.st_user_name_tv , data.NickName)
                .setText(R.id.st_time_tv , data.CreateTimeStr)
                .setText(R.id.st_title_tv , data.Title)
                .setText(R.id.st_join_num_tv ,""+data.NumReplies)
                .setText(R.id.st_content_tv , EmotionManager.getInstance().spanClickableEmotions((Activity)context ,data.Content))
        ;
        // No view ids are passed for the user-center action. The returned holder is chained into
        // the root-view click that opens the story detail.
        setUserCenterActionForIds(data.UserId , new int[]{})
                .setShiritoriDetailClick(getRootView() , data.Id)
        ;
    }
}
