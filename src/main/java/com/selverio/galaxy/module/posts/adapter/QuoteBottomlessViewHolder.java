/*
 * Binds a quoted item for a detail page: it runs the full QuoteViewHolder bind, then hides the
 * bottom bar and shows the whole content.
 */
package com.selverio.galaxy.module.posts.adapter;

import android.view.ViewGroup;

import com.selverio.galaxy.http.json.member.posts.PostsJson;

/**
 * 转发的详情页面, 转发被隐藏底部（如:转发、回复、更多），内容被全显示
 */
public class QuoteBottomlessViewHolder extends QuoteViewHolder{


    public QuoteBottomlessViewHolder(ViewGroup parent) {
        super(parent);
    }


    @Override
    public void bind(final PostsJson json, int pos) {

        super.bind(json, pos);

        hideBottomBarAndExpand();

    }



}
