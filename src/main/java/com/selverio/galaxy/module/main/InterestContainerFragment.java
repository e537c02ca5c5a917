/*
 * Hosts a two-page home screen: once the activity is created it binds views, fills a pager with a
 * home page and a category page, links the tab strip to the pager, and subscribes to tab-change
 * events. The toolbar icons open the interest picker or search, and each logs an analytics event.
 * Sticky tab-change messages move the pager. Back presses are passed on to child fragments only
 * while the activity's current tab index is 1. Views are unbound in onDestroyView, but the event
 * subscription lasts until onDestroy.
 */
package com.selverio.galaxy.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.github.ikidou.fragmentBackHandler.BackHandlerHelper;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.event.HomeTabChangeMsg;
import com.selverio.galaxy.module.adapter.CustomTabPagerAdapter;
import com.selverio.galaxy.module.main.category.ClassifyFragment;
import com.selverio.galaxy.module.splash.join.ChangeInterestActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class InterestContainerFragment extends BaseFragment implements FragmentBackHandler {

    @Bind(R.id.home_vp)
    ViewPager home_vp;
    @Bind(R.id.toolbar_psts)
    PagerSlidingTabStrip toolbar_psts;

    /**
     * One handler serves both toolbar icons and branches on the view id; each branch navigates
     * first and then records its own analytics event.
     */
    @OnClick({R.id.toolbar_interest_iv, R.id.toolbar_search_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_interest_iv:
                startActivity(new Intent(getActivity(), ChangeInterestActivity.class));
                AnalyticsHelper.recordEvent(context, "id_home_home_interest_click");
                break;
            case R.id.toolbar_search_iv:
                IntentRouter.openSearch(context);
                AnalyticsHelper.recordEvent(context, "id_bs_toolbar_search_click");
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_home;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() must already be non-null here. setupViewPager needs the bound fields, and
        // registering last means a sticky message delivered on registration finds the adapter
        // already set.
        ButterKnife.bind(this, getView());
        setupViewPager();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setupViewPager() {
        final String[] titles = getResources().getStringArray(R.array.home_tab_titles);
        // The arrays line up by index with titles: index 0 is the home page with an entity
        // argument, and index 1 is the category page with null arguments.
        final String[] fragments = new String[]{HomeFragment.class.getName(), ClassifyFragment.class.getName()};
        final Bundle[] arguments = new Bundle[]{new Bundle(), null};
        arguments[0].putSerializable("KEY_ARG_ENTITY", new HomeFragment.ArgEntity(0, "首页"));

        CustomTabPagerAdapter adapter = new CustomTabPagerAdapter(getChildFragmentManager(), context, titles, fragments, arguments);
        home_vp.setAdapter(adapter);
        // Give the PagerSlidingTabStrip the ViewPager
        toolbar_psts.setViewPager(home_vp);
        // With only two pages, a limit of 2 keeps both pages alive when switching between them.
        home_vp.setOffscreenPageLimit(2);
        // The listener goes on the tab strip, which passes on page events from the pager it was
        // given above.
        toolbar_psts.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the category page, from the fragments array.
                if (position == 1) {
                    AnalyticsHelper.recordEvent(context, "id_choose_category_open");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // A failed cast or a null activity is caught and falls through to false, so the press is
        // not consumed.
        try {
            MainActivity activity = (MainActivity) getActivity();
            if (activity.getCurrentTabIndex() == 1)
                return BackHandlerHelper.handleBackPress(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Because the subscription is sticky, a message posted before registration is still delivered
     * when onActivityCreated registers. It runs on the main thread because it moves the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onHomeTabChangeMsg(@NonNull HomeTabChangeMsg msg) {
        try {
            LogUtils.debug(msg.toString());
            home_vp.setCurrentItem(msg.tabPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
