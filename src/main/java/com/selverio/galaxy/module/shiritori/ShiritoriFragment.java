/*
 * Builds a screen of four paged lists of shiritori stories with a tab strip above them, plus a
 * button that opens the create-shiritori alert. onActivityCreated binds the annotated views first
 * and then calls loadTabs, which fills the pager and hooks up the tab strip. onDestroyView
 * releases the bindings. Each page is a ShiritoriListFragment that loads its own content type.
 */
package com.selverio.galaxy.module.shiritori;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.module.search.SearchResultPagerAdapter;

public class ShiritoriFragment extends BaseFragment {

    @Bind(R.id.shiritori_psts) PagerSlidingTabStrip shiritori_psts;
    @Bind(R.id.shiritori_vp) ViewPager shiritori_vp;
    @Bind(R.id.shiritori_create_btn_iv) ImageView shiritori_create_btn_iv;

    /**
     * Only the create button is routed here. The switch leaves room for more ids, and any other id
     * falls through and does nothing.
     */
    @OnClick({ R.id.shiritori_create_btn_iv })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shiritori_create_btn_iv :
                // `context` comes from BaseFragment. The alert is shown through this fragment's
                // own FragmentManager.
                IntentRouter.showCreateShiritoriAlert(context, getFragmentManager());
                break;

            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_friend_shiritori;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super.onDestroyView nulls the three view fields, so no code may touch
        // them between here and the next onActivityCreated.
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding happens here because getView() is only non-null once the layout has been
        // inflated. It must come before loadTabs, which uses shiritori_vp and shiritori_psts.
        ButterKnife.bind(this, getView());
        loadTabs();
    }

    private void loadTabs() {
        // Titles are paired with fragments by index, so this string array must list its titles in
        // the same order as the array below and have at least as many entries.
        String[] tabsTitles = getResources().getStringArray(R.array.shiritori_tabs_titles);
        // Tab order is content types 3, 2, 1, 4. For example, the first tab takes the first title
        // and loads type 3.
        Fragment[] mFragments = {
                ShiritoriListFragment.newInstance(ShiritoriListFragment.ContentTypes.TYPE_THREE),
                ShiritoriListFragment.newInstance(ShiritoriListFragment.ContentTypes.TYPE_TWO),
                ShiritoriListFragment.newInstance(ShiritoriListFragment.ContentTypes.TYPE_ONE),
                ShiritoriListFragment.newInstance(ShiritoriListFragment.ContentTypes.TYPE_FOUR),
        };
        // The child FragmentManager is used because the pages are fragments nested inside this
        // one.
        SearchResultPagerAdapter adapter = new
                SearchResultPagerAdapter(getChildFragmentManager(), context, tabsTitles, mFragments);
        shiritori_vp.setAdapter(adapter);
        // The pager must already have its adapter, because PagerSlidingTabStrip.setViewPager
        // throws when the ViewPager has none.
        shiritori_psts.setViewPager(shiritori_vp);
    }
}
