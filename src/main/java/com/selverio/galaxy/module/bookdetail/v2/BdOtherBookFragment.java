/*
 * Fills the book page's author section from bookData: an avatar, a nickname-and-sign line, a
 * horizontal strip of the author's other books, and a count of books beyond four.
 * onActivityCreated triggers bindData once, which reads bookData inherited from BaseBdFragment and
 * does nothing when it is null. Tapping the avatar or the more-books text opens the author's
 * center, and tapping a book in the strip opens that book's detail page.
 */
package com.selverio.galaxy.module.bookdetail.v2;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.json.home.impl.RcBookJson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BdOtherBookFragment extends BaseBdFragment {

    @Bind(R.id.other_user_avatar_civ)
    CircleImageView other_user_avatar_civ;

    @Bind(R.id.other_user_info_tv)
    TextView other_user_info_tv;

    @Bind(R.id.other_books_rv)
    RecyclerView other_books_rv;

    @Bind(R.id.other_more_book_tv)
    TextView other_more_book_tv;

    @OnClick({R.id.other_user_avatar_civ, R.id.other_more_book_tv})
    public void onClick(View view) {
        // Clicks are ignored until bookData is present, and both ids lead to the same author page
        // by UserId.
        if(null != bookData) {
            switch (view.getId()) {
                case R.id.other_user_avatar_civ:
                case R.id.other_more_book_tv:
                    IntentRouter.openTaCenterById(context, bookData.UserId);
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bd_other_book;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindData();
    }

    private void bindData() {
        if (null != bookData) {
            BitmapUtils.displayAvatar(other_user_avatar_civ, bookData.AvatarUrlM);
            other_user_info_tv.setText(getResources().getString(R.string.bd_other_author_info_format, bookData.NickName, bookData.Sign));
            // A null or empty OtherBooks list hides the strip instead of showing an empty row.
            if (null != bookData.OtherBooks && bookData.OtherBooks.size() > 0) {
                other_books_rv.setVisibility(View.VISIBLE);
                other_books_rv.setAdapter(new OtherBookAdapter(context, bookData.OtherBooks));
                other_books_rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            } else {
                other_books_rv.setVisibility(View.GONE);
            }
            // The threshold 4 and the subtraction go together, so the label counts books beyond
            // four. For example, a TotalBookNum of 7 shows 3, while 4 or fewer hides the label.
            if (bookData.TotalBookNum > 4) {
                other_more_book_tv.setVisibility(View.VISIBLE);
                other_more_book_tv.setText(getResources().getString(R.string.bd_other_more_book_format, (bookData.TotalBookNum - 4)));
            } else {
                other_more_book_tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adapter for the horizontal strip, built directly from bookData.OtherBooks.
     */
    public class OtherBookAdapter extends BaseRcAdapter<RcBookJson> {
        public OtherBookAdapter(Context context, List<RcBookJson> items) {
            super(context, items);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new OtherBookHolder(parent);
        }

        public class OtherBookHolder extends BaseViewHolder<RcBookJson> {

            public OtherBookHolder(ViewGroup parent) {
                super(parent, R.layout.item_bd_other_book_item);
            }

            @Override
            public void bind(final RcBookJson book, int position) {
                loadCover(R.id.bd_other_cover_iv, book.CoverUrlM);
                // The listener sits on the whole item root, so any tap inside a cell opens the
                // book captured when this position was bound.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the context reached through the holder rather than the fragment's
                        // own context field.
                        IntentRouter.openBookDetail(OtherBookHolder.this.context, book.BookId);
                    }
                });
            }

        }
    }


}
