/*
 * Binds a story as the head row of its detail list by reusing the shared story binding, then makes
 * a tap on the row open the comment detail for the story itself.
 */
package com.selverio.galaxy.module.shiritori.adapter;

import android.view.ViewGroup;

import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.shiritori.StoryJson;

public class StoryHeadHolder extends StoryHolder {
    public StoryHeadHolder(ViewGroup parent) {
        super(parent, R.layout.item_shiritori_detail_head_item);
    }

    @Override
    public void bind(StoryJson data, int position) {
        super.bind(data, position);
        // floor "0" stands for the story head itself
        setStoryCommentDetailClick(getRootView() , data.Id , "0" , data.Title);
    }
}
