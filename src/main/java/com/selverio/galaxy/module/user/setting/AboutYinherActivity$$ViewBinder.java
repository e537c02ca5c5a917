/*
 * Attaches AboutYinherActivity to its layout. It fills three text fields: the toolbar title, the
 * toolbar next text and the version label. It gives five views listeners that all call the
 * activity's onClick: the back and next toolbar views, the help row, the web row and the
 * member-terms text. Each view is looked up with findRequiredView, so a layout missing any of
 * these ids fails during bind. The description strings only appear in that failure message. unbind
 * clears the three fields but leaves the listeners attached to their views.
 */
package com.selverio.galaxy.module.user.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class AboutYinherActivity$$ViewBinder<T extends com.selverio.galaxy.module.user.setting.AboutYinherActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mTitle'");
    // The next view is found once and serves two roles. It is stored in next_tv and it also
    // receives the click listener, which is why its description names both the field and the
    // method.
    view = finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv' and method 'onClick'");
    target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
        });
    view = finder.findRequiredView(source, R.id.about_version_txt, "field 'about_version_txt'");
    target.about_version_txt = finder.castView(view, R.id.about_version_txt, "field 'about_version_txt'");
    // The three listeners that follow are on views with no matching field. The activity only tells
    // these views apart inside onClick by their ids.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
        });
    view = finder.findRequiredView(source, R.id.person_about_huiyuan_txt, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
        });
    view = finder.findRequiredView(source, R.id.personal_about_web_rl, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
        });
    view = finder.findRequiredView(source, R.id.personal_about_help_rl, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
        });
  }

  /**
   * Only the three stored fields are reset to null. The five click listeners stay set on the
   * views.
   */
  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.next_tv = null;
    target.about_version_txt = null;
  }
}
