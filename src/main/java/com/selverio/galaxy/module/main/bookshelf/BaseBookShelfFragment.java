/*
 * Base for bookshelf screens that page BsBookJson books into a three-column grid. setupList first
 * shows the books stored in the local database as one finished page. loadPage then fetches pages
 * from the server, writes each into the database and hands it to the paging callback. After page 1
 * it also asks for the server's book ids to prune local books, and puts recommended books at the
 * front. Those come from a local cache after the first successful fetch. Subclasses supply the
 * item view holder and may override the selection-count and toolbar hooks.
 */
package com.selverio.galaxy.module.main.bookshelf;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.MyApp;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.BookshelfHelper;
import com.selverio.galaxy.common.CacheStore;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.database.GalaxyDbHelper;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.api2.BookshelfApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.bookshelf.BsBookJson;
import com.selverio.galaxy.module.main.bookshelf.adapter.BookshelfBookAdapter;

import org.xutils.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBookShelfFragment extends BasePagingFragment<BsBookJson> {

    /**
     * The folder shown; "0" is the shelf itself.
     */
    protected String folderId = "0";
    protected boolean isEditModel;
    /**
     * Read once when the fragment object is constructed, so a later change of user is not
     * reflected in this instance.
     */
    protected String userId = AppPreferences.getInstance(MyApp.instance).getUserId();
    protected BookshelfDataManager bookshelfDataManager = BookshelfDataManager.getInstance();

    /**
     * Called for every new view holder the adapter needs; the returned holder determines how a
     * book is drawn.
     */
    protected abstract BookshelfBookAdapter createViewHolder(ViewGroup parent);

    public List<BsBookJson> getBooks() {
        return adapter.getAllData();
    }

    protected void removeBooksByIds(List<String> bookIds) {
        // Loops over a copy so removing from the adapter during the loop cannot disturb the
        // iteration.
        for (BsBookJson book : new ArrayList<>(getBooks())) {
            if (bookIds.contains(book.BookId)) {
                adapter.remove(book);
            }
        }
    }

    protected void reloadData() {
        onRefresh();
    }

    /**
     * Redraws the books for the current mode (the selection marks show in edit mode).
     */
    protected void refreshEditMode() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Reports how many of the books are selected; outside edit mode none counts.
     */
    protected void updateSelection(List<BsBookJson> books, boolean editMode) {
        // Example: three books with two selected give 2 in edit mode and 0 outside it.
        int count = 0;
        for (BsBookJson book : books) {
            if (editMode && book.selected) {
                count++;
            }
        }
        onSelectedCountChanged(count);
    }

    /**
     * Both hooks do nothing here; subclasses override them to update their own UI.
     */
    protected void onSelectedCountChanged(int count) {
    }

    protected void refreshToolbar() {
    }

    @Override
    protected BaseRcAdapter<BsBookJson> createAdapter() {
        return new BookShelfAdapter(context);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // The same span count of 3 goes to the adapter's span lookup so the grid and the adapter
        // agree on the row width.
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(adapter.obtainGridSpanSizeLookUp(3));
        return layoutManager;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createZeroSpacingDecoration(context);
    }

    @Override
    protected void setupList() {
        super.setupList();
        // DensityUtil.dip2px converts dp to pixels; clipToPadding false lets items scroll under the top
        // padding.
        erv.getRecyclerView().setPadding(DensityUtil.dip2px(2f), DensityUtil.dip2px(5f), DensityUtil.dip2px(2f), 0);
        erv.getRecyclerView().setClipToPadding(false);
        // Draws the scrollbar at the view's edge, over the padding, without adding to it.
        erv.getRecyclerView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // 先展示本地缓存的书架
        JsonArray<BsBookJson> books = new JsonArray<>();
        // Marks the cached list as having no further pages before it is handed to onPageLoaded.
        books.NoMore = true;
        books.addAll(GalaxyDbHelper.getBsBookJsonDao(context).loadAll());
        onPageLoaded(books);
    }

    @Override
    protected void loadPage(final int page, final PagingCallback callback) {

        // ApiSubscriber delivers the result through onNext as an Object, and it is cast unchecked
        // to the element type each handler expects.
        BookshelfApi.getBookshelfBooks(page, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onRespSuccess((JsonArray) o);
            }

            @Override
            public void showError(String msg) {
                ToastUtils.showToast(getActivity(), msg);
                callback.onLoadFailed();
            }

            public void onRespSuccess(JsonArray<BsBookJson> books) {
                // Saving before the callback keeps the local copy in step, so the next setupList
                // shows these books. The insert-or-replace writes rows with the same key over each
                // other instead of adding duplicates.
                GalaxyDbHelper.getBsBookJsonDao(context).insertOrReplaceInTx(books);

                callback.onPageLoaded(books);
                // Pruning and recommendation loading happen only on page 1, that is once per
                // refresh, and run alongside the page display.
                if (page == 1) {
                    removeBooksNotOnServer();
                    // Recommended books are fetched once per user, then kept locally.
                    if (AppPreferences.getInstance(context).isBsRcCached()) {
                        // Inserted at position 0, so recommended books appear before the fetched
                        // ones.
                        adapter.insertAll(CacheStore.loadBsRcBooks(), 0);
                    } else {
                        loadRcBooks();
                    }
                }
            }
        });
    }

    /**
     * Errors are ignored, so a failed request leaves the local data unchanged.
     */
    private void removeBooksNotOnServer() {
        BookshelfApi.getBookshelfIds(new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onRespSuccess((JsonArray) o);
            }

            @Override
            public void showError(String msg) {
            }

            public void onRespSuccess(JsonArray<String> strings) {
                BookshelfHelper.removeBooks(context, strings);
            }
        });

    }

    private void loadRcBooks() {
        BookshelfApi.getRecommendedBooks(new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onRespSuccess((JsonArray) o);
            }

            @Override
            public void showError(String msg) {
            }

            public void onRespSuccess(JsonArray<BsBookJson> books) {
                // The flag is set before the empty check, so an empty answer also counts as cached
                // and is never requested again. Later page-1 loads then insert whatever CacheStore
                // holds.
                AppPreferences.getInstance(context).setBsRcCached(true);
                if (books == null || books.isEmpty()) {
                    return;
                }

                //标注rc
                for (BsBookJson book : books) {
                    // Each book is marked before saving, so the flag is stored with it in
                    // CacheStore.
                    book.isRc = true;
                }

                CacheStore.saveBsRcBooks(books);

                LogUtils.debug("firstTime cache RcBook:" + books.size());
                adapter.insertAll(books, 0);
                adapter.notifyDataSetChanged();

            }

        });
    }

    /**
     * The qualified call to BaseBookShelfFragment.this.createViewHolder reaches the fragment's
     * abstract method, not an adapter member.
     */
    private class BookShelfAdapter extends BaseRcAdapter<BsBookJson> {
        public BookShelfAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return BaseBookShelfFragment.this.createViewHolder(parent);
        }
    }

    @Override
    public int getEmptyViewImageRes() {
        return R.drawable.empty_book;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_bookshelf);
    }

}
