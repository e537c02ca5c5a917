/*
 * Shows a book's comments in a bottom-anchored dialog with two tabs, chapter comments and total
 * comments, above a child fragment for sending replies. showDialog and newInstance pack a BookInfo
 * into the arguments, onCreate reads it back, and onActivityCreated binds the views, builds the
 * tabs in setupViewPager and then registers with EventBus until onDestroyView. Tab titles carry
 * counts taken from KooReaderApp's cached per-chapter text and from KooReader.currentBook.
 * Selecting a page sets the static Reading_SendReplyFragment.isChapterComment flag, which
 * onCommentListRefreshMsg reads to decide whether the chapter count grows.
 */
package com.ixleria.android.kooreader.chapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.ixleria.android.kooreader.KooReader;
import com.ixleria.android.kooreader.galaxy.ui.Reading_SendReplyFragment;
import com.ixleria.kooreader.kooreader.KooReaderApp;
import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event.social.SocialEmptyMsg;
import com.selverio.galaxy.event.social.SocialStringMsg;
import com.selverio.galaxy.module.bookdetail.comment.CommentListFragment;
import com.selverio.galaxy.module.search.SearchResultPagerAdapter;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentLisDialog extends DialogFragment {

    public static final String BOOK_INFO_ARG = "ARG_BOOK_INFO";
    /**
     * Sizes tabTitles; index 0 is the chapter tab and index 1 the total tab, matching the fragment
     * order in setupViewPager and the position check in onPageSelected.
     */
    public static final int TAB_COUNT = 2;

    @Bind(R.id.comment_list_psts)
    PagerSlidingTabStrip comment_list_psts;

    @Bind(R.id.comment_list_vp)
    ViewPager comment_list_vp;

    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;

    /**
     * Handed to the pager adapter once; refreshCommentCounts overwrites its entries in place and
     * then notifies, so this same array must stay the one the adapter was given.
     */
    public String[] tabTitles = new String[TAB_COUNT];

    private BookInfo bookInfo;

    private int totalCommentCount;  //总评人数
    private int chapterCommentCount;  //本章评论人数
    private String commentNumText; //本章评论人数（字符串）
    private SearchResultPagerAdapter pagerAdapter;

    /**
     * Serializable so it can travel in the fragment's argument Bundle; bookId followed by
     * mChapterId forms the key for the cached chapter comment count.
     */
    public static class BookInfo implements Serializable{
        public String bookId;
        public String mChapterId;
        public String commentTitle;
        public boolean fromBookDetail;

        public BookInfo(String bookId, String chapterId, String commentTitle, boolean fromBookDetail) {
            this.bookId = bookId;
            this.commentTitle = commentTitle;
            this.fromBookDetail = fromBookDetail;
            this.mChapterId = chapterId;
        }
    }


    @OnClick({R.id.toolbar_close_iv})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.toolbar_close_iv:
                dismiss();
                break;
        }
    }


    public static void showDialog(BookInfo bookInfo,  FragmentManager fragmentManager, String tag) {
        CommentLisDialog dialogFragment = CommentLisDialog.newInstance(bookInfo);
        dialogFragment.show(fragmentManager, tag);
    }

    /**
     * Passing BookInfo through arguments rather than a field lets the framework restore it when it
     * re-creates the fragment.
     */
    public static CommentLisDialog newInstance(BookInfo bookInfo) {
        CommentLisDialog fragment = new CommentLisDialog();
        Bundle args = new Bundle();
        args.putSerializable(BOOK_INFO_ARG, bookInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments bookInfo stays null and setupViewPager would throw on its first field
        // access, so instances should come from newInstance.
        if (getArguments() != null) {
            bookInfo = (BookInfo) getArguments().getSerializable(BOOK_INFO_ARG);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume because adjustDialogWindow reads the display width afresh, and
        // that width changes after rotation.
        adjustDialogWindow(getDialog());

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragmentDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Back press and a tap outside the window both dismiss the dialog.
        dialog.setCanceledOnTouchOutside(true);
        adjustDialogWindow(dialog);
        return dialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_comment_list, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come before setupViewPager, which uses the bound pager and strip fields.
        ButterKnife.bind(this, getView());
        // animation
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setupViewPager();
        // Registered only after setupViewPager, so the event handlers find pagerAdapter already
        // set; the matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pins the window to the bottom edge and stretches it to the full screen width in pixels.
     */
    public void adjustDialogWindow(Dialog dialog) {
        DisplayMetrics dm = DeviceUtil.getDisplayMetrics(getActivity());
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = dm.widthPixels;
        window.setAttributes(lp);
    }

    private void setupViewPager() {
        // The reply sender goes into the layout's reading_new_comment_send container; replace
        // keeps a second call from stacking another copy.
        getChildFragmentManager().beginTransaction().replace(R.id.reading_new_comment_send, Reading_SendReplyFragment.newInstance(bookInfo.bookId,bookInfo.mChapterId)).commit();
        // Keyed by plain concatenation, so bookId "12" with chapter "3" looks up "123".
        commentNumText = KooReaderApp.Instance().getCommentNum(bookInfo.bookId + bookInfo.mChapterId);
        LogUtils.debug("chapterCommentNum------------------" + commentNumText + "mBookInfo.bookId + mBookInfo.mChapterId--------"+bookInfo.bookId + "------" + bookInfo.mChapterId);
        // An empty cached value counts as zero; any other non-numeric text would make parseInt
        // throw.
        if("".equals(commentNumText) ){
            commentNumText = "0";
        }
        totalCommentCount = KooReader.currentBook.CommentNum;
        chapterCommentCount = Integer.parseInt(commentNumText);
        // With 5 chapter and 40 total comments the tabs read 章评（5) and 总评（40).
        tabTitles[0] = "章评（" + chapterCommentCount+")";
        tabTitles[1] = "总评（" + totalCommentCount+")";

        // Order matters: position 0 is the chapter-scoped list for this book and chapter, position
        // 1 the book-wide list, as the titles and onPageSelected assume.
        Fragment[] frags = new Fragment[]{CommentListFragment.newInstance(bookInfo.bookId,bookInfo.mChapterId,4), CommentListFragment.newInstance(bookInfo.bookId,1)};
        pagerAdapter = new SearchResultPagerAdapter(getChildFragmentManager(), getActivity(), tabTitles, frags);
        comment_list_vp.setAdapter(pagerAdapter);
        comment_list_psts.setViewPager(comment_list_vp);
        comment_list_psts.setOnTabReselectedListener(new PagerSlidingTabStrip.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                LogUtils.debug("onTabReselected:" + position);
            }
        });

        // Set on the strip, which relays the pager's page events to this listener after
        // setViewPager.
        comment_list_psts.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.debug("onPageSelected:----"+position);
                //第二页为总评，其余为章评
                if(position == 1){
                    // The flag is static, so its value is shared by every instance and outlives
                    // this dialog.
                    Reading_SendReplyFragment.isChapterComment = false;
                }else{
                    Reading_SendReplyFragment.isChapterComment = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }



    /**
     * Titles are rebuilt from the two int fields, not from the re-read text; callers update those
     * ints first, and the fresh commentNumText is what the next onCommentListRefreshMsg parses.
     */
    public void refreshCommentCounts() {
        commentNumText = KooReaderApp.Instance().getCommentNum(bookInfo.bookId + bookInfo.mChapterId);
        if("".equals(commentNumText) ){
            commentNumText = "0";
        }
        tabTitles[0] = "章评（" + chapterCommentCount+")";
        tabTitles[1] = "总评（" + totalCommentCount+")";
        // Both notifications are needed: the adapter supplies page titles and the strip redraws
        // its tab labels from them.
        pagerAdapter.notifyDataSetChanged();
        comment_list_psts.notifyDataSetChanged();
    }


    /**
     * Runs on the main thread so tab updates happen on the UI thread. Each message sets the counts
     * to the cached value plus one rather than adding to the shown count: with cached text "3" and
     * CommentNum 10, a message on the chapter tab shows 4 and 11, and a second identical message
     * still shows 4 and 11 until the caches change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentListRefreshMsg(SocialEmptyMsg msg){
        if(null != msg){
            LogUtils.info("onCommentListRefreshMsg");
            if(Reading_SendReplyFragment.isChapterComment) {
                chapterCommentCount = Integer.parseInt(commentNumText);
                chapterCommentCount ++;
            }
            // The total tab is raised whichever tab is active; the chapter count changes only
            // while the chapter tab is selected.
            totalCommentCount = KooReader.currentBook.CommentNum;
            totalCommentCount ++;
            refreshCommentCounts();
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCommentMsg(SocialStringMsg msg){
        if(null != msg){
            refreshCommentCounts();
        }
    }
}
