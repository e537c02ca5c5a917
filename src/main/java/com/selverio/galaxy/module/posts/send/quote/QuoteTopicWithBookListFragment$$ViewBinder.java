/*
 * Connects the book-list-quote fragment's fields to its views. bind finds six views by id in the
 * source and casts each one into the field of the same name on the target. unbind nulls those six
 * fields. The fragment calls bind in onActivityCreated and unbind in onDestroyView.
 */
package com.selverio.galaxy.module.posts.send.quote;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class QuoteTopicWithBookListFragment$$ViewBinder<T extends com.selverio.galaxy.module.posts.send.quote.QuoteTopicWithBookListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.quote_topic_username_tv, "field 'quoteTopicUsernameTv'");
    target.quoteTopicUsernameTv = finder.castView(view, R.id.quote_topic_username_tv, "field 'quoteTopicUsernameTv'");
    view = finder.findRequiredView(source, R.id.quote_topic_des_tv, "field 'quoteTopicDesTv'");
    target.quoteTopicDesTv = finder.castView(view, R.id.quote_topic_des_tv, "field 'quoteTopicDesTv'");
    view = finder.findRequiredView(source, R.id.send_booklist_cover_iv, "field 'sendBooklistCoverIv'");
    target.sendBooklistCoverIv = finder.castView(view, R.id.send_booklist_cover_iv, "field 'sendBooklistCoverIv'");
    view = finder.findRequiredView(source, R.id.send_booklist_name_tv, "field 'sendBooklistNameTv'");
    target.sendBooklistNameTv = finder.castView(view, R.id.send_booklist_name_tv, "field 'sendBooklistNameTv'");
    // This field keeps the underscore form of its id, so the description string differs in style
    // from the others; it must still match the field name in the fragment exactly.
    view = finder.findRequiredView(source, R.id.send_booklist_collect_num_tv, "field 'send_booklist_collect_num_tv'");
    target.send_booklist_collect_num_tv = finder.castView(view, R.id.send_booklist_collect_num_tv, "field 'send_booklist_collect_num_tv'");
    view = finder.findRequiredView(source, R.id.send_booklist_book_num_tv, "field 'sendBooklistBookNumTv'");
    target.sendBooklistBookNumTv = finder.castView(view, R.id.send_booklist_book_num_tv, "field 'sendBooklistBookNumTv'");
  }

  /**
   * Clearing every bound field keeps the fragment from holding views after onDestroyView.
   */
  @Override public void unbind(T target) {
    target.quoteTopicUsernameTv = null;
    target.quoteTopicDesTv = null;
    target.sendBooklistCoverIv = null;
    target.sendBooklistNameTv = null;
    target.send_booklist_collect_num_tv = null;
    target.sendBooklistBookNumTv = null;
  }
}
