/*
 * Hosts the search result screen: a view pager holding the book, user and book-list result
 * fragments under a sliding tab strip. Views are bound and the pager is built in
 * onActivityCreated. Between attach and detach the fragment listens on the default EventBus for
 * result-count messages. Each message rewrites one tab title from its per-tab format string and
 * redraws the strip. The tab title array is handed to the pager adapter as is, so rewriting an
 * entry here changes the title the adapter returns.
 */
package com.selverio.galaxy.module.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event.result.ResultNumMsg;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.module.search.result.ResultBookFragment;
import com.selverio.galaxy.module.search.result.ResultBookListFragment;
import com.selverio.galaxy.module.search.result.ResultUserFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 搜索结果页面
public class SearchResultFragment extends BaseFragment {

    @Bind(R.id.search_result_psts)
    PagerSlidingTabStrip search_result_psts;
    @Bind(R.id.search_result_vp)
    ViewPager search_result_vp;

    public static SearchResultFragment newInstance() {
        return new SearchResultFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding has to come first because setupViewPager dereferences both bound fields.
        ButterKnife.bind(this, getView());
        setupViewPager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * The index into both arrays is the tab position, and it matches the resultType each result
     * fragment posts.
     */
    private String[] tabTitles;
    private String[] tabTitleFormats;

    private void setupViewPager() {
        tabTitles = getResources().getStringArray(R.array.search_result_tab_titles);
        tabTitleFormats = getResources().getStringArray(R.array.search_result_tab_titles_format);
        // This order fixes the result type indexes: 0 books, 1 users, 2 book lists. These match
        // the numbers posted through postResultNum.
        Fragment[] fragments = {new ResultBookFragment(), new ResultUserFragment(),
                new ResultBookListFragment()};
        search_result_vp.setAdapter(new SearchResultPagerAdapter(getChildFragmentManager(), context, tabTitles, fragments));
        search_result_psts.setViewPager(search_result_vp);
        // A limit of 3 with three pages keeps every result fragment alive, so each stays
        // registered for search events and keeps its loaded list.
        search_result_vp.setOffscreenPageLimit(3);
    }

    // onAttach-onDetach 这两个阶段订阅和注销EventBus
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultNumMsg(ResultNumMsg msg) {
        LogUtils.debug("onResultNumMsg:" + msg.toString());
        // The handler depends on setupViewPager having filled both arrays. Example: the user
        // fragment posts type 1 with "12", so tabTitles[1] becomes tabTitleFormats[1] formatted
        // with "12", and the strip reads the new title back from the adapter.
        tabTitles[msg.resultType] = formatTabTitle(msg.resultType, msg.resultNum);
        search_result_psts.notifyDataSetChanged();
    }

    /**
     * The count string is the format's only argument, so each format entry must take at most one
     * argument.
     */
    public String formatTabTitle(int resultType, String num) {
        return String.format(tabTitleFormats[resultType], num);
    }
}
