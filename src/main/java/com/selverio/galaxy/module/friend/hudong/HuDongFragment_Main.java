/*
 * Shows the interaction menu with badge counts taken from MyNotify. onActivityCreated binds the
 * views, registers with EventBus and draws the badges. Tapping a row clears that row's
 * notification count, posts a NoOpMsg and opens its list screen. Each NoOpMsg posted while the
 * fragment is registered, including its own, comes back through onNotifyChangeMsg on the main
 * thread and redraws the counts.
 */
package com.selverio.galaxy.module.friend.hudong;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.ui.widget.BadgeView;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.entity.socket.MyNotify;
import com.selverio.galaxy.event.NoOpMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("InflateParams")
public class HuDongFragment_Main extends BaseFragment {

    @Bind(R.id.hudong_my_rl)
    RelativeLayout hudongMyRl;
    @Bind(R.id.hudong_comment)
    RelativeLayout hudongComment;
    private BadgeView myBadge;
    private BadgeView commentBadge;
    @Bind(R.id.hd_friend_collect_tv)
    TextView hd_friend_collect_tv;

    public static HuDongFragment_Main newInstance() {
        return new HuDongFragment_Main();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here, after the view exists, so that refreshBadges below can use
        // hudongMyRl, hudongComment and hd_friend_collect_tv.
        ButterKnife.bind(this, getView());

        // The check prevents a second registration when this callback runs again for the same
        // instance; EventBus would reject a double registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshBadges();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.friend_hudong_main_fragment;
    }

    @OnClick({R.id.hudong_my_rl, R.id.hudong_comment, R.id.hudong_haoyou, R.id.hudong_mine})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hudong_my_rl:
                // This clears the same key that refreshBadges reads for this row. The NoOpMsg that
                // follows makes refreshBadges run, so the badge drops right away.
                MyNotify.getInstance().removeNotify(2, context);
                EventBus.getDefault().post(new NoOpMsg());
                getContext().startActivity(new Intent(getContext(), HuDong_AtMeListActivity.class));
                break;
            case R.id.hudong_comment:
                MyNotify.getInstance().removeNotify(3, context);
                EventBus.getDefault().post(new NoOpMsg());
                getContext().startActivity(new Intent(getContext(), HuDong_CommentListActivity.class));
                break;
            case R.id.hudong_haoyou:
                MyNotify.getInstance().removeNotify(4, context);
                EventBus.getDefault().post(new NoOpMsg());
                getContext().startActivity(new Intent(getContext(), HuDong_CollectListActivity.class));
                break;
            // This row clears no count and posts nothing.
            case R.id.hudong_mine:
                getContext().startActivity(new Intent(getContext(), HuDong_MineActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 角标刷新
     */
    public void refreshBadges() {
        // Each badge is created once, on the first refresh, and attached to its row; later calls
        // only update the counts.
        if (null == myBadge) {
            myBadge = createBadge();
            myBadge.setTargetView(hudongMyRl);

        }
        if (null == commentBadge) {
            commentBadge = createBadge();
            commentBadge.setTargetView(hudongComment);
        }
        //角标显示
        myBadge.setBadgeCount(MyNotify.getInstance().getNotifyNum(2));
        commentBadge.setBadgeCount(MyNotify.getInstance().getNotifyNum(3));

        //绑定收藏
        int collectNum = MyNotify.getInstance().getNotifyNum(4);
        hd_friend_collect_tv.setText(getString(R.string.hd_friend_collect_tv_format, collectNum > 0 ? "" + collectNum : ""));
    }

    /**
     * Builds a badge with a fixed text color, size, background and right-center placement.
     * refreshBadges calls it once per badge.
     */
    public BadgeView createBadge() {
        BadgeView badgeView = new BadgeView(context);

        badgeView.setHideOnNull(true);
        badgeView.setTextColor(getResources().getColor(R.color.main_bottom_badge_tx_color));
        badgeView.setTypeface(Typeface.DEFAULT);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        badgeView.setBackground(9, getResources().getColor(R.color.main_bottom_badge_bg_color));
        badgeView.setBadgeGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        badgeView.setBadgeMargin(0, 0, 28, 0);
        return badgeView;
    }

    /**
     * Runs on the main thread because refreshBadges updates views. The event's contents are never
     * read; the counts are read again from MyNotify.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyChangeMsg(NoOpMsg event) {
        LogUtils.d("onNotifyChangeMsg");
        LogUtils.d(MyNotify.getInstance().getNotifyMap().toString());
        refreshBadges();
    }
}
