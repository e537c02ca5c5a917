/*
 * Shows a paged list of books for one category, filtered by class id, length, sort and keyword
 * codes. newInstance stores these codes in the arguments, and onCreate reads them back into
 * fields. loadPage asks HomeApi for a page and passes the result to the paging callback, first
 * dropping books from page 2 onward that the adapter already holds. The inner adapter gives every
 * row the same layout, chosen by viewType, so setViewType switches the whole list between big and
 * small items at once.
 */
package com.selverio.galaxy.module.main.category;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selverio.base.util.CollectionUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.api2.HomeApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.home.impl.RcBookJson;

import hugo.weaving.DebugLog;

import java.util.Collection;
import java.util.List;

public class CategoryFragment extends BasePagingFragment<RcBookJson> {

    private static String ARG_CLASS_ID = "Arg_ClassId";

    private static String ARG_PIAN_FU = "Arg_PianFu";

    private static String ARG_SORT = "Arg_Sort";

    private static String ARG_KEY_WORDS = "Arg_KeyWords";

    public CategoryFragment() {
        // Required empty public constructor
    }

    private int classId;
    private int pianFu;
    private int sort;
    private int keyWords;

    /**
     * The values travel through the argument Bundle so they come back when the fragment is
     * recreated; onCreate copies them into fields before loadPage reads them.
     */
    public static CategoryFragment newInstance(int classId, int pianFu, int sort, int keyWords) {
        Bundle args = new Bundle();
        args.putInt(ARG_CLASS_ID, classId);
        args.putInt(ARG_PIAN_FU, pianFu);
        args.putInt(ARG_SORT, sort);
        args.putInt(ARG_KEY_WORDS, keyWords);
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every filter stays 0, the int default.
        if (getArguments() != null) {
            classId = getArguments().getInt(ARG_CLASS_ID);
            pianFu = getArguments().getInt(ARG_PIAN_FU);
            sort = getArguments().getInt(ARG_SORT);
            keyWords = getArguments().getInt(ARG_KEY_WORDS);
        }
    }

    @Override
    protected BaseRcAdapter<RcBookJson> createAdapter() {
        return new CategoryBookAdapter(context);
    }

    @Override
    protected void loadPage(final int page, final PagingCallback callback) {
        // On success the callback gets the pruned page; on error the user sees a toast and the
        // callback gets onLoadFailed.
        HomeApi.getBookClassV2(page, classId, pianFu, sort, keyWords, new ApiSubscriber<JsonArray<RcBookJson>>() {
            @Override
            public void onNext(JsonArray<RcBookJson> jsonArray) {
                handlePage(jsonArray);
            }

            @Override
            public void showError(String errorMsg) {
                ToastUtils.showToast(getActivity(), errorMsg);
                callback.onLoadFailed();
            }

            public void handlePage(JsonArray<RcBookJson> jsonArray) {
                // Page 1 is passed through untouched. Later pages are checked against all rows
                // already in the adapter, so a book returned again on a following page is not
                // shown twice.
                if (page > 1) removeDuplicateBooks(adapter.getAllData(), jsonArray);
                callback.onPageLoaded(jsonArray);
            }
        });
    }

    @DebugLog
    private void removeDuplicateBooks(List<RcBookJson> existentBooks, JsonArray<RcBookJson> pagedBooks) {
        // When either side is null or empty there is nothing to compare, and CollectionUtils is
        // not called.
        if (pagedBooks == null || pagedBooks.isEmpty()
                || existentBooks == null || existentBooks.isEmpty()) return;
        Collection<RcBookJson> duplicateBooks = CollectionUtils.intersection(existentBooks, pagedBooks);
        // The received page is changed in place, so the callback sees the shorter list.
        pagedBooks.removeAll(duplicateBooks);
    }

    @Override
    public int getEmptyViewImageRes() {
        return R.drawable.empty_book;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_default);
    }

    // 1 shows the big item layout, anything else the small one
    private int viewType = 1;

    /**
     * getViewType returns this one field for every position, so notifyDataSetChanged makes all
     * rows rebuild with the new layout. The adapter is dereferenced here, so call this only after
     * the paging base has created it.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
        adapter.notifyDataSetChanged();
    }

    public class CategoryBookAdapter extends BaseRcAdapter<RcBookJson> {

        public CategoryBookAdapter(Context context) {
            super(context);
        }

        @Override
        public int getViewType(int position) {
            return viewType;
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // A value of 1 gives the big item layout; any other value gives the small one.
            return viewType == 1
                    ? new BookViewHolder(viewGroup, R.layout.item_category_big_book_item)
                    : new BookViewHolder(viewGroup, R.layout.item_category_small_book_item);
        }

        public class BookViewHolder extends BaseViewHolder<RcBookJson> {

            public BookViewHolder(ViewGroup parent, int layoutRes) {
                super(parent, layoutRes);
            }

            @Override
            public void bind(RcBookJson book, int position) {
                // Hot is parsed as a number and divided by ten for the rating, so "45" becomes
                // 4.5; a non-numeric Hot makes parseFloat throw. The rank icon depends only on the
                // row position.
                loadCover(R.id.book_cover_iv, book.CoverUrlM)
                        .loadAvatar(R.id.book_author_civ, book.AvatarUrlM)
                        .setText(R.id.book_name_tv, book.BookName)
                        .setFormattedText(R.id.book_author_tv, R.string.format_2_str, book.NickName, book.BookClassName)
                        .setText(R.id.book_des_tv, book.NoteForMobile)
                        .setRating(R.id.book_rating, Float.parseFloat(book.Hot) / 10)
                        .setText(R.id.book_words, book.TotalWordsStr)
                        .setImageRes(R.id.book_rank_iv, UiUtils.getHotRankIconRes(position));
                TextView tvBookName = findView(R.id.book_name_tv);
                Drawable rightDrawable = context.getResources()
                        .getDrawable(UiUtils.getCategoryLengthIconRes(book.BookLength, book.TotalWords));
                // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds
                // are set to its minimum size. The icon, picked from BookLength and TotalWords,
                // sits to the right of the title.
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                tvBookName.setCompoundDrawables(null, null, rightDrawable, null);
                // Tapping anywhere on the row opens this book by its BookId.
                setBookDetailClick(getRootView(), book.BookId);
            }

        }

    }

}
