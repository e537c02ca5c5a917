/*
 * Hosts the home feed and, above it, a category panel, and shows or hides that panel in response
 * to events on the default EventBus. On first creation it puts a HomeFragment in home_content_fl
 * and a ClassifyFragment in category_fl in one child transaction. After that the panel starts
 * hidden and the fragment registers for events, so the two subscribers only ever act on a view
 * that exists. It stays registered until onDestroy.
 */
package com.selverio.galaxy.module.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.event.interaction.EmptyInteractionEvent;
import com.selverio.galaxy.event.interaction.ShowCategoryEvent;
import com.selverio.galaxy.module.main.category.ClassifyFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home feed with a category panel laid over it (category_fl, which HomeFragment looks up in
 * its parent's view). ShowCategoryEvent shows the panel; EmptyInteractionEvent, posted by
 * HomeFragment on Back, hides it again.
 */
public class HomeContainerFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_container;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only on first creation: after a recreation the child fragment manager restores both
        // children itself, and replacing them again would throw away the restored instances.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.home_content_fl, HomeFragment.newInstance(new HomeFragment.ArgEntity(0, "首页")))
                    .replace(R.id.category_fl, new ClassifyFragment())
                    .commit();
        }
        // This runs on every creation, restores included, so the panel starts hidden whether or
        // not this is a restore.
        getView().findViewById(R.id.category_fl).setVisibility(View.GONE);
        // The guard stops a second onActivityCreated on the same instance from registering twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowCategoryMsg(ShowCategoryEvent event) {
        // Events can arrive while the fragment has no view, after onDestroyView but before
        // onDestroy, so the lookup is skipped then.
        if (getView() != null) {
            getView().findViewById(R.id.category_fl).setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackHomeMsg(EmptyInteractionEvent event) {
        if (getView() != null) {
            getView().findViewById(R.id.category_fl).setVisibility(View.GONE);
        }
    }
}
