/*
 * Connects User_setting_Activity's views to its fields and its click handler. For each id, bind
 * looks the view up in source through the finder, casts it to the field's type and assigns it;
 * clickable ids also get a debouncing listener. Every listener forwards to the one
 * target.click(View), which dispatches on the view id, so a new clickable row needs both a
 * listener here and a case there. Some views get a field and a listener, some only a field, and
 * the setting rows and back button only a listener. unbind clears the fields but leaves the
 * listeners attached.
 */
package com.selverio.galaxy.module.user.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

/**
 * T is bounded by User_setting_Activity, so the binder can write the activity's package-private
 * fields and call its click method directly.
 */
public class User_setting_Activity$$ViewBinder<T extends User_setting_Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails, using the given description in its message, when the id is
        // absent from the layout. castView fails when the view is not of the field's type. Either
        // way a mismatched layout shows up at bind time, not on first use of the field.
        target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'"), R.id.toolbar_title_tv, "field 'mTitle'");
        // One local is reused for every view that needs a listener, because the listener is
        // attached after the field has been assigned from it.
        View view;
        // The description names both the field and the method, so an error for a missing view
        // points at both uses of this id.
        view = (View) finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'next_tv' and method 'click'");
        target.next_tv = finder.castView(view, R.id.toolbar_next_tv, "field 'next_tv'");
        // DebouncingOnClickListener turns onClick into doClick and ignores further debounced
        // clicks until a reset posted after the previous click has run. A double tap on a row that
        // opens a screen or sends a request therefore reaches click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The clicked view is passed through unchanged, because click decides what to do
                // from its id.
                target.click(view);
            }
        });
        // The avatar image is both a field, which bindUserInfo and updataUI load into, and a click
        // target that opens the image chooser.
        view = (View) finder.findRequiredView(source, R.id.mine_user_avatar_civ, "field 'mine_user_avatar_civ' and method 'click'");
        target.mine_user_avatar_civ = finder.castView(view, R.id.mine_user_avatar_civ, "field 'mine_user_avatar_civ'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        target.mine_user_name_tv = finder.castView((View) finder.findRequiredView(source, R.id.mine_user_name_tv, "field 'mine_user_name_tv'"), R.id.mine_user_name_tv, "field 'mine_user_name_tv'");
        target.mine_user_sex_tv = finder.castView((View) finder.findRequiredView(source, R.id.mine_user_sex_tv, "field 'mine_user_sex_tv'"), R.id.mine_user_sex_tv, "field 'mine_user_sex_tv'");
        target.mine_user_interest_tv = finder.castView((View) finder.findRequiredView(source, R.id.mine_user_interest_tv, "field 'mine_user_interest_tv'"), R.id.mine_user_interest_tv, "field 'mine_user_interest_tv'");
        // The field is a CheckBox. A CheckBox has already toggled by the time this listener fires,
        // so click reads the new checked state.
        view = (View) finder.findRequiredView(source, R.id.user_messge_notify_right_swith, "field 'user_messge_notify_right_swith' and method 'click'");
        target.user_messge_notify_right_swith = finder.castView(view, R.id.user_messge_notify_right_swith, "field 'user_messge_notify_right_swith'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        target.mine_user_blacklist_tv = finder.castView((View) finder.findRequiredView(source, R.id.mine_user_blacklist_tv, "field 'mine_user_blacklist_tv'"), R.id.mine_user_blacklist_tv, "field 'mine_user_blacklist_tv'");
        target.mine_user_clear_cache_tv = finder.castView((View) finder.findRequiredView(source, R.id.mine_user_clear_cache_tv, "field 'mine_user_clear_cache_tv'"), R.id.mine_user_clear_cache_tv, "field 'mine_user_clear_cache_tv'");
        target.mine_user_invite_id_tv = finder.castView((View) finder.findRequiredView(source, R.id.mine_user_invite_id_tv, "field 'mine_user_invite_id_tv'"), R.id.mine_user_invite_id_tv, "field 'mine_user_invite_id_tv'");
        target.user_apply_vip_tv = finder.castView((View) finder.findRequiredView(source, R.id.user_apply_vip_tv, "field 'user_apply_vip_tv'"), R.id.user_apply_vip_tv, "field 'user_apply_vip_tv'");
        // The arrow image shares click's VIP-apply branch with the setting_user_apply_vip_rl row;
        // the activity hides it once the user is VIP.
        view = (View) finder.findRequiredView(source, R.id.user_apply_vip_right_img, "field 'user_apply_vip_right_img' and method 'click'");
        target.user_apply_vip_right_img = finder.castView(view, R.id.user_apply_vip_right_img, "field 'user_apply_vip_right_img'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        target.user_apply_vip_right_tv = finder.castView((View) finder.findRequiredView(source, R.id.user_apply_vip_right_tv, "field 'user_apply_vip_right_tv'"), R.id.user_apply_vip_right_tv, "field 'user_apply_vip_right_tv'");
        // The tips icon opens the explanation dialog in click, and the activity hides it together
        // with the arrow for VIP users.
        view = (View) finder.findRequiredView(source, R.id.user_apply_vip_right_tips_img, "field 'user_apply_vip_right_tips_img' and method 'click'");
        target.user_apply_vip_right_tips_img = finder.castView(view, R.id.user_apply_vip_right_tips_img, "field 'user_apply_vip_right_tips_img'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        // From here on, ids are bound only for clicks and have no field, so the activity refers to
        // these views only through click's id switch.
        view = (View) finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_switch_user_rl, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_user_name_rl, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_user_sex_rl, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_modify_backgrount_rl, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_user_apply_vip_rl, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_user_interest_rl, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_user_subscription_rl, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_user_dynamic_notify_rl, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_user_blacklist_rl, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_user_help_rl, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_user_invite_id_rl, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_user_clear_cache_rl, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_user_zan_rl, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        // The logout row leads to a confirmation dialog in click before any request is sent.
        view = (View) finder.findRequiredView(source, R.id.setting_login_out, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_user_about_rl, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_updata_version_rl, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
    }

    /**
     * Nulls only the fourteen fields assigned in bind. The listeners set there stay on the views
     * and still hold target.
     */
    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.next_tv = null;
        target.mine_user_avatar_civ = null;
        target.mine_user_name_tv = null;
        target.mine_user_sex_tv = null;
        target.mine_user_interest_tv = null;
        target.user_messge_notify_right_swith = null;
        target.mine_user_blacklist_tv = null;
        target.mine_user_clear_cache_tv = null;
        target.mine_user_invite_id_tv = null;
        target.user_apply_vip_tv = null;
        target.user_apply_vip_right_img = null;
        target.user_apply_vip_right_tv = null;
        target.user_apply_vip_right_tips_img = null;
    }
}
