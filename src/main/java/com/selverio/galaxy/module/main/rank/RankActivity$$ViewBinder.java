/*
 * Connects RankActivity to its views for ButterKnife. bind looks up the title text, the tab strip
 * and the pager by id, fails with the given description if one of them is missing, and casts each
 * into the activity's field. Clicks on the title and on the back icon go to the activity's onClick
 * through a debouncing listener. unbind clears the three view fields.
 */
package com.selverio.galaxy.module.main.rank;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.galaxy.R;

public class RankActivity$$ViewBinder<T extends RankActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what appears in the error if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv' and method 'onClick'");
    target.toolbar_title_tv = finder.castView(view, R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rank_psts = finder.castView(finder.findRequiredView(source, R.id.rank_psts, "field 'rank_psts'"), R.id.rank_psts, "field 'rank_psts'");
    target.rank_vp = finder.castView(finder.findRequiredView(source, R.id.rank_vp, "field 'rank_vp'"), R.id.rank_vp, "field 'rank_vp'");
    // The back icon has no field, so it is only looked up to attach the click listener.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar_title_tv = null;
    target.rank_psts = null;
    target.rank_vp = null;
  }
}
