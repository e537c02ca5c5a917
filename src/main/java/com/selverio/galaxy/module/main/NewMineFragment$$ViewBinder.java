/*
 * Connects NewMineFragment's view fields and its single click handler to an inflated layout. bind
 * walks a fixed list of resource ids in order. For each id it asks the finder for the view inside
 * source, casts it to the type of the matching field and stores it on target. For ids that also
 * carry a click, it installs a listener that forwards the tap to target.click. Views that only
 * need a click are looked up but never stored. unbind undoes the field half by nulling every
 * stored field, so the fragment must call bind before touching any field and must not use the
 * fields after unbind.
 */
package com.selverio.galaxy.module.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

/**
 * The bound type is NewMineFragment or a subclass of it, so the same field names are written on
 * either.
 */
public class NewMineFragment$$ViewBinder<T extends NewMineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view the fragment passes in. findRequiredView fails when an id is absent
   * and puts the quoted description into the error message, so a layout missing any of these ids
   * stops here instead of leaving a null field behind. The single local view is reused for every
   * lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView checks the found view against the field's declared type. A layout that puts a
    // different widget class under this id fails here with the same description string.
    view = finder.findRequiredView(source, R.id.mine_user_swipeRefreshLayout, "field 'mine_user_swipeRefreshLayout'");
    target.mine_user_swipeRefreshLayout = finder.castView(view, R.id.mine_user_swipeRefreshLayout, "field 'mine_user_swipeRefreshLayout'");
    // The layout id (scrollView) and the field name (mine_scrollView) differ. Both the lookup and
    // the cast use the id, and the description names the field.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mine_scrollView'");
    target.mine_scrollView = finder.castView(view, R.id.scrollView, "field 'mine_scrollView'");
    // The avatar is both stored and clickable, so its description mentions the field and the
    // method. A missing view is then reported against both uses.
    view = finder.findRequiredView(source, R.id.mine_user_avatar_civ, "field 'mine_user_avatar_civ' and method 'click'");
    target.mine_user_avatar_civ = finder.castView(view, R.id.mine_user_avatar_civ, "field 'mine_user_avatar_civ'");
    // Every listener in bind is a DebouncingOnClickListener. After one click it ignores further
    // clicks until a re-enable posted to the main thread has run, so a fast double tap on any of
    // these views runs click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All listeners forward the tapped view unchanged. click tells the sources apart by getId,
        // which is why each listener body can be identical.
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_head_background_iv, "field 'mine_head_background_iv'");
    target.mine_head_background_iv = finder.castView(view, R.id.mine_head_background_iv, "field 'mine_head_background_iv'");
    view = finder.findRequiredView(source, R.id.user_vip_iv, "field 'user_vip_iv'");
    target.user_vip_iv = finder.castView(view, R.id.user_vip_iv, "field 'user_vip_iv'");
    view = finder.findRequiredView(source, R.id.mine_nameandsex_tv, "field 'mine_nameandsex_tv'");
    target.mine_nameandsex_tv = finder.castView(view, R.id.mine_nameandsex_tv, "field 'mine_nameandsex_tv'");
    view = finder.findRequiredView(source, R.id.mine_sex_iv, "field 'mine_sex_iv'");
    target.mine_sex_iv = finder.castView(view, R.id.mine_sex_iv, "field 'mine_sex_iv'");
    view = finder.findRequiredView(source, R.id.mine_level_iv, "field 'mine_level_iv'");
    target.mine_level_iv = finder.castView(view, R.id.mine_level_iv, "field 'mine_level_iv'");
    view = finder.findRequiredView(source, R.id.mine_top_username_tv, "field 'mine_top_username_tv'");
    target.mine_top_username_tv = finder.castView(view, R.id.mine_top_username_tv, "field 'mine_top_username_tv'");
    // The user id text is stored for binding and is also a click target, which opens a dialog in
    // click.
    view = finder.findRequiredView(source, R.id.mine_userid_tv, "field 'mine_userid_tv' and method 'click'");
    target.mine_userid_tv = finder.castView(view, R.id.mine_userid_tv, "field 'mine_userid_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The signature text is stored and is also a click target.
    view = finder.findRequiredView(source, R.id.mine_user_decs, "field 'mine_user_decs' and method 'click'");
    target.mine_user_decs = finder.castView(view, R.id.mine_user_decs, "field 'mine_user_decs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The approve button is stored because bindUserInfo toggles its visibility, and it is
    // clickable for the check-book request.
    view = finder.findRequiredView(source, R.id.mine_check_tv, "field 'mine_check_tv' and method 'click'");
    target.mine_check_tv = finder.castView(view, R.id.mine_check_tv, "field 'mine_check_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The counts, level, ticket, income, coin and reward views from here on are stored only; they
    // take no clicks, because their wrapping layouts take the taps further down.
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
    view = finder.findRequiredView(source, R.id.mine_reward_coin_num_tv, "field 'mine_reward_coin_num_tv'");
    target.mine_reward_coin_num_tv = finder.castView(view, R.id.mine_reward_coin_num_tv, "field 'mine_reward_coin_num_tv'");
    // The horizontal reward list is stored so bindUserInfo can give it a decoration, an adapter
    // and a layout manager.
    view = finder.findRequiredView(source, R.id.mine_reward_user_rv, "field 'mine_reward_user_rv'");
    target.mine_reward_user_rv = finder.castView(view, R.id.mine_reward_user_rv, "field 'mine_reward_user_rv'");
    // The reward container is both stored, so it can be shown or hidden, and clickable, to open
    // the reward ranking.
    view = finder.findRequiredView(source, R.id.mine_reward_rl, "field 'mine_reward_rl' and method 'click'");
    target.mine_reward_rl = finder.castView(view, R.id.mine_reward_rl, "field 'mine_reward_rl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_message_line, "field 'mine_message_line'");
    // No cast is needed here because the field is declared as a plain View.
    target.mine_message_line = view;
    view = finder.findRequiredView(source, R.id.mine_message_lv, "field 'mine_message_lv'");
    target.mine_message_lv = finder.castView(view, R.id.mine_message_lv, "field 'mine_message_lv'");
    // The top bar is stored so its background alpha can change while scrolling, and it is also
    // clickable.
    view = finder.findRequiredView(source, R.id.mine_top_layout, "field 'mine_top_layout' and method 'click'");
    target.mine_top_layout = finder.castView(view, R.id.mine_top_layout, "field 'mine_top_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The three social binding icons and the phone text are stored only; the taps that lead to
    // binding are taken by the enclosing rows bound later.
    view = finder.findRequiredView(source, R.id.mine_user_bind_weibo_civ, "field 'mine_user_bind_weibo_civ'");
    target.mine_user_bind_weibo_civ = finder.castView(view, R.id.mine_user_bind_weibo_civ, "field 'mine_user_bind_weibo_civ'");
    view = finder.findRequiredView(source, R.id.mine_user_bind_qq_civ, "field 'mine_user_bind_qq_civ'");
    target.mine_user_bind_qq_civ = finder.castView(view, R.id.mine_user_bind_qq_civ, "field 'mine_user_bind_qq_civ'");
    view = finder.findRequiredView(source, R.id.mine_user_bind_weixin_civ, "field 'mine_user_bind_weixin_civ'");
    target.mine_user_bind_weixin_civ = finder.castView(view, R.id.mine_user_bind_weixin_civ, "field 'mine_user_bind_weixin_civ'");
    view = finder.findRequiredView(source, R.id.mine_user_bind_phone_tv, "field 'mine_user_bind_phone_tv'");
    target.mine_user_bind_phone_tv = finder.castView(view, R.id.mine_user_bind_phone_tv, "field 'mine_user_bind_phone_tv'");
    // The five message rows from here on are stored because badges attach to them, and each is
    // also clickable.
    view = finder.findRequiredView(source, R.id.mine_user_comment_rl, "field 'mine_user_comment_rl' and method 'click'");
    target.mine_user_comment_rl = finder.castView(view, R.id.mine_user_comment_rl, "field 'mine_user_comment_rl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_chat_rl, "field 'mine_user_chat_rl' and method 'click'");
    target.mine_user_chat_rl = finder.castView(view, R.id.mine_user_chat_rl, "field 'mine_user_chat_rl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_at_rl, "field 'mine_user_at_rl' and method 'click'");
    target.mine_user_at_rl = finder.castView(view, R.id.mine_user_at_rl, "field 'mine_user_at_rl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_collect_rl, "field 'mine_user_collect_rl' and method 'click'");
    target.mine_user_collect_rl = finder.castView(view, R.id.mine_user_collect_rl, "field 'mine_user_collect_rl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_notify_rl, "field 'mine_user_notify_rl' and method 'click'");
    target.mine_user_notify_rl = finder.castView(view, R.id.mine_user_notify_rl, "field 'mine_user_notify_rl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // From here on each view is only a click target. It is still looked up, so a missing id fails,
    // but no field is written and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.toolbar_close_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_add_friend_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_scan_iv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_article_num_layout, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_myfollow_num_layout, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_followme_num_layout, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_lv_layout, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_recommend_layout, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_income_layout, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_wallete_layout, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_mingreng_tv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_shiritori_rl, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_instant_rl, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_post_rl, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_bind_rl, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_bind_phone_rl, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_user_setting_rl, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulls the 34 fields that bind stored, so the fragment holds no view references once its view
   * is gone. The click listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.mine_user_swipeRefreshLayout = null;
    target.mine_scrollView = null;
    target.mine_user_avatar_civ = null;
    target.mine_head_background_iv = null;
    target.user_vip_iv = null;
    target.mine_nameandsex_tv = null;
    target.mine_sex_iv = null;
    target.mine_level_iv = null;
    target.mine_top_username_tv = null;
    target.mine_userid_tv = null;
    target.mine_user_decs = null;
    target.mine_check_tv = null;
    target.mine_article_num = null;
    target.mine_myfollow_num = null;
    target.mine_followme_num = null;
    target.mine_user_lv_tv = null;
    target.mine_user_recommend_tv = null;
    target.mine_user_income_tv = null;
    target.mine_user_wallete_tv = null;
    target.mine_reward_coin_num_tv = null;
    target.mine_reward_user_rv = null;
    target.mine_reward_rl = null;
    target.mine_message_line = null;
    target.mine_message_lv = null;
    target.mine_top_layout = null;
    target.mine_user_bind_weibo_civ = null;
    target.mine_user_bind_qq_civ = null;
    target.mine_user_bind_weixin_civ = null;
    target.mine_user_bind_phone_tv = null;
    target.mine_user_comment_rl = null;
    target.mine_user_chat_rl = null;
    target.mine_user_at_rl = null;
    target.mine_user_collect_rl = null;
    target.mine_user_notify_rl = null;
  }
}
