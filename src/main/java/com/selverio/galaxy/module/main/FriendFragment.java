package com.selverio.galaxy.module.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.github.ikidou.fragmentBackHandler.BackHandlerHelper;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import com.selverio.base.ui.widget.BadgeView;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.entity.socket.MyNotify;
import com.selverio.galaxy.event.FriendTabChangeMsg;
import com.selverio.galaxy.event.NoOpMsg;
import com.selverio.galaxy.module.adapter.CustomTabPagerAdapter;
import com.selverio.galaxy.module.friend.hudong.HuDongFragment_Instant;
import com.selverio.galaxy.module.posts.PostsFragment;
import com.selverio.galaxy.module.shiritori.ShiritoriFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.Bind;
import butterknife.ButterKnife;

/**
 * Main tab 3: the friends' posts feed, the shiritori lists and the instants, in a pager under a tab
 * strip. The posts tab carries a badge with the count of new friend posts.
 */
public class FriendFragment extends BaseFragment implements FragmentBackHandler {

    private static final int TAB_INDEX = 3;

    @Bind(R.id.friend_psts)
    PagerSlidingTabStrip friend_psts;
    @Bind(R.id.friend_vp)
    ViewPager friend_vp;

    private BadgeView postsBadge;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friend;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        setupViewPager();
        refreshBadge();
        // registered after the pager has its adapter, so a sticky FriendTabChangeMsg can select a page
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setupViewPager() {
        String[] titles = new String[]{"动态", "神接龙", "即刻"};
        Fragment[] fragments = new Fragment[]{new PostsFragment(), new ShiritoriFragment(), HuDongFragment_Instant.newInstance()};
        friend_vp.setAdapter(new CustomTabPagerAdapter(getChildFragmentManager(), context, titles, fragments));
        friend_vp.setOffscreenPageLimit(fragments.length);
        friend_psts.setViewPager(friend_vp);
        ViewGroup tabs = (ViewGroup) friend_psts.getChildAt(0);
        postsBadge = new BadgeView(context);
        postsBadge.setHideOnNull(true);
        postsBadge.setTargetView(tabs.getChildAt(0));
    }

    private void refreshBadge() {
        if (postsBadge != null) {
            postsBadge.setBadgeCount(MyNotify.getInstance().getNotifyNum(MyNotify.NotifyType.FRIEND));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyChangeMsg(NoOpMsg msg) {
        refreshBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTabChangeMsg(@NonNull FriendTabChangeMsg msg) {
        LogUtils.debug(msg.toString());
        EventBus.getDefault().removeStickyEvent(msg);
        if (friend_vp != null && msg.tabPosition >= 0 && msg.tabPosition < friend_vp.getAdapter().getCount()) {
            friend_vp.setCurrentItem(msg.tabPosition);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).getCurrentTabIndex() == TAB_INDEX) {
            return BackHandlerHelper.handleBackPress(this);
        }
        return false;
    }
}
