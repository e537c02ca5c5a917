/*
 * Binds TaCenterActivity's view fields and click handling to its inflated layout. bind looks up
 * each view id in source, casts it to the field's declared type and stores it on the target. For
 * nine ids it also attaches a listener that forwards the click to target.onClick(View), which
 * tells them apart by id. unbind later clears the same 27 fields. bind must run after the layout
 * is set, because every lookup is required and fails when its id is absent.
 */
package com.selverio.galaxy.module.user.ta;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;
import com.selverio.galaxy.widget.InterceptNestedScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type bound lets one binder serve TaCenterActivity and any subclass, since it only touches
 * fields and onClick declared on TaCenterActivity.
 */
public class TaCenterActivity$$ViewBinder<T extends TaCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws when the id is missing from source, and the quoted
   * description names the field or method in that error. Each castView call fails when the view's
   * class does not match the field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The found view is kept in the local variable because it serves twice: once as the field
    // value and once as the view that gets the click listener.
    view = finder.findRequiredView(source, R.id.ta_top_layout, "field 'ta_top_layout' and method 'onClick'");
    target.ta_top_layout = finder.castView(view, R.id.ta_top_layout, "field 'ta_top_layout'");
    // ButterKnife's debouncing wrapper drops rapid repeat clicks before calling doClick. The
    // clicked view is passed on, so the single onClick on the target must branch on view.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ta_top_username_tv = finder.castView(finder.findRequiredView(source, R.id.ta_top_username_tv, "field 'ta_top_username_tv'"), R.id.ta_top_username_tv, "field 'ta_top_username_tv'");
    target.ta_head_ll = finder.castView(finder.findRequiredView(source, R.id.ta_head_ll, "field 'ta_head_ll'"), R.id.ta_head_ll, "field 'ta_head_ll'");
    target.ta_head_content_ll = finder.castView(finder.findRequiredView(source, R.id.ta_head_content_ll, "field 'ta_head_content_ll'"), R.id.ta_head_content_ll, "field 'ta_head_content_ll'");
    target.ta_center_scrollview = finder.castView(finder.findRequiredView(source, R.id.ta_center_scrollview, "field 'ta_center_scrollview'"), R.id.ta_center_scrollview, "field 'ta_center_scrollview'");
    target.ta_center_swipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.ta_center_swipeRefreshLayout, "field 'ta_center_swipeRefreshLayout'"), R.id.ta_center_swipeRefreshLayout, "field 'ta_center_swipeRefreshLayout'");
    target.ta_booklist_tv = finder.castView(finder.findRequiredView(source, R.id.ta_booklist_tv, "field 'ta_booklist_tv'"), R.id.ta_booklist_tv, "field 'ta_booklist_tv'");
    // There is no castView here because the target field is a plain View, so the found view is
    // assigned as is.
    target.ta_booklist_line = finder.findRequiredView(source, R.id.ta_booklist_line, "field 'ta_booklist_line'");
    target.ta_dynamic_tv = finder.castView(finder.findRequiredView(source, R.id.ta_dynamic_tv, "field 'ta_dynamic_tv'"), R.id.ta_dynamic_tv, "field 'ta_dynamic_tv'");
    target.ta_dynamic_line = finder.findRequiredView(source, R.id.ta_dynamic_line, "field 'ta_dynamic_line'");
    target.ta_booklist_fl = finder.castView(finder.findRequiredView(source, R.id.ta_booklist_fl, "field 'ta_booklist_fl'"), R.id.ta_booklist_fl, "field 'ta_booklist_fl'");
    target.ta_posts_fl = finder.castView(finder.findRequiredView(source, R.id.ta_posts_fl, "field 'ta_posts_fl'"), R.id.ta_posts_fl, "field 'ta_posts_fl'");
    target.ta_user_avatar_civ = finder.castView(finder.findRequiredView(source, R.id.ta_user_avatar_civ, "field 'ta_user_avatar_civ'"), R.id.ta_user_avatar_civ, "field 'ta_user_avatar_civ'");
    target.user_vip_iv = finder.castView(finder.findRequiredView(source, R.id.user_vip_iv, "field 'user_vip_iv'"), R.id.user_vip_iv, "field 'user_vip_iv'");
    target.ta_head_background_iv = finder.castView(finder.findRequiredView(source, R.id.ta_head_background_iv, "field 'ta_head_background_iv'"), R.id.ta_head_background_iv, "field 'ta_head_background_iv'");
    view = finder.findRequiredView(source, R.id.ta_followstatus_tv, "field 'ta_followstatus_tv' and method 'onClick'");
    target.ta_followstatus_tv = finder.castView(view, R.id.ta_followstatus_tv, "field 'ta_followstatus_tv'");
    // Same forwarding as for the top layout. A tap on the follow button lands in the shared
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ta_nameandsex_tv = finder.castView(finder.findRequiredView(source, R.id.ta_nameandsex_tv, "field 'ta_nameandsex_tv'"), R.id.ta_nameandsex_tv, "field 'ta_nameandsex_tv'");
    target.ta_sex_iv = finder.castView(finder.findRequiredView(source, R.id.ta_sex_iv, ""), R.id.ta_sex_iv, "");
    target.ta_level_iv = finder.castView(finder.findRequiredView(source, R.id.ta_level_iv, "field 'ta_level_iv'"), R.id.ta_level_iv, "field 'ta_level_iv'");
    target.ta_userid_tv = finder.castView(finder.findRequiredView(source, R.id.ta_userid_tv, "field 'ta_userid_tv'"), R.id.ta_userid_tv, "field 'ta_userid_tv'");
    target.ta_decs_tv = finder.castView(finder.findRequiredView(source, R.id.ta_decs_tv, "field 'ta_decs_tv'"), R.id.ta_decs_tv, "field 'ta_decs_tv'");
    target.ta_article_num = finder.castView(finder.findRequiredView(source, R.id.ta_article_num, "field 'ta_article_num'"), R.id.ta_article_num, "field 'ta_article_num'");
    target.ta_myfollow_num = finder.castView(finder.findRequiredView(source, R.id.ta_myfollow_num, "field 'ta_myfollow_num'"), R.id.ta_myfollow_num, "field 'ta_myfollow_num'");
    view = finder.findRequiredView(source, R.id.ta_followme_num, "field 'ta_followme_num' and method 'onClick'");
    target.ta_followme_num = finder.castView(view, R.id.ta_followme_num, "field 'ta_followme_num'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ta_reward_rl, "field 'ta_reward_rl' and method 'onClick'");
    target.ta_reward_rl = finder.castView(view, R.id.ta_reward_rl, "field 'ta_reward_rl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ta_reward_coin_num_tv = finder.castView(finder.findRequiredView(source, R.id.ta_reward_coin_num_tv, "field 'ta_reward_coin_num_tv'"), R.id.ta_reward_coin_num_tv, "field 'ta_reward_coin_num_tv'");
    target.ta_reward_user_rv = finder.castView(finder.findRequiredView(source, R.id.ta_reward_user_rv, "field 'ta_reward_user_rv'"), R.id.ta_reward_user_rv, "field 'ta_reward_user_rv'");
    // Toolbar buttons and tab headers get only a listener and no field. unbind therefore never
    // touches them, and their listeners stay attached.
    view = finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_share_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_more_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Taps on the two tab headers, bound here and below, reach onClick, which maps them to tabs 0
    // and 1.
    view = finder.findRequiredView(source, R.id.ta_booklist_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ta_dynamic_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls every field that bind assigned so the target no longer holds view references. The click
   * listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.ta_top_layout = null;
    target.ta_top_username_tv = null;
    target.ta_head_ll = null;
    target.ta_head_content_ll = null;
    target.ta_center_scrollview = null;
    target.ta_center_swipeRefreshLayout = null;
    target.ta_booklist_tv = null;
    target.ta_booklist_line = null;
    target.ta_dynamic_tv = null;
    target.ta_dynamic_line = null;
    target.ta_booklist_fl = null;
    target.ta_posts_fl = null;
    target.ta_user_avatar_civ = null;
    target.user_vip_iv = null;
    target.ta_head_background_iv = null;
    target.ta_followstatus_tv = null;
    target.ta_nameandsex_tv = null;
    target.ta_sex_iv = null;
    target.ta_level_iv = null;
    target.ta_userid_tv = null;
    target.ta_decs_tv = null;
    target.ta_article_num = null;
    target.ta_myfollow_num = null;
    target.ta_followme_num = null;
    target.ta_reward_rl = null;
    target.ta_reward_coin_num_tv = null;
    target.ta_reward_user_rv = null;
  }
}
