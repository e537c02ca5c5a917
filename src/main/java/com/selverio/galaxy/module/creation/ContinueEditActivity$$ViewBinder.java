/*
 * Binds ContinueEditActivity's views. bind looks up each view by id, casts it into the matching
 * field of the activity, and sets click listeners that all call the activity's single click method
 * with the tapped view. Thirty-three fields are filled, eight of them also clickable, and five
 * more views get a listener without a field. unbind sets the same thirty-three fields back to null
 * but leaves the listeners on the views. The fields must be reachable from this package, since
 * they are assigned directly.
 */
package com.selverio.galaxy.module.creation;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class ContinueEditActivity$$ViewBinder<T extends ContinueEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view in turn. The listeners capture target, not view, so
    // reusing the local is harmless.
    View view;
    // findRequiredView fails, with the quoted description in its message, if the id is missing
    // from the inflated layout, so the layout must contain every id below.
    view = finder.findRequiredView(source, R.id.toolbar_fl, "field 'toolbar_fl'");
    // castView casts to the field's declared type; a layout view of another class makes binding
    // fail and names the field in the error.
    target.toolbar_fl = finder.castView(view, R.id.toolbar_fl, "field 'toolbar_fl'");
    view = finder.findRequiredView(source, R.id.continue_edit_bookname_tips_prefix, "field 'continue_edit_bookname_tips_prefix'");
    target.continue_edit_bookname_tips_prefix = finder.castView(view, R.id.continue_edit_bookname_tips_prefix, "field 'continue_edit_bookname_tips_prefix'");
    // The description names both the field and the method because this view is stored and also
    // made clickable.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "field 'mBack' and method 'click'");
    target.mBack = finder.castView(view, R.id.toolbar_back_iv, "field 'mBack'");
    // The debouncing listener drops a second tap that follows too quickly, so click runs once for
    // a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // mNext and head_title are stored without a listener, so taps on them do not reach click
    // through this binder.
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'mNext'");
    target.mNext = finder.castView(view, R.id.toolbar_next_tv, "field 'mNext'");
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'head_title'");
    target.head_title = finder.castView(view, R.id.toolbar_title_tv, "field 'head_title'");
    view = finder.findRequiredView(source, R.id.toolbar_more_iv, "field 'more_iv' and method 'click'");
    target.more_iv = finder.castView(view, R.id.toolbar_more_iv, "field 'more_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These two views are only stored; this binder attaches no refresh or scroll callbacks to
    // them.
    view = finder.findRequiredView(source, R.id.continue_edit_swipeRefreshLayout, "field 'continue_edit_swipeRefreshLayout'");
    target.continue_edit_swipeRefreshLayout = finder.castView(view, R.id.continue_edit_swipeRefreshLayout, "field 'continue_edit_swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.continue_edit_scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.continue_edit_scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.warn_list, "field 'warn_list'");
    target.warn_list = finder.castView(view, R.id.warn_list, "field 'warn_list'");
    view = finder.findRequiredView(source, R.id.warn_list_line, "field 'warn_list_line'");
    // There is no castView here: the view is assigned as a plain View, so the field needs no more
    // specific type.
    target.warn_list_line = view;
    view = finder.findRequiredView(source, R.id.continue_edit_bookcover_img, "field 'bookcover_img'");
    target.bookcover_img = finder.castView(view, R.id.continue_edit_bookcover_img, "field 'bookcover_img'");
    view = finder.findRequiredView(source, R.id.continue_edit_book_warn_layout, "field 'book_warn_layout'");
    target.book_warn_layout = finder.castView(view, R.id.continue_edit_book_warn_layout, "field 'book_warn_layout'");
    view = finder.findRequiredView(source, R.id.continue_edit_book_warn_iv, "field 'book_warn_iv'");
    target.book_warn_iv = finder.castView(view, R.id.continue_edit_book_warn_iv, "field 'book_warn_iv'");
    view = finder.findRequiredView(source, R.id.continue_edit_book_warn_text, "field 'book_warn_text'");
    target.book_warn_text = finder.castView(view, R.id.continue_edit_book_warn_text, "field 'book_warn_text'");
    // From here on, views that are both stored and clickable follow the same pattern: assign the
    // field, then attach a listener that calls click.
    view = finder.findRequiredView(source, R.id.continue_edit_bookcover_text, "field 'bookcover_text' and method 'click'");
    target.bookcover_text = finder.castView(view, R.id.continue_edit_bookcover_text, "field 'bookcover_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // continue_edit_bookstate_layout is clickable, while bookstate, bound next, is only stored.
    view = finder.findRequiredView(source, R.id.continue_edit_bookstate_layout, "field 'continue_edit_bookstate_layout' and method 'click'");
    target.continue_edit_bookstate_layout = finder.castView(view, R.id.continue_edit_bookstate_layout, "field 'continue_edit_bookstate_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.continue_edit_bookstate_iv, "field 'bookstate'");
    target.bookstate = finder.castView(view, R.id.continue_edit_bookstate_iv, "field 'bookstate'");
    // continue_edit_signed_iv gets its own listener, so a tap on it calls click with this image
    // view as p0.
    view = finder.findRequiredView(source, R.id.continue_edit_signed_iv, "field 'continue_edit_signed_iv' and method 'click'");
    target.continue_edit_signed_iv = finder.castView(view, R.id.continue_edit_signed_iv, "field 'continue_edit_signed_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // bookname, bookdecs, bookcategory and booktag are stored without listeners; the listeners in
    // this method sit on separate layout ids instead.
    view = finder.findRequiredView(source, R.id.continue_edit_bookname, "field 'bookname'");
    target.bookname = finder.castView(view, R.id.continue_edit_bookname, "field 'bookname'");
    view = finder.findRequiredView(source, R.id.continue_edit_bookname_right_icon, "field 'bookname_right_icon'");
    target.bookname_right_icon = finder.castView(view, R.id.continue_edit_bookname_right_icon, "field 'bookname_right_icon'");
    view = finder.findRequiredView(source, R.id.continue_edit_bookdecs, "field 'bookdecs'");
    target.bookdecs = finder.castView(view, R.id.continue_edit_bookdecs, "field 'bookdecs'");
    view = finder.findRequiredView(source, R.id.continue_edit_book_bookdecs_warn_iv, "field 'bookdecs_warn_iv'");
    target.bookdecs_warn_iv = finder.castView(view, R.id.continue_edit_book_bookdecs_warn_iv, "field 'bookdecs_warn_iv'");
    // The category row's tap goes to the same click method, which must switch on the view id to
    // tell this row apart.
    view = finder.findRequiredView(source, R.id.continue_edit_bookcategory_layout, "field 'continue_edit_bookcategory_layout' and method 'click'");
    target.continue_edit_bookcategory_layout = finder.castView(view, R.id.continue_edit_bookcategory_layout, "field 'continue_edit_bookcategory_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.continue_edit_bookcategory, "field 'bookcategory'");
    target.bookcategory = finder.castView(view, R.id.continue_edit_bookcategory, "field 'bookcategory'");
    view = finder.findRequiredView(source, R.id.continue_edit_book_bookcategory_warn_iv, "field 'bookcategory_warn_iv'");
    target.bookcategory_warn_iv = finder.castView(view, R.id.continue_edit_book_bookcategory_warn_iv, "field 'bookcategory_warn_iv'");
    view = finder.findRequiredView(source, R.id.continue_edit_bookdirectory, "field 'continue_edit_bookdirectory'");
    target.continue_edit_bookdirectory = finder.castView(view, R.id.continue_edit_bookdirectory, "field 'continue_edit_bookdirectory'");
    view = finder.findRequiredView(source, R.id.continue_edit_booktag, "field 'booktag'");
    target.booktag = finder.castView(view, R.id.continue_edit_booktag, "field 'booktag'");
    view = finder.findRequiredView(source, R.id.continue_edit_book_booktag_warn_iv, "field 'booktag_warn_iv'");
    target.booktag_warn_iv = finder.castView(view, R.id.continue_edit_book_booktag_warn_iv, "field 'booktag_warn_iv'");
    // The field name chapter_list differs from the id chapter_list_menu: the lookup is by id and
    // the assignment is by field name, so they need not match.
    view = finder.findRequiredView(source, R.id.chapter_list_menu, "field 'chapter_list'");
    target.chapter_list = finder.castView(view, R.id.chapter_list_menu, "field 'chapter_list'");
    view = finder.findRequiredView(source, R.id.continue_huodong_head_tv, "field 'continue_huodong_head_tv'");
    target.continue_huodong_head_tv = finder.castView(view, R.id.continue_huodong_head_tv, "field 'continue_huodong_head_tv'");
    // Both continue_huodong_head_tv and this layout are stored, but only the layout gets a
    // listener.
    view = finder.findRequiredView(source, R.id.continue_huodong_head_layout, "field 'continue_huodong_head_layout' and method 'click'");
    target.continue_huodong_head_layout = finder.castView(view, R.id.continue_huodong_head_layout, "field 'continue_huodong_head_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Stored and clickable; click receives this view as p0.
    view = finder.findRequiredView(source, R.id.continue_edit_unpublish_tv, "field 'continue_edit_unpublish_tv' and method 'click'");
    target.continue_edit_unpublish_tv = finder.castView(view, R.id.continue_edit_unpublish_tv, "field 'continue_edit_unpublish_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Stored only, with no listener; this is the last field bound.
    view = finder.findRequiredView(source, R.id.continue_edit_nobookcover_text, "field 'continue_edit_nobookcover_text'");
    target.continue_edit_nobookcover_text = finder.castView(view, R.id.continue_edit_nobookcover_text, "field 'continue_edit_nobookcover_text'");
    // The remaining five views get listeners without fields, so the activity reaches them only as
    // the p0 argument of click.
    view = finder.findRequiredView(source, R.id.continue_edit_bookname_layout, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.continue_edit_bookdecs_layout, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.continue_edit_booktag_layout, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // continue_edit_add_chapter and the setting icon below reach click the same way, so click must
    // handle their ids.
    view = finder.findRequiredView(source, R.id.continue_edit_add_chapter, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The id spelling continue_edit_cahpter_setting_iv must match the layout exactly, or
    // findRequiredView fails at bind time.
    view = finder.findRequiredView(source, R.id.continue_edit_cahpter_setting_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears every field that bind set, in the same order. The listeners stay on the views and still
   * hold the target.
   */
  @Override
  public void unbind(T target) {
    // After unbind, any use of these fields before a new bind sees null.
    target.toolbar_fl = null;
    target.continue_edit_bookname_tips_prefix = null;
    target.mBack = null;
    target.mNext = null;
    target.head_title = null;
    target.more_iv = null;
    target.continue_edit_swipeRefreshLayout = null;
    target.mScrollView = null;
    target.warn_list = null;
    target.warn_list_line = null;
    target.bookcover_img = null;
    target.book_warn_layout = null;
    target.book_warn_iv = null;
    target.book_warn_text = null;
    target.bookcover_text = null;
    target.continue_edit_bookstate_layout = null;
    target.bookstate = null;
    target.continue_edit_signed_iv = null;
    target.bookname = null;
    target.bookname_right_icon = null;
    target.bookdecs = null;
    target.bookdecs_warn_iv = null;
    target.continue_edit_bookcategory_layout = null;
    target.bookcategory = null;
    target.bookcategory_warn_iv = null;
    target.continue_edit_bookdirectory = null;
    target.booktag = null;
    target.booktag_warn_iv = null;
    target.chapter_list = null;
    target.continue_huodong_head_tv = null;
    target.continue_huodong_head_layout = null;
    target.continue_edit_unpublish_tv = null;
    // The five listener-only views have no field, so nothing of theirs is cleared here.
    target.continue_edit_nobookcover_text = null;
  }
}
