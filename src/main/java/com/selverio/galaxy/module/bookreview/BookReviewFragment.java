/*
 * Shows a paged list on top of BasePagingFragment. newInstance stores the review id in the
 * fragment arguments, and onCreate reads it back into bookReviewId. The base class then drives
 * paging through loadPage and renders rows with CommentAdapter, separated by the divider from
 * createItemDecoration. When the list is empty, it shows the comment-specific image and text
 * instead.
 */
package com.selverio.galaxy.module.bookreview;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.book.CommentJson;
import com.selverio.galaxy.http.json.home.discovery.BookReviewDetailJson;
import com.selverio.galaxy.http.json.home.discovery.ReviewJson;
import com.selverio.galaxy.module.bookdetail.comment.adapter.ReplyCommentAdapter;

/**
 * Information: 书评
 */

public class BookReviewFragment extends BasePagingFragment<CommentJson> {

    private String bookReviewId;

    /**
     * The id travels in the arguments Bundle, so the framework can restore it when it recreates
     * the fragment. The key is the same string BookReviewActivity reads from its intent.
     */
    public static BookReviewFragment newInstance(String bookReviewId){
        Bundle args = new Bundle();
        args.putString("key_book_review_id", bookReviewId);
        BookReviewFragment fragment = new BookReviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was created without newInstance, and bookReviewId
        // then stays null.
        if (getArguments() != null){
            bookReviewId = getArguments().getString("key_book_review_id");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on the base class having returned a view from onCreateView, which runs before
        // onActivityCreated; the white fill covers whatever the activity window shows behind the
        // list.
        getView().setBackgroundColor(Color.WHITE);
    }

    @Override
    public int getEmptyImage() {
        return R.drawable.empty_comment;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_comment);
    }

    @Override
    protected BaseRcAdapter<CommentJson> createAdapter() {
        return new CommentAdapter(context);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createDiscoveryDivider(context);
    }

    @Override
    protected void loadPage(int pageIndex, final PagingCallback callback) {
        // Page numbering starts at 1 here. Page 1 answers at once with twenty freshly built items
        // through onPageLoaded. Any other index, such as 2 when the list reaches its end, calls
        // onLoadFailed, so only the first page is ever delivered successfully.
        if (pageIndex == 1){
            JsonArray<BookReviewDetailJson> jsonArray = new JsonArray();
            for (int i = 0; i < 20; i++) {
                jsonArray.add(new BookReviewDetailJson());
            }
            callback.onPageLoaded(jsonArray);
        } else {
            callback.onLoadFailed();
        }
    }

    private class DetailHeadViewHolder extends BaseViewHolder<ReviewJson> {

        public DetailHeadViewHolder(ViewGroup itemView) {
            super(itemView, R.layout.item_br_detail_head_item);
        }

        @Override
        public void bind(ReviewJson item, int position) {

        }
    }

    private class CommentAdapter extends BaseRcAdapter<CommentJson> {

        public CommentAdapter(Context context) {
            super(context);
        }

        /**
         * Every view type gets the same ReplyCommentAdapter holder built with the same constant
         * argument, so viewType has no effect on the row layout.
         */
        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReplyCommentAdapter(parent, 2);
        }
    }
}
