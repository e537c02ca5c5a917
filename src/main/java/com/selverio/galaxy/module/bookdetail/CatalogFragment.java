/*
 * Shows a book's chapter list and lets the user reverse its order or open a chapter. onCreate
 * reads the arguments from newInstance. onActivityCreated binds the views and styles them by
 * source. It then runs one runnable that loads the chapters, syncing first when CatalogSync asks
 * for it, and in reading mode the book info. A second runnable hands the results to setupAdapter
 * and showBookInfo. The catalogs list is shared by the loader, the adapter and sortCatalogs, which
 * reorders it in place by ChapterNo. Tapping a row posts an OpenBookEvent and closes the activity.
 */
package com.selverio.galaxy.module.bookdetail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixleria.android.kooreader.events.OpenBookEvent;
import com.ixleria.android.kooreader.galaxy.catalog.BookDbHelper;
import com.ixleria.android.kooreader.galaxy.catalog.CatalogSync;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookCatalog;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookInfo;
import com.ixleria.android.util.UIUtil;
import com.ixleria.klibrary.core.library.ZLibrary;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 图书目录页
 */
public class CatalogFragment extends BaseFragment {

    @Bind(R.id.toolbar_title_tv)
    TextView toolbarTitleTv;
    @Bind(R.id.toolbar_next_tv)
    TextView toolbarNextTv;
    @Bind(R.id.catalog_lv)
    ListView catalog_lv;
    @Bind(R.id.bookcatalog_top_rl)
    RelativeLayout bookcatalog_top_rl;

    @Bind(R.id.bookcatalog_top_covert)
    ImageView bookcatalog_top_covert;

    @Bind(R.id.bookcatalog_top_title)
    TextView bookcatalog_top_title;

    @Bind(R.id.bookcatalog_top_avatar)
    CircleImageView bookcatalog_top_avatar;

    @Bind(R.id.bookcatalog_top_nickname)
    TextView bookcatalog_top_nickname;

    @Bind(R.id.bookcatalog_top_chapters)
    TextView bookcatalog_top_chapters;

    @Bind(R.id.toolbar_fl)
    FrameLayout mTopLayout;

    @Bind(R.id.bookcatalog_top_desc)
    TextView mDesc;

    /**
     * The toolbar label and the header label both flip the same sort flag, so either control
     * toggles one shared order. The close icon finishes the hosting activity, not just this
     * fragment.
     */
    @OnClick({R.id.toolbar_next_tv, R.id.bookcatalog_top_desc, R.id.toolbar_close_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_next_tv:
            case R.id.bookcatalog_top_desc:
                sortCatalogs(!descending);
                break;

            case R.id.toolbar_close_iv:
                getActivity().finish();
                break;
        }
    }

    /**
     * The keys stored here are the ones onCreate reads back. lastModifyTime later goes to
     * CatalogSync.isBookNeedRefresh to decide whether to sync before reading.
     */
    public static CatalogFragment newInstance(String bookId, int lastModifyTime, int source) {
        Bundle args = new Bundle();
        args.putString("key_book_id", bookId);
        args.putInt("key_bookcatalog_lastmodifytime", lastModifyTime);
        args.putInt("key_bookcatalog_fromsource", source);
        args.putString("key_book_id", bookId);
        CatalogFragment catalogFragment = new CatalogFragment();
        catalogFragment.setArguments(args);
        return catalogFragment;
    }

    private String bookId;
    private int lastModifyTime;
    // 2 表示从阅读页打开
    private int fromSource;

