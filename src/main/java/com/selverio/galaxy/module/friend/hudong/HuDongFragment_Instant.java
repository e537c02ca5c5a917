/*
 * Shows a section of two swipeable child fragments under a strip of tab titles, plus a tips button
 * that opens a guide screen. Once the activity is created, the views are bound and setupPager
 * installs an adapter that is given the child fragments' class names. Binding has to come before
 * setupPager, because the pager and strip fields are null until then.
 */
package com.selverio.galaxy.module.friend.hudong;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.module.adapter.BaseFragmentPagerAdapter;
import com.selverio.galaxy.module.friend.instant.HuDongFragment_Instant_AllLook;
import com.selverio.galaxy.module.friend.instant.InstantGuideActivity;
import com.selverio.galaxy.module.friend.instant.MyLikeInstantFragment;

/**
 * 互动 - 即刻
 */
public class HuDongFragment_Instant extends BaseFragment {

    @Bind(R.id.hudong_instant_psts)
    PagerSlidingTabStrip hudong_instant_psts;

    @Bind(R.id.hudong_instant_vp)
    ViewPager hudong_instant_vp;

    /**
     * Builds the fragment without an argument bundle.
     */
    public static HuDongFragment_Instant newInstance() {
        return new HuDongFragment_Instant();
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
        // Binding uses getView(), so it must come after the view exists and before setupPager
        // reads the pager and tab strip fields.
        ButterKnife.bind(this, getView());
        setupPager();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Layout for this fragment's view. It must contain the tab strip, pager and tips ids, because
     * the binder looks up all three as required views.
     */
    @Override
    public int getLayoutId() {
        return R.layout.hudong_instant_fragment;
    }

    private void setupPager() {
        // Sets up the tab pager; it runs once per view creation.
        String[] pageTitles = getResources().getStringArray(com.selverio.galaxy.R.array.hudong_tab_instant);
        // Titles, class names and bundles are passed side by side, one entry per tab. Reordering
        // one array without the others pairs a title with the wrong page.
        String[] fragmentNames = new String[]{
                HuDongFragment_Instant_AllLook.class.getName(),
                MyLikeInstantFragment.class.getName()
        };
        // Neither tab gets an argument bundle.
        Bundle[] bundles = new Bundle[]{
                null,
                null
        };
        // The child fragment manager ties the tab fragments to this fragment's lifecycle rather
        // than the activity's.
        hudong_instant_vp.setAdapter(new BaseFragmentPagerAdapter(getChildFragmentManager(), context, pageTitles, fragmentNames, bundles));
        // The strip reads its titles from the pager's adapter, so the adapter has to be set before
        // this call.
        hudong_instant_psts.setViewPager(hudong_instant_vp);
        // With only two pages, a limit of 2 keeps both tab fragments alive while switching, so
        // neither is recreated.
        hudong_instant_vp.setOffscreenPageLimit(2);
    }

    /**
     * Only the tips view is bound to this handler, so any other id falls through the switch and
     * does nothing.
     */
    @OnClick(R.id.hudong_instant_tips)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hudong_instant_tips:
                startActivity(new Intent(getActivity(), InstantGuideActivity.class));
                break;
        }
    }
}
