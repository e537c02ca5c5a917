/*
 * Connects a BookManagerActivity to the views of its inflated layout. bind looks up each view id
 * in source through the finder, casts it to the declared type of the matching target field and
 * stores it. It also attaches a debouncing listener that forwards to target.click on fourteen
 * views, four of which get a listener but no field. unbind later clears the 36 stored references
 * but removes none of the listeners. So bind has to run before any of those fields is read, and
 * the fields are null again once unbind has run.
 */
package com.selverio.galaxy.module.creation;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;
import com.selverio.galaxy.widget.NestedListView;

/**
 * The T bound lets one binder serve BookManagerActivity or a subclass. Every field is written
 * directly from here, so none of the bound fields may be private.
 */
public class BookManagerActivity$$ViewBinder<T extends com.selverio.galaxy.module.creation.BookManagerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws rather than returning null when an id is missing from source, and its
   * text argument names the field or method for that error. A layout lacking any one of these ids
   * therefore fails the whole bind partway through, leaving earlier fields set and later ones
   * unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup, so each setOnClickListener must stay directly after the
    // lookup of its own id; moved further down, it would attach the listener to whichever view was
    // found last.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_fl, "field 'toolbar_fl'");
    // castView converts the found View to the field's declared type and throws, with the same
    // description, if the layout holds a view of another class under that id.
    target.toolbar_fl = finder.castView(view, R.id.toolbar_fl, "field 'toolbar_fl'");
    // The description names both the field and the click method, so an error for a missing id
    // reports both uses of it.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "field 'toolbar_back_iv' and method 'click'");
    target.toolbar_back_iv = finder.castView(view, R.id.toolbar_back_iv, "field 'toolbar_back_iv'");
    // Butter Knife's DebouncingOnClickListener ignores a click that arrives while debouncing is
    // disabled by an earlier click, across all such listeners. Two quick taps, even on different
    // views here, therefore reach click only once until the main thread re-enables clicks.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          // Every listener in this method calls the same click method, so the handler can tell the
          // sources apart only through the clicked view, for example by its id.
          target.click(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    view = finder.findRequiredView(source, R.id.toolbar_more_iv, "field 'toolbar_more_iv' and method 'click'");
    target.toolbar_more_iv = finder.castView(view, R.id.toolbar_more_iv, "field 'toolbar_more_iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.click(clicked);
        }
      });
    // The third toolbar button follows the same find, cast and listen sequence as the back and
    // more buttons.
    view = finder.findRequiredView(source, R.id.toolbar_charge_iv, "field 'toolbar_charge_iv' and method 'click'");
    target.toolbar_charge_iv = finder.castView(view, R.id.toolbar_charge_iv, "field 'toolbar_charge_iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.click(clicked);
        }
      });
    // The refresh layout and scroll view are only stored; no listener is attached to them here.
    view = finder.findRequiredView(source, R.id.continue_edit_swipeRefreshLayout, "field 'continue_edit_swipeRefreshLayout'");
    target.continue_edit_swipeRefreshLayout = finder.castView(view, R.id.continue_edit_swipeRefreshLayout, "field 'continue_edit_swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.continue_edit_scrollView, "field 'continue_edit_scrollView'");
    target.continue_edit_scrollView = finder.castView(view, R.id.continue_edit_scrollView, "field 'continue_edit_scrollView'");
    view = finder.findRequiredView(source, R.id.warn_list, "field 'warn_list'");
    target.warn_list = finder.castView(view, R.id.warn_list, "field 'warn_list'");
    // Stored as a plain View with no castView call, so any view class under this id is accepted.
    view = finder.findRequiredView(source, R.id.warn_list_line, "field 'warn_list_line'");
    target.warn_list_line = view;
    // A container layout can take clicks too: this one is both stored in a field and forwarded to
    // click.
    view = finder.findRequiredView(source, R.id.continue_huodong_head_layout, "field 'continue_huodong_head_layout' and method 'click'");
    target.continue_huodong_head_layout = finder.castView(view, R.id.continue_huodong_head_layout, "field 'continue_huodong_head_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.click(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.continue_huodong_head_tv, "field 'continue_huodong_head_tv'");
    target.continue_huodong_head_tv = finder.castView(view, R.id.continue_huodong_head_tv, "field 'continue_huodong_head_tv'");
    view = finder.findRequiredView(source, R.id.continue_edit_bookname_tips_prefix, "field 'continue_edit_bookname_tips_prefix'");
    target.continue_edit_bookname_tips_prefix = finder.castView(view, R.id.continue_edit_bookname_tips_prefix, "field 'continue_edit_bookname_tips_prefix'");
    // The cover image is only stored; clicks on the cover area are wired to the text view bound a
    // few lines below instead.
    view = finder.findRequiredView(source, R.id.continue_edit_bookcover_img, "field 'continue_edit_bookcover_img'");
    target.continue_edit_bookcover_img = finder.castView(view, R.id.continue_edit_bookcover_img, "field 'continue_edit_bookcover_img'");
    view = finder.findRequiredView(source, R.id.continue_edit_book_warn_layout, "field 'continue_edit_book_warn_layout'");
    target.continue_edit_book_warn_layout = finder.castView(view, R.id.continue_edit_book_warn_layout, "field 'continue_edit_book_warn_layout'");
    view = finder.findRequiredView(source, R.id.continue_edit_bookcover_text, "field 'continue_edit_bookcover_text' and method 'click'");
    target.continue_edit_bookcover_text = finder.castView(view, R.id.continue_edit_bookcover_text, "field 'continue_edit_bookcover_text'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.click(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.continue_edit_book_warn_text, "field 'continue_edit_book_warn_text'");
    target.continue_edit_book_warn_text = finder.castView(view, R.id.continue_edit_book_warn_text, "field 'continue_edit_book_warn_text'");
    view = finder.findRequiredView(source, R.id.continue_edit_nobookcover_text, "field 'continue_edit_nobookcover_text'");
    target.continue_edit_nobookcover_text = finder.castView(view, R.id.continue_edit_nobookcover_text, "field 'continue_edit_nobookcover_text'");
    // Both status labels, this one and the next, are stored and also forward their taps to the
    // shared click handler.
    view = finder.findRequiredView(source, R.id.continue_edit_signed_tv, "field 'continue_edit_signed_tv' and method 'click'");
    target.continue_edit_signed_tv = finder.castView(view, R.id.continue_edit_signed_tv, "field 'continue_edit_signed_tv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.click(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.continue_edit_unpublish_tv, "field 'continue_edit_unpublish_tv' and method 'click'");
    target.continue_edit_unpublish_tv = finder.castView(view, R.id.continue_edit_unpublish_tv, "field 'continue_edit_unpublish_tv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.click(clicked);
        }
      });
    // The name text and its right icon are stored without listeners; taps on the name row are
    // handled by continue_edit_bookname_layout, which is wired at the end of bind.
    view = finder.findRequiredView(source, R.id.continue_edit_bookname, "field 'continue_edit_bookname'");
    target.continue_edit_bookname = finder.castView(view, R.id.continue_edit_bookname, "field 'continue_edit_bookname'");
    view = finder.findRequiredView(source, R.id.continue_edit_bookname_right_icon, "field 'continue_edit_bookname_right_icon'");
    target.continue_edit_bookname_right_icon = finder.castView(view, R.id.continue_edit_bookname_right_icon, "field 'continue_edit_bookname_right_icon'");
    view = finder.findRequiredView(source, R.id.continue_edit_book_bookdecs_warn_iv, "field 'continue_edit_book_bookdecs_warn_iv'");
    target.continue_edit_book_bookdecs_warn_iv = finder.castView(view, R.id.continue_edit_book_bookdecs_warn_iv, "field 'continue_edit_book_bookdecs_warn_iv'");
    view = finder.findRequiredView(source, R.id.continue_edit_bookdecs, "field 'continue_edit_bookdecs'");
    target.continue_edit_bookdecs = finder.castView(view, R.id.continue_edit_bookdecs, "field 'continue_edit_bookdecs'");
    // The listener sits on the container layout, while the category text and its warning icon
    // bound next are stored without listeners of their own.
    view = finder.findRequiredView(source, R.id.continue_edit_bookcategory_layout, "field 'continue_edit_bookcategory_layout' and method 'click'");
    target.continue_edit_bookcategory_layout = finder.castView(view, R.id.continue_edit_bookcategory_layout, "field 'continue_edit_bookcategory_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.click(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.continue_edit_book_bookcategory_warn_iv, "field 'continue_edit_book_bookcategory_warn_iv'");
    target.continue_edit_book_bookcategory_warn_iv = finder.castView(view, R.id.continue_edit_book_bookcategory_warn_iv, "field 'continue_edit_book_bookcategory_warn_iv'");
    view = finder.findRequiredView(source, R.id.continue_edit_bookcategory, "field 'continue_edit_bookcategory'");
    target.continue_edit_bookcategory = finder.castView(view, R.id.continue_edit_bookcategory, "field 'continue_edit_bookcategory'");
    // The tag warning icon and tag text are stored only; the tag row's listener is attached later
    // through continue_edit_booktag_layout.
    view = finder.findRequiredView(source, R.id.continue_edit_book_booktag_warn_iv, "field 'continue_edit_book_booktag_warn_iv'");
    target.continue_edit_book_booktag_warn_iv = finder.castView(view, R.id.continue_edit_book_booktag_warn_iv, "field 'continue_edit_book_booktag_warn_iv'");
    view = finder.findRequiredView(source, R.id.continue_edit_booktag, "field 'continue_edit_booktag'");
    target.continue_edit_booktag = finder.castView(view, R.id.continue_edit_booktag, "field 'continue_edit_booktag'");
    // As with the category row, the container takes the click and the serial, icon and over views
    // bound after it are stored only.
    view = finder.findRequiredView(source, R.id.continue_edit_bookstate_layout, "field 'continue_edit_bookstate_layout' and method 'click'");
    target.continue_edit_bookstate_layout = finder.castView(view, R.id.continue_edit_bookstate_layout, "field 'continue_edit_bookstate_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.click(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.continue_edit_bookstate_serial, "field 'continue_edit_bookstate_serial'");
    target.continue_edit_bookstate_serial = finder.castView(view, R.id.continue_edit_bookstate_serial, "field 'continue_edit_bookstate_serial'");
    view = finder.findRequiredView(source, R.id.continue_edit_bookstate_iv, "field 'continue_edit_bookstate_iv'");
    target.continue_edit_bookstate_iv = finder.castView(view, R.id.continue_edit_bookstate_iv, "field 'continue_edit_bookstate_iv'");
    view = finder.findRequiredView(source, R.id.continue_edit_bookstate_over, "field 'continue_edit_bookstate_over'");
    target.continue_edit_bookstate_over = finder.castView(view, R.id.continue_edit_bookstate_over, "field 'continue_edit_bookstate_over'");
    // The chapter count text is stored here, while its surrounding continue_edit_total_chapter_rl
    // receives the click near the end of bind.
    view = finder.findRequiredView(source, R.id.continue_edit_total_chapter_info, "field 'continue_edit_total_chapter_info'");
    target.continue_edit_total_chapter_info = finder.castView(view, R.id.continue_edit_total_chapter_info, "field 'continue_edit_total_chapter_info'");
    view = finder.findRequiredView(source, R.id.continue_edit_chapter_list, "field 'continue_edit_chapter_list'");
    target.continue_edit_chapter_list = finder.castView(view, R.id.continue_edit_chapter_list, "field 'continue_edit_chapter_list'");
    // Stored as a plain View like warn_list_line, with no cast, so its type in the layout is not
    // checked.
    view = finder.findRequiredView(source, R.id.chapter_list_line, "field 'chapter_list_line'");
    target.chapter_list_line = view;
    // This is the last view that is both stored in a field and wired to click.
    view = finder.findRequiredView(source, R.id.continue_edit_create_chapter_tv, "field 'continue_edit_create_chapter_tv' and method 'click'");
    target.continue_edit_create_chapter_tv = finder.castView(view, R.id.continue_edit_create_chapter_tv, "field 'continue_edit_create_chapter_tv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.click(clicked);
        }
      });
    // From here on, views are looked up only to receive listeners. No field holds them, which is
    // why their descriptions name only the method and why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.continue_edit_bookname_layout, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.click(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.continue_edit_bookdecs_layout, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.click(clicked);
        }
      });
    // The tag row joins the name and description rows in forwarding to the same click handler.
    view = finder.findRequiredView(source, R.id.continue_edit_booktag_layout, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.click(clicked);
        }
      });
    // Last listener; findRequiredView still throws if this id is absent, even though no field
    // depends on it.
    view = finder.findRequiredView(source, R.id.continue_edit_total_chapter_rl, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.click(clicked);
        }
      });
  }

  /**
   * Nulls all 36 bound fields in the order bind set them, so the activity stops referencing the
   * view tree. The fourteen listeners stay attached and still capture target, so a click delivered
   * after unbind still reaches click, which would then see these fields as null.
   */
  @Override public void unbind(T target) {
    target.toolbar_fl = null;
    target.toolbar_back_iv = null;
    target.toolbar_title_tv = null;
    target.toolbar_more_iv = null;
    target.toolbar_charge_iv = null;
    target.continue_edit_swipeRefreshLayout = null;
    target.continue_edit_scrollView = null;
    target.warn_list = null;
    target.warn_list_line = null;
    target.continue_huodong_head_layout = null;
    target.continue_huodong_head_tv = null;
    target.continue_edit_bookname_tips_prefix = null;
    target.continue_edit_bookcover_img = null;
    target.continue_edit_book_warn_layout = null;
    target.continue_edit_bookcover_text = null;
    target.continue_edit_book_warn_text = null;
    target.continue_edit_nobookcover_text = null;
    target.continue_edit_signed_tv = null;
    target.continue_edit_unpublish_tv = null;
    target.continue_edit_bookname = null;
    target.continue_edit_bookname_right_icon = null;
    target.continue_edit_book_bookdecs_warn_iv = null;
    target.continue_edit_bookdecs = null;
    target.continue_edit_bookcategory_layout = null;
    target.continue_edit_book_bookcategory_warn_iv = null;
    target.continue_edit_bookcategory = null;
    target.continue_edit_book_booktag_warn_iv = null;
    target.continue_edit_booktag = null;
    target.continue_edit_bookstate_layout = null;
    target.continue_edit_bookstate_serial = null;
    target.continue_edit_bookstate_iv = null;
    target.continue_edit_bookstate_over = null;
    target.continue_edit_total_chapter_info = null;
    target.continue_edit_chapter_list = null;
    target.chapter_list_line = null;
    target.continue_edit_create_chapter_tv = null;
  }
}
