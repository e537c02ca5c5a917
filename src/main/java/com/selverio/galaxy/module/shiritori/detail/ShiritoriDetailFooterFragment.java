/*
 * Shows the bottom panel of a story detail screen: the waiting floor's number, its reply count and
 * a countdown, above a tab strip over two paged CampaignFragment lists. A FloorWaitingJson goes
 * into the arguments bundle in newInstance and is read back in onCreate. onActivityCreated then
 * binds the views before setupContent fills them, so the arguments must hold a non-null floor.
 * Page changes go to the host activity through PageSelectListener. The add button and the expired
 * countdown are reported app-wide on EventBus instead of to a caller.
 */
package com.selverio.galaxy.module.shiritori.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.base.ui.widget.ScrollableContainer;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.event.story.EmptyPositionEvent;
import com.selverio.galaxy.event.story.EmptyStoryEvent;
import com.selverio.galaxy.http.json.shiritori.FloorWaitingJson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShiritoriDetailFooterFragment extends BaseFragment {
    public static final String KEY_WAITING_FLOOR = "key_waiting_floor";
    @Bind(R.id.st_detail_waiting_floor_tv)
    TextView st_detail_waiting_floor_tv;
    @Bind(R.id.st_detail_waiting_des_tv)
    TextView st_detail_waiting_des_tv;
    @Bind(R.id.st_detail_waiting_time_cdv)
    CountdownView st_detail_waiting_time_cdv;
    @Bind(R.id.st_detail_qa_iv)
    ImageView st_detail_qa_iv;
    @Bind(R.id.st_detail_psts)
    PagerSlidingTabStrip st_detail_psts;
    @Bind(R.id.st_detail_vp)
    ViewPager st_detail_vp;
    private FloorWaitingJson waitingFloor;
    private MyFragmentPagerAdapter pagerAdapter;
    /**
     * Holds the two pages in the same order as the adapter's fragments, so a ViewPager position
     * indexes straight into this list.
     */
    private List<ScrollableContainer.ScrollableView> pages = new ArrayList<>();
    /**
     * Set only when the host activity implements PageSelectListener, and cleared again on detach.
     */
    private PageSelectListener listener;

    public interface PageSelectListener {
        void onPageSelected(ScrollableContainer.ScrollableView page);
    }

    @OnClick({R.id.st_detail_footer_add_tv, R.id.st_detail_qa_iv})
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.st_detail_footer_add_tv:
                // Posts to EventBus instead of calling the host; the head fragment's add footer
                // posts this same event.
                EventBus.getDefault().post(new EmptyStoryEvent());
                break;
            case R.id.st_detail_qa_iv:
                IntentRouter.openWebAd(context, "http://www.app.example/story/guide",
                        getResources().getString(R.string.st_option_qa));
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_st_detail_footer;
    }

    public static ShiritoriDetailFooterFragment newInstance(FloorWaitingJson waitingFloor) {
        Bundle b = new Bundle();
        b.putSerializable(KEY_WAITING_FLOOR, waitingFloor);
        ShiritoriDetailFooterFragment f = new ShiritoriDetailFooterFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getActivity() instanceof PageSelectListener) {
            listener = (PageSelectListener) getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            waitingFloor = (FloorWaitingJson) getArguments().getSerializable(KEY_WAITING_FLOOR);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before setupContent touches them; getView() is available here
        // because onActivityCreated runs after the view has been created.
        ButterKnife.bind(this, getView());
        setupContent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void setupContent() {
        LogUtils.debug(waitingFloor.toString());

        st_detail_waiting_floor_tv.setText(getString(R.string.st_floor_format, waitingFloor.FloorNo));
        st_detail_waiting_des_tv.setText(getString(R.string.st_campaign_des_format, waitingFloor.NumReplies));

        // 999999 means no running countdown: show a fixed 10 minutes instead
        if (waitingFloor.TimeLeft == 999999) {
            st_detail_waiting_time_cdv.stop();
            st_detail_waiting_time_cdv.updateShow(10 * 60 * 1000L);
        } else {
            // TimeLeft is in seconds and the view counts in milliseconds. For example, 90 becomes
            // 90000 and shows one and a half minutes.
            st_detail_waiting_time_cdv.start(waitingFloor.TimeLeft * 1000);
            // When the countdown reaches zero an EmptyPositionEvent is posted, and the head
            // fragment answers it by refreshing its list.
            st_detail_waiting_time_cdv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    EventBus.getDefault().post(new EmptyPositionEvent());
                }
            });
        }

        String[] titles = getResources().getStringArray(R.array.shiritori_detail_tabs_titles);
        // Positions 0 and 1 get types 2 and 1. findOrCreatePage reuses a child fragment the
        // fragment manager has restored before it builds a new one.
        CampaignFragment fragment_1 = findOrCreatePage(0, 2);
        CampaignFragment fragment_2 = findOrCreatePage(1, 1);
        Fragment[] fragments = new Fragment[]{fragment_1, fragment_2};
        pages.clear();
        pages.add(fragment_1);
        pages.add(fragment_2);

        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(),
                context, titles, fragments);
        st_detail_vp.setAdapter(pagerAdapter);
        st_detail_psts.setViewPager(st_detail_vp);
        // Attaching a page-change listener does not report the page already showing, so the first
        // page is passed on by hand before the listener is set.
        listener.onPageSelected(pages.get(0));
        st_detail_psts.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                listener.onPageSelected(pages.get(position));
            }
        });
        st_detail_vp.setCurrentItem(0);
    }

    private CampaignFragment findOrCreatePage(int position, int type) {
        Fragment f = getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + st_detail_vp.getId() + ":" + position);
        if (f instanceof CampaignFragment) {
            return (CampaignFragment) f;
        }
        return CampaignFragment.newInstance(waitingFloor.storyId, waitingFloor.Id, type);
    }

    /**
     * Serves fixed arrays of titles and fragments. getCount follows the titles array, so both
     * arrays must have the same length.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private Context context;
        private String[] titles;
        private Fragment[] fragments;

        public MyFragmentPagerAdapter(FragmentManager fm, Context context, String[] titles, Fragment[] fragments) {
            super(fm);
            this.context = context;
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return this.titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        /**
         * Writes into the same array the tabs read their text from; nothing here notifies the
         * adapter or the strip of the change.
         */
        public void setTitle(int position, String title) {
            this.titles[position] = title;
        }
    }
}
