/*
 * Connects MineFragment to its inflated layout. bind looks up each required view by resource id in
 * the given source, checks its type, and stores it in the matching fragment field. On twenty of
 * those views it also installs a click listener that forwards to the fragment's single onClick
 * handler. unbind clears the stored fields again. Both methods write straight into the target and
 * keep no state of their own, so the fragment's fields and onClick must stay visible to this
 * package; bind must run after the view hierarchy exists.
 */
package com.selverio.galaxy.module.main;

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
import com.selverio.galaxy.widget.MyScrollView;
import com.selverio.galaxy.widget.PersonCenterList;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type bound lets bind and unbind assign MineFragment's fields and call its onClick directly,
 * with no reflection; T may be MineFragment or any subclass of it.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in a fixed sequence, and the first missing or wrongly typed view stops it
   * with an exception, so fields bound before that point stay set and the rest stay null. The
   * single local view is reused for every lookup; the listeners capture target, not view, so
   * reusing it does not change which fragment they call.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming this description when the id is absent from
    // source, so every listed id must exist in the fragment's layout; the description string only
    // feeds that error message.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mine_scrollView'");
    // castView casts to the field's declared type, here MyScrollView, and reports a mismatch using
    // the same description instead of a bare ClassCastException.
    target.mine_scrollView = finder.castView(view, R.id.scrollView, "field 'mine_scrollView'");
    view = finder.findRequiredView(source, R.id.mine_head_ll, "field 'mine_head_ll'");
    target.mine_head_ll = finder.castView(view, R.id.mine_head_ll, "field 'mine_head_ll'");
    view = finder.findRequiredView(source, R.id.mine_head_content_ll, "field 'mine_head_content_ll'");
    target.mine_head_content_ll = finder.castView(view, R.id.mine_head_content_ll, "field 'mine_head_content_ll'");
    view = finder.findRequiredView(source, R.id.mine_head_background_iv, "field 'mine_head_background_iv'");
    target.mine_head_background_iv = finder.castView(view, R.id.mine_head_background_iv, "field 'mine_head_background_iv'");
    view = finder.findRequiredView(source, R.id.mine_content_ll, "field 'mine_content_ll'");
    target.mine_content_ll = finder.castView(view, R.id.mine_content_ll, "field 'mine_content_ll'");
    view = finder.findRequiredView(source, R.id.mine_booklist_lv, "field 'mine_booklist_lv'");
    target.mine_booklist_lv = finder.castView(view, R.id.mine_booklist_lv, "field 'mine_booklist_lv'");
    view = finder.findRequiredView(source, R.id.mine_message_lv, "field 'mine_message_lv'");
    target.mine_message_lv = finder.castView(view, R.id.mine_message_lv, "field 'mine_message_lv'");
    view = finder.findRequiredView(source, R.id.mine_allarticle_fl, "field 'mine_allarticle_fl'");
    target.mine_allarticle_fl = finder.castView(view, R.id.mine_allarticle_fl, "field 'mine_allarticle_fl'");
    // The description names both the field and the click method because this one view serves both;
    // it only changes the error text if the lookup fails.
    view = finder.findRequiredView(source, R.id.mine_top_layout, "field 'mine_top_layout' and method 'onClick'");
    target.mine_top_layout = finder.castView(view, R.id.mine_top_layout, "field 'mine_top_layout'");
    // DebouncingOnClickListener passes a click on only if no other debounced click has fired since
    // the main thread last reset their shared flag, so a fast double tap on this or any other
    // bound view reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards the clicked view itself, and MineFragment.onClick tells the
        // sources apart by getId, so a clickable id needs both a listener here and a case in that
        // switch.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_top_username_tv, "field 'mine_top_username_tv'");
    target.mine_top_username_tv = finder.castView(view, R.id.mine_top_username_tv, "field 'mine_top_username_tv'");
    view = finder.findRequiredView(source, R.id.mine_user_avatar_civ, "field 'mine_user_avatar_civ' and method 'onClick'");
    target.mine_user_avatar_civ = finder.castView(view, R.id.mine_user_avatar_civ, "field 'mine_user_avatar_civ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain fields like this one get no listener; only ids whose description mentions method
    // 'onClick' are made clickable.
    view = finder.findRequiredView(source, R.id.user_vip_iv, "field 'user_vip_iv'");
    target.user_vip_iv = finder.castView(view, R.id.user_vip_iv, "field 'user_vip_iv'");
    view = finder.findRequiredView(source, R.id.mine_check_tv, "field 'mine_check_tv' and method 'onClick'");
    target.mine_check_tv = finder.castView(view, R.id.mine_check_tv, "field 'mine_check_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_nameandsex_tv, "field 'mine_nameandsex_tv'");
    target.mine_nameandsex_tv = finder.castView(view, R.id.mine_nameandsex_tv, "field 'mine_nameandsex_tv'");
    view = finder.findRequiredView(source, R.id.mine_sex_iv, "field 'mine_sex_iv'");
    target.mine_sex_iv = finder.castView(view, R.id.mine_sex_iv, "field 'mine_sex_iv'");
    view = finder.findRequiredView(source, R.id.mine_level_iv, "field 'mine_level_iv'");
    target.mine_level_iv = finder.castView(view, R.id.mine_level_iv, "field 'mine_level_iv'");
    view = finder.findRequiredView(source, R.id.mine_userid_tv, "field 'mine_userid_tv' and method 'onClick'");
    target.mine_userid_tv = finder.castView(view, R.id.mine_userid_tv, "field 'mine_userid_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_decs, "field 'mine_user_decs' and method 'onClick'");
    target.mine_user_decs = finder.castView(view, R.id.mine_user_decs, "field 'mine_user_decs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_article_num, "field 'mine_article_num'");
    target.mine_article_num = finder.castView(view, R.id.mine_article_num, "field 'mine_article_num'");
    view = finder.findRequiredView(source, R.id.mine_myfollow_num, "field 'mine_myfollow_num'");
    target.mine_myfollow_num = finder.castView(view, R.id.mine_myfollow_num, "field 'mine_myfollow_num'");
    view = finder.findRequiredView(source, R.id.mine_followme_num, "field 'mine_followme_num'");
    target.mine_followme_num = finder.castView(view, R.id.mine_followme_num, "field 'mine_followme_num'");
    view = finder.findRequiredView(source, R.id.mine_user_lv_tv, "field 'mine_user_lv_tv'");
    target.mine_user_lv_tv = finder.castView(view, R.id.mine_user_lv_tv, "field 'mine_user_lv_tv'");
    view = finder.findRequiredView(source, R.id.mine_user_recommend_tv, "field 'mine_user_recommend_tv'");
    target.mine_user_recommend_tv = finder.castView(view, R.id.mine_user_recommend_tv, "field 'mine_user_recommend_tv'");
    view = finder.findRequiredView(source, R.id.mine_user_income_tv, "field 'mine_user_income_tv'");
    target.mine_user_income_tv = finder.castView(view, R.id.mine_user_income_tv, "field 'mine_user_income_tv'");
    view = finder.findRequiredView(source, R.id.mine_user_wallete_tv, "field 'mine_user_wallete_tv'");
    target.mine_user_wallete_tv = finder.castView(view, R.id.mine_user_wallete_tv, "field 'mine_user_wallete_tv'");
    view = finder.findRequiredView(source, R.id.mine_fans_rank_tv, "field 'mine_fans_rank_tv'");
    target.mine_fans_rank_tv = finder.castView(view, R.id.mine_fans_rank_tv, "field 'mine_fans_rank_tv'");
    view = finder.findRequiredView(source, R.id.mine_reward_coin_num_tv, "field 'mine_reward_coin_num_tv'");
    target.mine_reward_coin_num_tv = finder.castView(view, R.id.mine_reward_coin_num_tv, "field 'mine_reward_coin_num_tv'");
    view = finder.findRequiredView(source, R.id.mine_reward_user_rv, "field 'mine_reward_user_rv'");
    target.mine_reward_user_rv = finder.castView(view, R.id.mine_reward_user_rv, "field 'mine_reward_user_rv'");
    view = finder.findRequiredView(source, R.id.mine_reward_rl, "field 'mine_reward_rl' and method 'onClick'");
    target.mine_reward_rl = finder.castView(view, R.id.mine_reward_rl, "field 'mine_reward_rl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_booklist_title_tv, "field 'mine_booklist_title_tv'");
    target.mine_booklist_title_tv = finder.castView(view, R.id.mine_booklist_title_tv, "field 'mine_booklist_title_tv'");
    view = finder.findRequiredView(source, R.id.mine_message_line, "field 'mine_message_line'");
    // No castView call here, because the field's declared type is plain View and the found view
    // can be assigned as it is.
    target.mine_message_line = view;
    view = finder.findRequiredView(source, R.id.mine_booklist_title_rl, "field 'mine_booklist_title_rl'");
    target.mine_booklist_title_rl = finder.castView(view, R.id.mine_booklist_title_rl, "field 'mine_booklist_title_rl'");
    view = finder.findRequiredView(source, R.id.mine_user_swipeRefreshLayout, "field 'mine_user_swipeRefreshLayout'");
    target.mine_user_swipeRefreshLayout = finder.castView(view, R.id.mine_user_swipeRefreshLayout, "field 'mine_user_swipeRefreshLayout'");
    // toolbar_notify_iv is both stored, so MineFragment can hang its notification badge on it, and
    // made clickable.
    view = finder.findRequiredView(source, R.id.toolbar_notify_iv, "field 'toolbar_notify_iv' and method 'onClick'");
    target.toolbar_notify_iv = finder.castView(view, R.id.toolbar_notify_iv, "field 'toolbar_notify_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the ids are bound for clicks only: each view is looked up and given a listener
    // but not stored, which is why unbind has nothing to clear for them. They are still required,
    // so a layout lacking any of them fails inside bind.
    view = finder.findRequiredView(source, R.id.toolbar_close_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_add_friend_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_scan_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_setting_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_article_num_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_myfollow_num_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_followme_num_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_lv_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_recommend_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_income_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_wallete_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_booklist_setting_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_booklist_add_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned so the fragment stops holding its views. It neither
   * removes the click listeners nor touches the click-only views, and a later bind reassigns every
   * field from scratch.
   */
  @Override
  public void unbind(T target) {
    target.mine_scrollView = null;
    target.mine_head_ll = null;
    target.mine_head_content_ll = null;
    target.mine_head_background_iv = null;
    target.mine_content_ll = null;
    target.mine_booklist_lv = null;
    target.mine_message_lv = null;
    target.mine_allarticle_fl = null;
    target.mine_top_layout = null;
    target.mine_top_username_tv = null;
    target.mine_user_avatar_civ = null;
    target.user_vip_iv = null;
    target.mine_check_tv = null;
    target.mine_nameandsex_tv = null;
    target.mine_sex_iv = null;
    target.mine_level_iv = null;
    target.mine_userid_tv = null;
    target.mine_user_decs = null;
    target.mine_article_num = null;
    target.mine_myfollow_num = null;
    target.mine_followme_num = null;
    target.mine_user_lv_tv = null;
    target.mine_user_recommend_tv = null;
    target.mine_user_income_tv = null;
    target.mine_user_wallete_tv = null;
    target.mine_fans_rank_tv = null;
    target.mine_reward_coin_num_tv = null;
    target.mine_reward_user_rv = null;
    target.mine_reward_rl = null;
    target.mine_booklist_title_tv = null;
    target.mine_message_line = null;
    target.mine_booklist_title_rl = null;
    target.mine_user_swipeRefreshLayout = null;
    target.toolbar_notify_iv = null;
  }
}
