/*
 * Adapter for post rows that picks a view holder from each post's Type field.
 */
package com.selverio.galaxy.module.posts;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.http.json.member.posts.PostsJson;
import com.selverio.galaxy.module.posts.adapter.AutoBookViewHolder;
import com.selverio.galaxy.module.posts.adapter.FriendViewHolder;
import com.selverio.galaxy.module.posts.adapter.QuoteViewHolder;
import com.selverio.galaxy.module.posts.adapter.TopicViewHolder;

public class PostsAdapter extends BaseRcAdapter<PostsJson> {

    public PostsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        // The raw Type value is used as the view type, so the cases in OnCreateViewHolder must use
        // the same numbers.
        return getItem(position).Type;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The app's BaseViewHolder is written in full because the easyrecyclerview BaseViewHolder
        // is imported under the same simple name. Returning the holder as that type requires the
        // app's class to extend it.
        com.selverio.galaxy.base.paging.BaseViewHolder<PostsJson> holder;
        // Types 1, 2, 3 and 100 have their own holders. Any other value, for example 5, is logged
        // as an error and drawn with QuoteViewHolder, so a row still appears.
        switch (viewType) {
            case 1:
                holder = new QuoteViewHolder(parent);
                break;
            case 2:
                holder = new TopicViewHolder(parent);
                break;
            case 3:
                holder = new AutoBookViewHolder(parent);
                break;
            case 100:
                holder=new FriendViewHolder(parent);
                break;
            default:
                LogUtils.error("un support Type:" + viewType + ",you should filter it before set data");
                holder = new QuoteViewHolder(parent);
        }
        return holder;
    }

}
