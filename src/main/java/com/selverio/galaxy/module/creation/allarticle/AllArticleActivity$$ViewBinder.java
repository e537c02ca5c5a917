/*
 * Connects AllArticleActivity to its layout: bind looks up each required view by id in source,
 * casts it to the field's type and assigns it, and routes back-button taps to the activity's
 * OnClick. unbind clears the same four fields. The text passed with each lookup names the field or
 * method, and ButterKnife puts it into the error it raises when a required view is absent.
 */
package com.selverio.galaxy.module.creation.allarticle;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.galaxy.R;

public class AllArticleActivity$$ViewBinder<T extends AllArticleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.write_allarticle_viewpager, "field 'allarticle_viewpager'");
    target.allarticle_viewpager = finder.castView(view, R.id.write_allarticle_viewpager, "field 'allarticle_viewpager'");
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "field 'mBack' and method 'OnClick'");
    target.mBack = finder.castView(view, R.id.toolbar_back_iv, "field 'mBack'");
    // The debouncing listener drops clicks that arrive right after one was handled, so a quick
    // double tap on back reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_submit_tv, "field 'mSubmit'");
    target.mSubmit = finder.castView(view, R.id.toolbar_submit_tv, "field 'mSubmit'");
    view = finder.findRequiredView(source, R.id.toolbar_psts, "field 'toolbar_psts'");
    target.toolbar_psts = finder.castView(view, R.id.toolbar_psts, "field 'toolbar_psts'");
  }

  @Override public void unbind(T target) {
    target.allarticle_viewpager = null;
    target.mBack = null;
    target.mSubmit = null;
    target.toolbar_psts = null;
  }
}
