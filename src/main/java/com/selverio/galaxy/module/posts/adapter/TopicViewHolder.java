/*
 * Uses item_posts_topic by default, and the second constructor lets subclasses supply another
 * layout. bind adds nothing beyond PostsViewHolder, so both layouts need the view ids that class
 * uses.
 */
package com.selverio.galaxy.module.posts.adapter;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.member.posts.PostsJson;

/**
 * 动弹
 */
public class TopicViewHolder extends PostsViewHolder{



    public TopicViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_posts_topic);
    }

    public TopicViewHolder(ViewGroup parent,@LayoutRes int resId) {
        super(parent, resId);
    }

    @Override
    public void bind(final PostsJson json, int pos) {

        super.bind(json, pos);

    }



}
