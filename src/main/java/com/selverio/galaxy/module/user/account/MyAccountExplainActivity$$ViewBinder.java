/*
 * Connects MyAccountExplainActivity to its layout. bind stores the toolbar title view, the toolbar
 * next view and four explanation text views in the activity's fields, and routes taps on the back
 * icon to click. unbind clears those six fields.
 */
package com.selverio.galaxy.module.user.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class MyAccountExplainActivity$$ViewBinder<T extends com.selverio.galaxy.module.user.account.MyAccountExplainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    // mNext is bound even though the activity only hides it, so the layout must still contain this
    // id or bind throws.
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'mNext'");
    target.mNext = finder.castView(view, R.id.toolbar_next_tv, "field 'mNext'");
    view = finder.findRequiredView(source, R.id.my_account_explain01, "field 'explain01'");
    target.explain01 = finder.castView(view, R.id.my_account_explain01, "field 'explain01'");
    view = finder.findRequiredView(source, R.id.my_account_explain02, "field 'explain02'");
    target.explain02 = finder.castView(view, R.id.my_account_explain02, "field 'explain02'");
    view = finder.findRequiredView(source, R.id.my_account_explain03, "field 'explain03'");
    target.explain03 = finder.castView(view, R.id.my_account_explain03, "field 'explain03'");
    view = finder.findRequiredView(source, R.id.my_account_explain04, "field 'explain04'");
    target.explain04 = finder.castView(view, R.id.my_account_explain04, "field 'explain04'");
    // The back icon has no field, only a debounced listener that calls click. That is why unbind
    // has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
  }

  /**
   * Nulling the fields drops the activity's references to the views, but the back listener stays
   * attached.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mNext = null;
    target.explain01 = null;
    target.explain02 = null;
    target.explain03 = null;
    target.explain04 = null;
  }
}
