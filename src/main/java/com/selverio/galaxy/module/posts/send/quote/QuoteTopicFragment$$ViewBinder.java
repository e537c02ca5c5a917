/*
 * Binds QuoteTopicFragment's three views (cover image, user name, description) by id and fails if
 * any is missing from the layout. unbind nulls them again. No click listener is attached, so this
 * preview has no delete action.
 */
package com.selverio.galaxy.module.posts.send.quote;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class QuoteTopicFragment$$ViewBinder<T extends QuoteTopicFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.quoteTopicCoverIv = finder.castView((View) finder.findRequiredView(source, R.id.quote_topic_cover_iv, "field 'quoteTopicCoverIv'"), R.id.quote_topic_cover_iv, "field 'quoteTopicCoverIv'");
        target.quoteTopicUsernameTv = finder.castView((View) finder.findRequiredView(source, R.id.quote_topic_username_tv, "field 'quoteTopicUsernameTv'"), R.id.quote_topic_username_tv, "field 'quoteTopicUsernameTv'");
        target.quoteTopicDesTv = finder.castView((View) finder.findRequiredView(source, R.id.quote_topic_des_tv, "field 'quoteTopicDesTv'"), R.id.quote_topic_des_tv, "field 'quoteTopicDesTv'");
    }

    @Override public void unbind(T target) {
        target.quoteTopicCoverIv = null;
        target.quoteTopicUsernameTv = null;
        target.quoteTopicDesTv = null;
    }
}
