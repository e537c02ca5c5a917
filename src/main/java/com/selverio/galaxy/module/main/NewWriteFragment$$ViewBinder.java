/*
 * Binds the write screen's book list, the divider line below it and the create-story label into
 * the target's fields. Clicks on the create-story row and on the root view go to the target's
 * click method through debouncing listeners that drop rapid repeat taps. Each lookup fails if its
 * id is missing from the layout. unbind nulls the three fields but leaves the two click listeners
 * in place.
 */
package com.selverio.galaxy.module.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.selverio.galaxy.R;

public class NewWriteFragment$$ViewBinder<T extends NewWriteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.write_mybook_list, "field 'write_mybook_list'");
    target.write_mybook_list = finder.castView(view, R.id.write_mybook_list, "field 'write_mybook_list'");
    view = finder.findRequiredView(source, R.id.write_mybook_line, "field 'write_mybook_line'");
    // Kept as a plain View, so no cast is needed.
    target.write_mybook_line = view;
    view = finder.findRequiredView(source, R.id.write_create_story_tv, "field 'write_create_story_tv'");
    target.write_create_story_tv = finder.castView(view, R.id.write_create_story_tv, "field 'write_create_story_tv'");
    view = finder.findRequiredView(source, R.id.write_create_story_ll, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.write_rootView, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.write_mybook_list = null;
    target.write_mybook_line = null;
    target.write_create_story_tv = null;
  }
}
