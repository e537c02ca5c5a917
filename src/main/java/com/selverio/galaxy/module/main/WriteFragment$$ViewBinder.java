/*
 * Connects a WriteFragment to its inflated layout. bind looks up each view id under source and
 * stores the view in the matching target field. For clickable ids it also installs a listener that
 * forwards to target.onClike, so every click on this screen reaches that one method, which
 * switches on the view id. unbind, called after bind, drops the twelve stored view references but
 * leaves the listeners attached to the views.
 */
package com.selverio.galaxy.module.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

/**
 * T is bounded to WriteFragment so the binder can assign that fragment's package-private fields
 * and call its package-private onClike directly.
 */
public class WriteFragment$$ViewBinder<T extends WriteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each id that needs both a stored field and a click listener, so the lookup is
    // done once per id.
    View view;
    // findRequiredView fails with this description when the id is absent from the layout, so
    // removing one of these ids from the layout breaks bind instead of leaving a null field
    // behind.
    view = finder.findRequiredView(source, R.id.write_continue_edit_layout, "field 'continue_edit_layout' and method 'onClike'");
    target.continue_edit_layout = finder.castView(view, R.id.write_continue_edit_layout, "field 'continue_edit_layout'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap does not run onClike twice and open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClike(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.write_lookfor_allArticle_layout, "field 'lookfor_allArticle_layout' and method 'onClike'");
    target.lookfor_allArticle_layout = finder.castView(view, R.id.write_lookfor_allArticle_layout, "field 'lookfor_allArticle_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClike(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.write_create_story_layout, "field 'create_story_layout' and method 'onClike'");
    target.create_story_layout = finder.castView(view, R.id.write_create_story_layout, "field 'create_story_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClike(p0);
      }
    });
    // The ad container is stored without a listener; ad clicks are taken on the four images inside
    // it, so hiding this layout hides all of them at once.
    target.write_ad_layout = finder.castView(finder.findRequiredView(source, R.id.write_ad_layout, "field 'write_ad_layout'"), R.id.write_ad_layout, "field 'write_ad_layout'");
    view = finder.findRequiredView(source, R.id.write_ad_iv1, "field 'write_ad_iv1' and method 'onClike'");
    target.write_ad_iv1 = finder.castView(view, R.id.write_ad_iv1, "field 'write_ad_iv1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClike(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.write_ad_iv2, "field 'write_ad_iv2' and method 'onClike'");
    target.write_ad_iv2 = finder.castView(view, R.id.write_ad_iv2, "field 'write_ad_iv2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClike(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.write_ad_iv3, "field 'write_ad_iv3' and method 'onClike'");
    target.write_ad_iv3 = finder.castView(view, R.id.write_ad_iv3, "field 'write_ad_iv3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClike(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.write_ad_iv4, "field 'write_ad_iv4' and method 'onClike'");
    target.write_ad_iv4 = finder.castView(view, R.id.write_ad_iv4, "field 'write_ad_iv4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClike(p0);
      }
    });
    // These cover and text views are display-only, filled by the fragment from server or local
    // data, and get no listener.
    target.current_book_cover = finder.castView(finder.findRequiredView(source, R.id.current_book_cover, "field 'current_book_cover'"), R.id.current_book_cover, "field 'current_book_cover'");
    target.my_last_create_book_name = finder.castView(finder.findRequiredView(source, R.id.my_last_create_book_name, "field 'my_last_create_book_name'"), R.id.my_last_create_book_name, "field 'my_last_create_book_name'");
    target.my_last_create_book_info = finder.castView(finder.findRequiredView(source, R.id.my_last_create_book_info, "field 'my_last_create_book_info'"), R.id.my_last_create_book_info, "field 'my_last_create_book_info'");
    target.write_lookfor_allArticle_info = finder.castView(finder.findRequiredView(source, R.id.write_lookfor_allArticle_info, "field 'write_lookfor_allArticle_info'"), R.id.write_lookfor_allArticle_info, "field 'write_lookfor_allArticle_info'");
    // The root view gets a listener but no field, which is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.write_rootView, "method 'onClike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClike(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned so the fragment holds no references to destroyed views;
   * any fragment code touching these fields after this point meets nulls.
   */
  @Override public void unbind(T target) {
    target.continue_edit_layout = null;
    target.lookfor_allArticle_layout = null;
    target.create_story_layout = null;
    target.write_ad_layout = null;
    target.write_ad_iv1 = null;
    target.write_ad_iv2 = null;
    target.write_ad_iv3 = null;
    target.write_ad_iv4 = null;
    target.current_book_cover = null;
    target.my_last_create_book_name = null;
    target.my_last_create_book_info = null;
    target.write_lookfor_allArticle_info = null;
  }
}
