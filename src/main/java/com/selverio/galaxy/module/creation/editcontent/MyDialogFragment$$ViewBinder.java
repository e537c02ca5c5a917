/*
 * Connects each annotated view field of MyDialogFragment to its widget in the inflated layout. It
 * also routes clicks from eleven of those widgets into the fragment's single onClick method, which
 * branches on the view id. bind looks up every id in the given source, casts it to the field's
 * declared type and stores it, so it can only run once the dialog's view exists. unbind clears all
 * 32 of the same fields. The two methods must cover the same field set, or a stale view reference
 * survives unbind.
 */
package com.selverio.galaxy.module.creation.editcontent;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

/**
 * The type parameter lets this binder fill any subclass of MyDialogFragment, since it only touches
 * fields declared on that class.
 */
public class MyDialogFragment$$ViewBinder<T extends MyDialogFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the root view the finder searches. Every lookup here is required, so a layout
   * missing any of these ids fails at once with an exception carrying the description string.
   * Otherwise the field would be left null and crash later in updateViews or onClick.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each clickable widget, so the same found instance gets both the
    // field assignment and the click listener.
    View view;
    // The description names both the field and the click method, so a failure message shows which
    // of the two bindings broke.
    view = finder.findRequiredView(source, R.id.moreoption_cancle, "field 'cancle' and method 'onClick'");
    // castView checks the found view against the field's declared type, here ImageView. A layout
    // using another widget class for this id fails at bind time, not at first use.
    target.cancle = finder.castView(view, R.id.moreoption_cancle, "field 'cancle'");
    // The debouncing listener drops a click that arrives before its reset has run, so a fast
    // double tap on cancel or submit reaches onClick once. Each handler forwards the clicked view
    // so the fragment can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.moreoption_submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.moreoption_submit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Display-only fields are found and cast in one expression, since no listener needs the view
    // afterwards.
    target.title = finder.castView(finder.findRequiredView(source, R.id.moreoption_title, "field 'title'"), R.id.moreoption_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.addCover_layout, "field 'addCover_layout' and method 'onClick'");
    target.addCover_layout = finder.castView(view, R.id.addCover_layout, "field 'addCover_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.cover_icon = finder.castView(finder.findRequiredView(source, R.id.cover_icon, "field 'cover_icon'"), R.id.cover_icon, "field 'cover_icon'");
    view = finder.findRequiredView(source, R.id.addCover_text, "field 'addCover_text' and method 'onClick'");
    target.addCover_text = finder.castView(view, R.id.addCover_text, "field 'addCover_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.article_title_layout, "field 'article_title_layout' and method 'onClick'");
    target.article_title_layout = finder.castView(view, R.id.article_title_layout, "field 'article_title_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.article_title_tips = finder.castView(finder.findRequiredView(source, R.id.article_title_tips, "field 'article_title_tips'"), R.id.article_title_tips, "field 'article_title_tips'");
    target.article_title_tv = finder.castView(finder.findRequiredView(source, R.id.article_title_tv, "field 'article_title_tv'"), R.id.article_title_tv, "field 'article_title_tv'");
    view = finder.findRequiredView(source, R.id.decs_layout, "field 'decs_layout' and method 'onClick'");
    target.decs_layout = finder.castView(view, R.id.decs_layout, "field 'decs_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.decs_tips = finder.castView(finder.findRequiredView(source, R.id.decs_tips, "field 'decs_tips'"), R.id.decs_tips, "field 'decs_tips'");
    target.decs_tv = finder.castView(finder.findRequiredView(source, R.id.decs_tv, "field 'decs_tv'"), R.id.decs_tv, "field 'decs_tv'");
    view = finder.findRequiredView(source, R.id.cagetory_layout, "field 'cagetory_layout' and method 'onClick'");
    target.cagetory_layout = finder.castView(view, R.id.cagetory_layout, "field 'cagetory_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.cagetory_tips = finder.castView(finder.findRequiredView(source, R.id.cagetory_tips, "field 'cagetory_tips'"), R.id.cagetory_tips, "field 'cagetory_tips'");
    target.cagetory_tv = finder.castView(finder.findRequiredView(source, R.id.cagetory_tv, "field 'cagetory_tv'"), R.id.cagetory_tv, "field 'cagetory_tv'");
    view = finder.findRequiredView(source, R.id.addTag_layout, "field 'addTag_layout' and method 'onClick'");
    target.addTag_layout = finder.castView(view, R.id.addTag_layout, "field 'addTag_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.addTag_text = finder.castView(finder.findRequiredView(source, R.id.addTag_text, "field 'addTag_text'"), R.id.addTag_text, "field 'addTag_text'");
    target.addTag_decsAndenter = finder.castView(finder.findRequiredView(source, R.id.addTag_decsAndenter, "field 'addTag_decsAndenter'"), R.id.addTag_decsAndenter, "field 'addTag_decsAndenter'");
    // The scheduling row container gets no listener; only its checkbox and time text below react
    // to taps.
    target.willpublish_time_layout = finder.castView(finder.findRequiredView(source, R.id.willpublish_time_layout, "field 'willpublish_time_layout'"), R.id.willpublish_time_layout, "field 'willpublish_time_layout'");
    view = finder.findRequiredView(source, R.id.willpublish_time_cbx, "field 'willpublish_time_cbx' and method 'onClick'");
    target.willpublish_time_cbx = finder.castView(view, R.id.willpublish_time_cbx, "field 'willpublish_time_cbx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.willpublish_time_tv, "field 'willpublish_time_tv' and method 'onClick'");
    target.willpublish_time_tv = finder.castView(view, R.id.willpublish_time_tv, "field 'willpublish_time_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // As with the scheduling row, this container only has its visibility toggled, while
    // tollState_change is the part that takes clicks.
    target.tollState_layout = finder.castView(finder.findRequiredView(source, R.id.tollState_layout, "field 'tollState_layout'"), R.id.tollState_layout, "field 'tollState_layout'");
    view = finder.findRequiredView(source, R.id.tollState_change, "field 'tollState_change' and method 'onClick'");
    target.tollState_change = finder.castView(view, R.id.tollState_change, "field 'tollState_change'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Dividers keep the plain View type, so no cast is needed; updateViews shows or hides them
    // together with the rows they separate.
    target.line1 = finder.findRequiredView(source, R.id.moreoption_line1, "field 'line1'");
    target.line2 = finder.findRequiredView(source, R.id.moreoption_line2, "field 'line2'");
    target.line3 = finder.findRequiredView(source, R.id.moreoption_line3, "field 'line3'");
    target.line4 = finder.findRequiredView(source, R.id.moreoption_line4, "field 'line4'");
    target.line5 = finder.findRequiredView(source, R.id.moreoption_line5, "field 'line5'");
    target.line6 = finder.findRequiredView(source, R.id.moreoption_line6, "field 'line6'");
    target.line7 = finder.findRequiredView(source, R.id.moreoption_line7, "field 'line7'");
    target.line8 = finder.findRequiredView(source, R.id.moreoption_line8, "field 'line8'");
    // Required like the others; this view holds the optional activity prefix shown before the
    // title.
    target.article_title_prefix = finder.castView(finder.findRequiredView(source, R.id.article_title_prefix, "field 'article_title_prefix'"), R.id.article_title_prefix, "field 'article_title_prefix'");
  }

  /**
   * Sets every field assigned in bind back to null, in the same order, so the fragment no longer
   * references the old view hierarchy. The click listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.cancle = null;
    target.submit = null;
    target.title = null;
    target.addCover_layout = null;
    target.cover_icon = null;
    target.addCover_text = null;
    target.article_title_layout = null;
    target.article_title_tips = null;
    target.article_title_tv = null;
    target.decs_layout = null;
    target.decs_tips = null;
    target.decs_tv = null;
    target.cagetory_layout = null;
    target.cagetory_tips = null;
    target.cagetory_tv = null;
    target.addTag_layout = null;
    target.addTag_text = null;
    target.addTag_decsAndenter = null;
    target.willpublish_time_layout = null;
    target.willpublish_time_cbx = null;
    target.willpublish_time_tv = null;
    target.tollState_layout = null;
    target.tollState_change = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.line5 = null;
    target.line6 = null;
    target.line7 = null;
    target.line8 = null;
    target.article_title_prefix = null;
  }
}