    @Nullable
    private Table_BookInfo bookInfo;
    @Bind(R.id.calalog_list_view)
    FrameLayout mListViewFl;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: bookId is null and both ints are 0.
        if (getArguments() != null) {
            bookId = getArguments().getString("key_book_id");
            lastModifyTime = getArguments().getInt("key_bookcatalog_lastmodifytime");
            fromSource = getArguments().getInt("key_bookcatalog_fromsource");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_catalog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. The load started in onActivityCreated may finish after
        // this, which is why its UI step checks getView() first.
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before applySourceStyle, which sets padding, colours and visibility on
        // them directly.
        ButterKnife.bind(this, getView());
        applySourceStyle();
        // Fills catalogs, and in reading mode bookInfo. Any exception shows a toast and leaves
        // catalogs as it was. With the initial empty list, the UI step then still builds an empty
        // list with a chapter count of 0.
        final Runnable runInBackground = new Runnable() {
            @Override
            public void run() {
                try {
                    // 请求目录
                    if (CatalogSync.isBookNeedRefresh(bookId, lastModifyTime)) {
                        CatalogSync.syncBookCatalog(bookId);
                    }
                    // 本地目录
                    CatalogFragment.this.catalogs = CatalogSync.readBookCatalog(bookId);

                    if (fromSource == CatalogActivity.MODE_READING) {
                        bookInfo = BookDbHelper.findBookInfo(bookId);
                    }

                } catch (Exception e) {
                    ToastUtils.showToast(getActivity(), "获取目录失败！");
                }
            }
        };
        final Runnable runInMainThread = new Runnable() {
            @Override
            public void run() {
                // Skips all UI work when the read returned null or the view was destroyed
                // meanwhile, because the bound fields would then be null.
                if (catalogs != null && getView() != null) {
                    setupAdapter();
                    if (fromSource == CatalogActivity.MODE_READING) {
                        showBookInfo();
                    }
                }
            }
        };
        // Both runnables go to one executor created for the activity. The UI step only reads the
        // fields that the load step wrote.
        UIUtil.createExecutor(getActivity(), "loadingBook").execute(runInBackground, runInMainThread);
    }

    private void applySourceStyle() {
        // Reading mode shows the book header, removes the toolbar's padding and hides the toolbar
        // sort label, leaving mDesc as the sort control. It also gives the list spaced rows on a
        // light background. Any other source value hides the header.
        if (fromSource == CatalogActivity.MODE_READING) {
            // getDPI() is the density (pixels per dp), so this is 20 dp, used as both gap height
            // and list padding.
            int bwTextSizeForRead = (int) (ZLibrary.Instance().getDPI() * 20);
            bookcatalog_top_rl.setVisibility(View.VISIBLE);
            mTopLayout.setPadding(0,0,0,0);
            mTopLayout.setBackgroundResource(R.color.colorPrimary);
            toolbarNextTv.setVisibility(View.GONE);
            catalog_lv.setBackgroundColor(Color.parseColor("#f1f6f7"));
            // setDivider resets the divider height to the drawable's height, 0 for null. The
            // height must therefore be set after it, which leaves an empty gap between rows.
            catalog_lv.setDivider(null);
            catalog_lv.setDividerHeight(bwTextSizeForRead);
            catalog_lv.setPadding(0,bwTextSizeForRead,0,bwTextSizeForRead);
            mListViewFl.setBackgroundResource(R.drawable.calalog_bg);
        } else {
            bookcatalog_top_rl.setVisibility(View.GONE);
        }
    }

