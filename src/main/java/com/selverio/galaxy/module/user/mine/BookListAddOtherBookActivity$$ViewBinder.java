/*
 * Binds the book-search screen's views. It looks up the search box, the cancel label and the
 * result list by id in the source and casts each into the matching field on the activity, and
 * cancel taps go to the activity's click method. unbind clears only the three fields.
 */
package com.selverio.galaxy.module.user.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.selverio.galaxy.R;

public class BookListAddOtherBookActivity$$ViewBinder<T extends com.selverio.galaxy.module.user.mine.BookListAddOtherBookActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted description, when the id is missing from the
    // layout, so the layout must hold all three ids.
    view = finder.findRequiredView(source, R.id.search_content_et, "field 'search_content_et'");
    target.search_content_et = finder.castView(view, R.id.search_content_et, "field 'search_content_et'");
    view = finder.findRequiredView(source, R.id.search_cancle_tv, "field 'search_cancle_tv' and method 'click'");
    target.search_cancle_tv = finder.castView(view, R.id.search_cancle_tv, "field 'search_cancle_tv'");
    // The debouncing listener drops rapid repeat taps before handing the view to click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.add_book_erv, "field 'add_book_erv'");
    target.add_book_erv = finder.castView(view, R.id.add_book_erv, "field 'add_book_erv'");
  }

  @Override public void unbind(T target) {
    // The click listener set in bind stays on the view; only the activity's references are
    // dropped.
    target.search_content_et = null;
    target.search_cancle_tv = null;
    target.add_book_erv = null;
  }
}
