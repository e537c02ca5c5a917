/*
 * Shows a book's chapter list with a header and a sort toggle. onCreate reads the book id,
 * last-modify time and source code from the arguments, and onActivityCreated binds the views and
 * styles them. An executor then runs two steps in turn: the first refreshes the catalog when
 * BookCatalogManager reports it stale, loads the chapters, and loads book info when fromSource is
 * 2. The second step fills the ListView and header. Chapters are ordered by ChapterNo in the
 * direction saved in AccountManager, and the toolbar image flips that direction. Tapping a row
 * posts an OpenBookEvent and closes the menu.
 */
package com.ixleria.android.kooreader.catalog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ixleria.android.kooreader.KooReader;
import com.ixleria.android.kooreader.events.OpenBookEvent;
import com.ixleria.android.kooreader.galaxy.manager.BookCatalogManager;
import com.ixleria.android.kooreader.galaxy.manager.BookInfoManager;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookCatalog;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookInfo;
import com.ixleria.android.util.UIUtil;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.account.AccountManager;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 章节列表界面
 */
public class BookCatalogFragment extends BaseFragment {

    /**
     * These view fields are filled by the ViewBinder in onActivityCreated and set to null again in
     * onDestroyView, so code outside that span sees null.
     */
    @Bind(R.id.catalog_lv)
    ListView catalog_lv;
    @Bind(R.id.bookcatalog_top_title)
    TextView bookcatalog_top_title;
    @Bind(R.id.bookcatalog_top_nickname)
    TextView bookcatalog_top_nickname;
    @Bind(R.id.toolbar_Rl)
    RelativeLayout mTopLayout;
    @Bind(R.id.calalog_list_view)
    FrameLayout mListViewFl;
    @Bind(R.id.toolbar_next_img)
    ImageView toolbar_next_img;
    @Bind(R.id.reader_setiing_view_details)
    Button reader_setiing_view_details;
    @Bind(R.id.reader_toolbar_title_tv)
    TextView toolbarTitleTv;
    @Bind(R.id.book_catalog_top_rl)
    RelativeLayout book_catalog_top_rl;
    @Bind(R.id.book_catalog_top_covert)
    ImageView book_catalog_top_covert;
    @Bind(R.id.book_catalog_line)
    View book_catalog_line;
    @Bind(R.id.book_catalog_line2)
    View book_catalog_line2;
    @Bind(R.id.reader_setting_title_text)
    TextView reader_setting_title_text;

    private String bookId;
    private int lastModifyTime;
    /**
     * The value 2 makes the loader fetch book info. In chapterNameColor, 1 selects one colour set
     * and any other value selects the other.
     */
    private int fromSource;
    private Table_BookInfo bookInfo;
    private CommonAdapter<Table_BookCatalog> chapterAdapter;
    /**
     * The loader replaces this list wholesale. The adapter keeps the list object it was created
     * with, so later in-place sorts of this same list are what reorder the rows.
     */
    private List<Table_BookCatalog> chapters = new ArrayList<>();

    /**
     * Tracks the current direction, so the toolbar tap can pass its negation to setSortOrder.
     */
    private boolean sortAscending;
    private Comparator<Table_BookCatalog> chapterNoComparator = new Comparator<Table_BookCatalog>() {
        public int compare(Table_BookCatalog a, Table_BookCatalog b) {
            // Compares ChapterNo as integers, so chapter 2 sorts before chapter 10. A text
            // comparison would put "10" first.
            return Integer.valueOf(a.ChapterNo).compareTo(Integer.valueOf(b.ChapterNo));
        }
    };

    @OnClick({R.id.toolbar_next_img, R.id.reader_setiing_view_details, R.id.book_catalog_top_rl})
    public void onClick(View v) {
        // Only two ids have a case; a click on reader_setiing_view_details reaches the switch and
        // does nothing.
        switch (v.getId()) {
            case R.id.toolbar_next_img:
                setSortOrder(!sortAscending);
                break;
            case R.id.book_catalog_top_rl:
                IntentRouter.openBookDetail(getActivity(), bookId);
        }
    }

