/*
 * Binds a forwarded post into item_posts_quote. PostsViewHolder fills the outer post first. This
 * class then adds the quoted author and quoted content, plus a click to the quoted topic, or a tip
 * when that topic is missing.
 */
package com.selverio.galaxy.module.posts.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.member.posts.PostsJson;

/**
 * 转发
 */
public class QuoteViewHolder extends PostsViewHolder{


    public QuoteViewHolder(ViewGroup parent) {
        super(parent,R.layout.item_posts_quote);
    }

    @Override
    public void bind(final PostsJson json, int pos) {
        super.bind(json,pos);


        // A missing AuthorInfo is replaced in the json itself with an empty bean, so the reads
        // below do not fail on null.
        if(json.AuthorInfo == null){
            json.AuthorInfo = new PostsJson.QuotedAuthorBean();
        }

        loadAvatar(R.id.ps_quote_user_avatar_civ, json.AuthorInfo.AvatarUrlM)
                .setText( R.id.ps_quote_user_name_tv, json.AuthorInfo.NickName)
                .setSpannableText(R.id.ps_quote_content_tv,json.QuotedContent);

        boolean has_quoted_topic = !TextUtils.isEmpty(json.QuotedTopicId)&&(!"0".equals(json.QuotedTopicId));
        setVisible(R.id.ps_quote_content_ll,has_quoted_topic)
        .setVisible(R.id.ps_quote_delete_tip_tv,!has_quoted_topic)
        .setText(R.id.ps_quote_delete_tip_tv,json.QuotedContent)
        ;

        if(has_quoted_topic){
            setTopicDetailActionForIds(json.QuotedTopicId, R.id.ps_quote_content_fl);
        }else{
            // Clearing the listener keeps a reused holder from opening the previous item's quoted
            // topic.
            findView(R.id.ps_quote_content_fl).setOnClickListener(null);
        }

    }
}
