package com.selverio.galaxy.module.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.astuetz.PagerSlidingTabStrip;
import com.github.ikidou.fragmentBackHandler.BackHandlerHelper;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.module.adapter.CustomTabPagerAdapter;
import com.selverio.galaxy.module.main.booklist.BookListMenuDialog;
import com.selverio.galaxy.module.main.booklist.CollectedBookListFragment;
import com.selverio.galaxy.module.main.booklist.MineBookListFragment;
import com.selverio.galaxy.module.main.bookshelf.BookShelfFragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Main tab 4: the bookshelf, my book lists and the book lists I collected, in a pager under a tab
 * strip. On a book-list page the menu button opens that list kind's menu (manage, create).
 */
public class BsContainerFragment extends BaseFragment implements FragmentBackHandler {

    private static final int TAB_INDEX = 4;

    @Bind(R.id.bs_psts)
    PagerSlidingTabStrip bs_psts;
    @Bind(R.id.bs_vp)
    ViewPager bs_vp;
    @Bind(R.id.bs_menu_iv)
    ImageView bs_menu_iv;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bs_container;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        setupViewPager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void setupViewPager() {
        String[] titles = new String[]{"书架", "我的书单", "我收藏的书单"};
        Fragment[] fragments = new Fragment[]{new BookShelfFragment(), new MineBookListFragment(), new CollectedBookListFragment()};
        bs_vp.setAdapter(new CustomTabPagerAdapter(getChildFragmentManager(), context, titles, fragments));
        bs_vp.setOffscreenPageLimit(fragments.length);
        bs_psts.setViewPager(bs_vp);
        bs_psts.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                bs_menu_iv.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            }
        });
        bs_menu_iv.setVisibility(View.GONE);
    }

    @OnClick({R.id.bs_search_iv, R.id.bs_menu_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bs_search_iv:
                IntentRouter.openSearch(context);
                break;
            case R.id.bs_menu_iv:
                BookListMenuDialog.showDialog(bs_vp.getCurrentItem() == 1, getChildFragmentManager(), "BookListMenuDialog");
                break;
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