    /**
     * The keys written here must match the ones onCreate reads back.
     */
    public static BookCatalogFragment newInstance(String bookId, int lastModifyTime, int fromSource) {
        Bundle bundle = new Bundle();
        bundle.putString("key_book_id", bookId);
        bundle.putInt("key_bookcatalog_lastmodifytime", lastModifyTime);
        bundle.putInt("key_bookcatalog_fromsource", fromSource);
        bundle.putString("key_book_id", bookId);
        BookCatalogFragment fragment = new BookCatalogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    static SlidingMenu slidingMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, bookId stays null and both ints stay 0.
        if (getArguments() != null) {
            bookId = getArguments().getString("key_book_id");
            lastModifyTime = getArguments().getInt("key_bookcatalog_lastmodifytime");
            fromSource = getArguments().getInt("key_bookcatalog_fromsource");
        }
        // The flag is set on the host activity's window, so the whole activity goes fullscreen,
        // not only this fragment.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_setting_catalog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, catalog_lv is null, so the loader's second step skips its UI work if it
        // finishes after the view is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come before initViews, which styles the bound views directly.
        ButterKnife.bind(this, getView());
        initViews();
        UIUtil.createExecutor(getActivity(), "loadingBook")
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The stored catalog is rebuilt only when needsUpdate says it is older
                            // than lastModifyTime; otherwise the stored copy is read as is.
                            if (BookCatalogManager.needsUpdate(bookId, lastModifyTime)) {
                                BookCatalogManager.updateCatalog(bookId);
                            }
                            // This replaces the field's initial empty list with the manager's
                            // result.
                            chapters = BookCatalogManager.getCatalog(bookId);
                            if (fromSource == 2){
                                bookInfo = BookInfoManager.getBookInfo(bookId);
                            }
                        } catch (Exception e) {
                            // An exception leaves chapters and bookInfo as they were before the
                            // call that threw.
                            ToastUtils.showToast(getActivity(), "获取目录失败！");
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // Second runnable: fills the list only when the first step produced a
                        // chapter list and the views are still bound.
                        if (chapters != null && catalog_lv != null) {
                            // The adapter is set up before the header, and showBookInfo changes
                            // the header only when book info was loaded.
                            setupChapterAdapter();
                            showBookInfo();
                        }
                    }
                });
    }

    private void initViews() {
        // Night mode is read once, when the views are created, so switching mode later does not
        // restyle this screen.
        if (KooReader.isNightMode) {
            applyNightTheme();
        } else {
            reader_setting_title_text.setTextColor(getResources().getColor(R.color.reader_setting_catalog_color));
        }
        // Makes the header row and the sort image visible.
        book_catalog_top_rl.setVisibility(View.VISIBLE);
        toolbar_next_img.setVisibility(View.VISIBLE);
        mListViewFl.setBackgroundResource(R.drawable.calalog_bg);
    }

    public void applyNightTheme() {
        book_catalog_top_rl.setBackgroundResource(R.color.reader_night_bacground_color);
        catalog_lv.setBackgroundResource(R.color.reader_night_bacground_color);
        mTopLayout.setBackgroundResource(R.color.reader_night_bacground_color);
        bookcatalog_top_nickname.setTextColor(getResources().getColor(R.color.reader_night_text_color));
        toolbarTitleTv.setTextColor(getResources().getColor(R.color.reader_night_text_color));
        bookcatalog_top_title.setTextColor(getResources().getColor(R.color.reader_night_title_text_color));

        reader_setting_title_text.setTextColor(getResources().getColor(R.color.reader_night_title_text_color));
        // setDivider takes the divider height from the drawable, and a ColorDrawable has no
        // intrinsic height, so the height is set again right after.
        catalog_lv.setDivider(new ColorDrawable(getResources().getColor(R.color.reader_night_listview_diver_line)));
        catalog_lv.setDividerHeight(1);
        book_catalog_line.setBackgroundResource(R.color.reader_night_listview_diver_line);
        book_catalog_line2.setBackgroundResource(R.color.reader_night_listview_diver_line);
        // This sets the night ascending icon no matter what the saved order is.
        toolbar_next_img.setBackgroundResource(R.drawable.rader_setting_night_the_order);
    }

    /**
     * 显示书籍相关信息
     */
    private void showBookInfo() {
        // bookInfo is only non-null when fromSource is 2 and the load succeeded; otherwise the
        // header keeps whatever the layout shows.
        if (bookInfo != null && chapters != null) {
            BitmapUtils.displayCover(book_catalog_top_covert, bookInfo.CoverUrlM);
            bookcatalog_top_title.setText(bookInfo.BookName);
            bookcatalog_top_nickname.setText(bookInfo.NickName);
        }
    }

    /**
     * 加载目录
     */
    public void setupChapterAdapter() {
        // Nothing is built once the activity is gone or finishing.
        if (!(getActivity() == null || getActivity().isFinishing())) {
            // The adapter is created once; later calls return without doing anything.
            if (chapterAdapter == null && chapters != null) {
                chapterAdapter = new CommonAdapter<Table_BookCatalog>(mContext, R.layout.item_bookcatalog_fragment_chapter, chapters) {

                    @Override
                    protected void convert(ViewHolder holder, final Table_BookCatalog chapter, int position) {

                        // A worked case: a chapter that is read, VIP and bought shows the mark,
                        // and so does one that is read and not VIP. Read, VIP and not bought hides
                        // it, as does any unread chapter.
                        boolean isPayShow;
                        if (UiUtils.isTrue(chapter.IsRead) && UiUtils.isTrue(chapter.IsVip) && UiUtils.isTrue(chapter.IsBuy)) {
                            isPayShow = true;
                        } else if (UiUtils.isTrue(chapter.IsRead)
                                && UiUtils.isTrue(chapter.IsVip) && !UiUtils.isTrue(chapter.IsBuy)) {
                            isPayShow = false;
                        } else if (UiUtils.isTrue(chapter.IsRead) && !UiUtils.isTrue(chapter.IsVip)) {
                            isPayShow = true;
                        } else {
                            isPayShow = false;
                        }
                        holder.setText(R.id.bookchapter_name_tv, chapter.Title)
                                .setTextColorRes(R.id.bookchapter_name_tv, chapterNameColor(chapter))
                                .setVisible(R.id.bookchapter_vip_iv, UiUtils.isTrue(chapter.IsVip))
                                .setVisible(R.id.bookchapter_new_iv, UiUtils.isTrue(chapter.IsNew))
                                .setVisible(R.id.bookchapter_ispay_tv, isPayShow);
                        // Rows are recycled, so the listener is set again on every convert to
                        // capture this row's chapter.
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Adding "" to BookId turns it into a String for the event; the
                                // row's last-modify time and chapter id go with it.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new OpenBookEvent(chapter.BookId + "", chapter.LastModifyTime, chapter.ChapterId));//目录章节点击事件
                                KooReader.closeMenu();
                            }
                        });
                    }

                    // IsReading takes priority over IsRead, which takes priority over unread. Each
                    // state has one colour for fromSource 1 and another for every other value.
                    public int chapterNameColor(Table_BookCatalog chapter) {
                        if (UiUtils.isTrue(chapter.IsReading)) {
                            if (fromSource == 1) {
                                return R.color.chapter_name_color_reading;
                            } else {
                                return R.color.chapter_name_color_reading_fromreading;
                            }

                        } else if (UiUtils.isTrue(chapter.IsRead)) {
                            if (fromSource == 1) {
                                return R.color.chapter_name_color_read;
                            } else {
                                return R.color.chapter_name_color_read_fromreading;
                            }
                        } else {
                            if (fromSource == 1) {
                                return R.color.chapter_name_color_unread;
                            } else {
                                return R.color.chapter_name_color_unread_fromreading;
                            }
                        }
                    }
                };
                // The saved direction is applied before the adapter is attached. Unlike
                // setSortOrder, sortChapters neither saves the choice nor changes the icon.
                if (AccountManager.getInstance(getActivity()).isCatalogSortAscending()) {
                    sortChapters(true);
                } else {
                    sortChapters(false);
                }
                catalog_lv.setAdapter(chapterAdapter);
                // The chapter count comes from the list size, for example "12" for twelve
                // chapters.
                toolbarTitleTv.setText(UiUtils.getFormattedString(mContext, R.string.book_catalog_chapter_num_format, chapters.size()));
            }
        }
    }

    /**
     * Sorts the shared list in place and tells the adapter to redraw when one exists.
     * Collections.sort is stable, so chapters with equal ChapterNo keep their relative order.
     */
    public void sortChapters(boolean ascending) {
        sortAscending = ascending;
        if (sortAscending) {
            Collections.sort(chapters, chapterNoComparator);
        } else {
            Collections.sort(chapters, Collections.reverseOrder(chapterNoComparator));
        }
        if (chapterAdapter != null) {
            chapterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Used by the toolbar tap. Besides sorting, it picks the icon for the current theme and
     * direction and saves the direction in AccountManager, so the next setupChapterAdapter starts
     * in that order.
     */
    public void setSortOrder(boolean ascending) {
        sortAscending = ascending;
        if (sortAscending) {
            if (KooReader.isNightMode) {
                toolbar_next_img.setBackgroundResource(R.drawable.rader_setting_night_the_order);
            } else {
                toolbar_next_img.setBackgroundResource(R.drawable.rader_setting_the_order);
            }
            AccountManager.getInstance(getActivity()).setCatalogSortAscending(true);
            Collections.sort(chapters, chapterNoComparator);
        } else {
            if (KooReader.isNightMode) {
                toolbar_next_img.setBackgroundResource(R.drawable.rader_setting_night_reverse_order);
            } else {
                toolbar_next_img.setBackgroundResource(R.drawable.rader_setting_reverse_order);
            }
            AccountManager.getInstance(getActivity()).setCatalogSortAscending(false);
            Collections.sort(chapters, Collections.reverseOrder(chapterNoComparator));
        }
        if (chapterAdapter != null) {
            chapterAdapter.notifyDataSetChanged();
        }
    }

}
