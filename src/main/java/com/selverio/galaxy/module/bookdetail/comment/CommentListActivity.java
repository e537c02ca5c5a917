/*
 * Shows a book's comments in four swipeable tabs: three comment lists and a reward record list at
 * index 2. The toolbar title carries the comment count. onCreate reads a serialized BookInfo from
 * the intent extras and then builds the pager and tab strip. Both the icon and the action of the
 * option button follow the current tab. From onCreate to onDestroy the activity is registered on
 * the default EventBus, and it rewrites the title whenever comments are added or deleted.
 */
package com.selverio.galaxy.module.bookdetail.comment;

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
import com.ixleria.android.kooreader.galaxy.ui.SangDialogFragment;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.event.social.SocialEmptyMsg;
import com.selverio.galaxy.event.social.SocialStringMsg;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.module.bookdetail.RewardRecordListFragment;
import com.selverio.galaxy.module.search.SearchResultPagerAdapter;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentListActivity extends BaseActivity {
    /**
     * Callers must put a BookInfo under this key, since onCreate casts the result of
     * getSerializable to BookInfo.
     */
    public static final String BOOK_INFO_KEY = "ARG_BOOK_INFO";
    /**
     * Must equal the slot of RewardRecordListFragment in the array built in initTabs, because both
     * the icon switch and the option action test against it.
     */
    public static final int REWARD_TAB_INDEX = 2;

    /**
     * Travels as a single intent extra. The event handlers change commentNum in place, so this
     * object holds the activity's running count.
     */
    public static class BookInfo implements Serializable {
        public String bookId;
        public String commentTitle;
        public int commentNum;
        public boolean fromBookDetail;

        public BookInfo(String bookId, String commentTitle, int commentNum, boolean fromBookDetail) {
            this.bookId = bookId;
            this.commentTitle = commentTitle;
            this.commentNum = commentNum;
            this.fromBookDetail = fromBookDetail;
        }
    }

    @Bind(R.id.comment_list_psts)
    PagerSlidingTabStrip comment_list_psts;
    @Bind(R.id.comment_list_vp)
    ViewPager comment_list_vp;
    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.comment_option_iv)
    ImageView comment_option_iv;

    private BookInfo bookInfo;

    @OnClick({R.id.toolbar_close_iv, R.id.toolbar_next_tv, R.id.comment_option_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_close_iv:
                finish();
                break;
            case R.id.toolbar_next_tv:
                // When the screen was opened from book detail, finishing returns there; otherwise
                // a new book detail screen opens for the same book id.
                if (bookInfo.fromBookDetail)
                    finish();
                else
                    IntentRouter.openBookDetail(activity, bookInfo.bookId);
                break;
            case R.id.comment_option_iv:
                // The action depends on the visible tab: tab 2 opens the reward dialog, and tabs
                // 0, 1 and 3 open the send-comment screen.
                switch (comment_list_vp.getCurrentItem()) {
                    case REWARD_TAB_INDEX:
                        //打赏
                        SangDialogFragment.show(bookInfo.bookId, false, getSupportFragmentManager(), "reward");
                        break;
                    default:
                        //发表评论
                        IntentRouter.openSendComment(activity, bookInfo.bookId);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bookInfo = (BookInfo) extras.getSerializable(BOOK_INFO_KEY);
            initTabs();
        } else {
            // Without extras there is no book to show, so the activity closes before initTabs can
            // read bookInfo.
            finish();
        }
    }

    /**
     * 初始化评论列表的tab
     */
    private void initTabs() {
        updateTitle();
        // Titles pair with the fragments by position, so the order of the array resource must
        // match the fragment order below.
        String[] titles = getResources().getStringArray(R.array.comment_list_tab_titles);
        Fragment[] fms =
                new Fragment[]{
                        CommentListFragment.newInstance(bookInfo.bookId, CommentListFragment.CommentType.TYPE_FIRST),
                        CommentListFragment.newInstance(bookInfo.bookId, CommentListFragment.CommentType.TYPE_SECOND),
                        RewardRecordListFragment.newInstance(1, bookInfo.bookId),
                        CommentListFragment.newInstance(bookInfo.bookId, CommentListFragment.CommentType.TYPE_THIRD)
                };
        comment_list_vp.setAdapter(new SearchResultPagerAdapter(getSupportFragmentManager(), activity, titles, fms));
        // The strip takes its tabs from the pager's adapter, which is why the adapter is set
        // first.
        comment_list_psts.setViewPager(comment_list_vp);
        comment_list_psts.setOnTabReselectedListener(new PagerSlidingTabStrip.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                LogUtils.debug("onTabReselected:" + position);
            }
        });

        comment_list_psts.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LogUtils.debug("onPageSelected:" + position);
                // Keeps the option icon in step with what onClick will do for the same index.
                if (position == REWARD_TAB_INDEX) {
                    comment_option_iv.setImageResource(R.drawable.icon_comment_reward_n);
                } else {
                    comment_option_iv.setImageResource(R.drawable.sl_cm_send_comment_btn);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * 更新标题，跟随评论数量变化
     */
    public void updateTitle() {
        // Built from the format resource and the current commentNum. For example, a starting count
        // of 5 followed by two new-comment events shows 7.
        toolbar_title_tv.setText(UiUtils.getFormattedString(activity, R.string.comment_list_title_format, bookInfo.commentNum));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentListRefreshMsg(SocialEmptyMsg msg) {
        if (msg != null) {
            //评论数+1
            LogUtils.debug("onCommentListRefreshMsg");
            // Each SocialEmptyMsg counts as one new comment. The CommentListFragment tabs receive
            // the same event and reload their lists.
            bookInfo.commentNum++;
            updateTitle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCommentMsg(SocialStringMsg msg) {
        LogUtils.debug("onDeleteCommentMsg");
        if (msg != null) {
            //删除评论-->评论数-1
            bookInfo.commentNum--;
            updateTitle();
        }
    }
}
