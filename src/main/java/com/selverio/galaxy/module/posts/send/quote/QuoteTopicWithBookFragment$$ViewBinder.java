/*
 * Connects the book-quote fragment's fields to its views. bind looks up seven views by id in the
 * source and casts each one into the matching field of the target. unbind sets those same seven
 * fields back to null. QuoteTopicWithBookFragment binds in onActivityCreated and unbinds through
 * ButterKnife.unbind in onDestroyView, so the fields are only usable between those two calls.
 */
package com.selverio.galaxy.module.posts.send.quote;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;

public class QuoteTopicWithBookFragment$$ViewBinder<T extends com.selverio.galaxy.module.posts.send.quote.QuoteTopicWithBookFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field in quotes when the id is absent from
    // the searched view tree, so every id here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.quote_topic_username_tv, "field 'quoteTopicUsernameTv'");
    // castView converts the found view to the field's declared type, a TextView here; a view of
    // another type fails with the same description in the message.
    target.quoteTopicUsernameTv = finder.castView(view, R.id.quote_topic_username_tv, "field 'quoteTopicUsernameTv'");
    view = finder.findRequiredView(source, R.id.quote_topic_des_tv, "field 'quoteTopicDesTv'");
    target.quoteTopicDesTv = finder.castView(view, R.id.quote_topic_des_tv, "field 'quoteTopicDesTv'");
    view = finder.findRequiredView(source, R.id.send_book_cover_iv, "field 'sendBookCoverIv'");
    target.sendBookCoverIv = finder.castView(view, R.id.send_book_cover_iv, "field 'sendBookCoverIv'");
    view = finder.findRequiredView(source, R.id.send_book_name_tv, "field 'sendBookNameTv'");
    target.sendBookNameTv = finder.castView(view, R.id.send_book_name_tv, "field 'sendBookNameTv'");
    view = finder.findRequiredView(source, R.id.send_book_view_num_tv, "field 'sendBookViewNumTv'");
    target.sendBookViewNumTv = finder.castView(view, R.id.send_book_view_num_tv, "field 'sendBookViewNumTv'");
    view = finder.findRequiredView(source, R.id.send_book_collect_num_tv, "field 'sendBookCollectNumTv'");
    target.sendBookCollectNumTv = finder.castView(view, R.id.send_book_collect_num_tv, "field 'sendBookCollectNumTv'");
    view = finder.findRequiredView(source, R.id.send_book_chapter_num_tv, "field 'sendBookChapterNumTv'");
    target.sendBookChapterNumTv = finder.castView(view, R.id.send_book_chapter_num_tv, "field 'sendBookChapterNumTv'");
  }

  /**
   * Nulling the fields drops the references to the destroyed view tree, so the views can be
   * released while the fragment lives on.
   */
  @Override public void unbind(T target) {
    target.quoteTopicUsernameTv = null;
    target.quoteTopicDesTv = null;
    target.sendBookCoverIv = null;
    target.sendBookNameTv = null;
    target.sendBookViewNumTv = null;
    target.sendBookCollectNumTv = null;
    target.sendBookChapterNumTv = null;
  }
}
