/*
 * Hosts three tabs of friends' book lists (created, favorited and submitted), each a
 * FriendBookListFragment, in a ViewPager linked to a sliding tab strip. The toolbar's back view
 * closes the screen and its next view opens the submission screen through BookListNavigator.
 * onCreate sets the layout, binds the views and then builds the tabs in that order, because
 * setupTabs uses the bound fields.
 */
package com.selverio.galaxy.module.booklist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.BookListNavigator;
import com.selverio.galaxy.module.booklist.adapter.FriendBookListViewPagerAdapter;

public class FriendBookListActivity extends BaseActivity {

    @Bind(R.id.toolbar_back_iv)
    ImageView toolbar_back_iv;
    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.toolbar_next_tv)
    TextView toolbar_next_tv;

    @Bind(R.id.friend_booklist_psts)
    PagerSlidingTabStrip friend_booklist_psts;
    @Bind(R.id.friend_booklist_vp)
    ViewPager friend_booklist_vp;

    @OnClick({R.id.toolbar_back_iv,
            R.id.toolbar_next_tv})
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                onBackPressed();
                break;
            case R.id.toolbar_next_tv:
                BookListNavigator.openSubmission(context);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_book_list);
        ButterKnife.bind(this);
        setupTabs();
    }

    private void setupTabs() {
        toolbar_title_tv.setText("书友书单");
        toolbar_next_tv.setText("投稿");
        // The titles array is matched to fragments by position, so its order must follow created,
        // favorite, submitted.
        String[] titles = getResources().getStringArray(R.array.friend_booklist_tabs_titles);
        Fragment[] fragments = new Fragment[]{
                FriendBookListFragment.newInstance(FriendBookListFragment.ContentType.TYPE_CREATED),
                FriendBookListFragment.newInstance(FriendBookListFragment.ContentType.TYPE_FAVORITE),
                FriendBookListFragment.newInstance(FriendBookListFragment.ContentType.TYPE_SUBMITTED)
        };
        friend_booklist_vp.setAdapter(new FriendBookListViewPagerAdapter(getSupportFragmentManager(), context, titles, fragments));
        // Linking the strip after the adapter is set lets it read the page titles and follow page
        // swipes.
        friend_booklist_psts.setViewPager(friend_booklist_vp);
    }

}