    private void showBookInfo() {
        // Both values come from the background load. The header stays as set in applySourceStyle until
        // both are present.
        if (bookInfo != null && catalogs != null) {
            // Tapping the avatar opens the page for bookInfo.UserId, and tapping the cover opens
            // the book detail for bookId.
            bookcatalog_top_rl.setVisibility(View.VISIBLE);
            BitmapUtils.displayAvatar(bookcatalog_top_avatar, bookInfo.AvatarUrlM);
            bookcatalog_top_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentRouter.openTaCenterById(getActivity(), bookInfo.UserId);
                }
            });
            BitmapUtils.displayCover(bookcatalog_top_covert, bookInfo.CoverUrlM);
            bookcatalog_top_covert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentRouter.openBookDetail(getActivity(), bookId);
                }
            });
            bookcatalog_top_title.setText(bookInfo.BookName);
            bookcatalog_top_nickname.setText(bookInfo.NickName);
            BitmapUtils.displayAvatar(bookcatalog_top_avatar, bookInfo.AvatarUrlM);
            // The count comes from the loaded list; for example, 120 rows gives 共120个章节.
            bookcatalog_top_chapters.setText("共" + catalogs.size() + "个章节");
        }
    }

    public void setupAdapter() {
        // Does nothing while the activity is finishing. The adapter == null check makes the build
        // happen once, so later calls leave the list and the title unchanged.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (adapter == null && catalogs != null) {
                // Reading mode uses its own row layout; every other source value uses the plain
                // one.
                int viewType = fromSource == CatalogActivity.MODE_READING ?
                        R.layout.item_catalog_chapter_item_reading :
                        R.layout.item_catalog_chapter_item;
                adapter = new CommonAdapter<Table_BookCatalog>(context, viewType,
                        catalogs) {

                    @Override
                    protected void convert(ViewHolder holder, final Table_BookCatalog catalog, int position) {
                        holder.setText(R.id.chapter_name_tv, catalog.Title)
                                .setTextColorRes(R.id.chapter_name_tv, getChapterColor(catalog))
                                .setVisible(R.id.chapter_vip_iv, UiUtils.isMale(catalog.IsVip))
                                .setVisible(R.id.chapter_new_iv, UiUtils.isTrue(catalog.IsNew))
                                .setVisible(R.id.chapter_ispay_tv, UiUtils.isMale(catalog.IsVip) & UiUtils.isMale(catalog.IsBuy));

                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // BookId becomes a string through concatenation. The event also
                                // carries the chapter's LastModifyTime and ChapterId, and the
                                // activity closes right after posting it.
                                EventBus.getDefault().post(new OpenBookEvent(
                                        "" + catalog.BookId,
                                        catalog.LastModifyTime,
                                        catalog.ChapterId
                                ));
                                getActivity().finish();
                            }
                        });

                    }

                    // IsReading takes priority over IsRead. The plain colour set is used only for
                    // MODE_NORMAL, and any other source gets the _fromreading set. Example: a
                    // chapter that is read but not current, opened from reading, gets
                    // chapter_name_color_read_fromreading.
                    public int getChapterColor(Table_BookCatalog catalog) {
                        if (UiUtils.isTrue(catalog.IsReading)) {
                            return fromSource == CatalogActivity.MODE_NORMAL ?
                                    R.color.chapter_name_color_reading :
                                    R.color.chapter_name_color_reading_fromreading;
                        }
                        return UiUtils.isTrue(catalog.IsRead) ? (
                                fromSource == CatalogActivity.MODE_NORMAL ?
                                        R.color.chapter_name_color_read :
                                        R.color.chapter_name_color_read_fromreading
                        ) : (
                                fromSource == CatalogActivity.MODE_NORMAL ?
                                        R.color.chapter_name_color_unread :
                                        R.color.chapter_name_color_unread_fromreading
                        );
                    }
                };
                // Sorts before attaching the adapter, so the first draw is already in ascending
                // ChapterNo order, with the flag set to true.
                sortCatalogs(true);
                catalog_lv.setAdapter(adapter);

                // The title shows the chapter count through a format resource, using the list size
                // at build time.
                toolbarTitleTv.setText(UiUtils.getFormattedString(context,
                        R.string.catalog_chapter_num_format, new Object[]{catalogs.size()}));
            }
        }
    }

    // 倒序
    private boolean descending;
    /**
     * Sorts the shared catalogs list in place, then refreshes the adapter if it exists. true
     * orders by ascending ChapterNo and sets both labels to 倒序; false uses the reversed comparator
     * and sets 升序. Example: rows with ChapterNo 3, 1, 2 become 1, 2, 3 for true and 3, 2, 1 for
     * false.
     */
    public void sortCatalogs(boolean descending) {
        this.descending = descending;
        if (this.descending) {
            toolbarNextTv.setText("倒序");
            mDesc.setText("倒序");
            Collections.sort(catalogs, chapterComparator);
        } else {
            toolbarNextTv.setText("升序");
            mDesc.setText("升序");
            Collections.sort(catalogs, Collections.reverseOrder(chapterComparator));
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts as an empty list, so sorting or counting before the load finishes works on zero rows.
     * The load then replaces it.
     */
    private List<Table_BookCatalog> catalogs = new ArrayList<>();
    /**
     * Null until setupAdapter builds it once. sortCatalogs refreshes it only when it is present.
     */
    private CommonAdapter<Table_BookCatalog> adapter;
    private Comparator<Table_BookCatalog> chapterComparator = new Comparator<Table_BookCatalog>() {
        @Override
        public int compare(Table_BookCatalog lhs, Table_BookCatalog rhs) {
            // Compares chapter numbers as Integer values, so chapter 2 sorts before chapter 10.
            return Integer.valueOf(lhs.ChapterNo).compareTo(Integer.valueOf(rhs.ChapterNo));
        }
    };
}
