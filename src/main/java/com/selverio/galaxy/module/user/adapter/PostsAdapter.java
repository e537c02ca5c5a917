/*
 * Adapts a list of PostsJson to a ListView, inflating item_user_posts rows and recycling them
 * through convertView. Each row shows the post's creation time, content and reply count, and a tap
 * opens the post's topic through IntentRouter. The list is held by reference, so changes made
 * through getData appear after notifyDataSetChanged.
 */
package com.selverio.galaxy.module.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.json.member.posts.PostsJson;

import java.util.List;

/**
 * A user's posts in a list view: time and content of each; a tap opens the post.
 */
public class PostsAdapter extends BaseAdapter {

    private Context context;
    private List<PostsJson> data;

    public PostsAdapter(Context context, List<PostsJson> data) {
        this.context = context;
        this.data = data;
    }

    public List<PostsJson> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no items.
        return data == null ? 0 : data.size();
    }

    @Override
    public PostsJson getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows a row's place in the list and not the post
        // itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_posts, parent, false);
        }
        // Every field is set on every bind, so a recycled row never keeps the previous post's text
        // or click target.
        final PostsJson posts = getItem(position);
        ((TextView) convertView.findViewById(R.id.user_posts_time_tv)).setText(posts.CreateTime);
        ((TextView) convertView.findViewById(R.id.user_posts_content_tv)).setText(posts.Content);
        ((TextView) convertView.findViewById(R.id.user_posts_reply_tv)).setText(String.valueOf(posts.ReplyNum));
        // A new listener is created on each bind to capture this row's post; posts is final so the
        // listener can hold it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the topic by its TopicId, not the post itself.
                IntentRouter.openTopicDetail(context, posts.TopicId);
            }
        });
        return convertView;
    }
}
