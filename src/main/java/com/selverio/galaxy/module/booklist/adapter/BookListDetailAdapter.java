/*
 * Binds each UserBooksEntity of a book list into one row through BaseRcAdapter's holder mechanism.
 * OnCreateViewHolder always hands back a BookHolder, and its bind fills the texts, cover and
 * avatar. The delete and share actions follow the readOnly flag that was fixed when the adapter
 * was built.
 */
package com.selverio.galaxy.module.booklist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.module.user.entity.UserBooksEntity;

/**
 * The books of a book list. Read-only lists hide the row's delete and share actions.
 */
public class BookListDetailAdapter extends BaseRcAdapter<UserBooksEntity> {

    /**
     * Set once in the constructor and read by every bind, so one flag shows or hides the actions
     * on all rows alike.
     */
    private boolean readOnly;

    public BookListDetailAdapter(Context context, boolean readOnly) {
        super(context);
        this.readOnly = readOnly;
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout and holder.
        return new BookHolder(parent);
    }

    private class BookHolder extends BaseViewHolder<UserBooksEntity> {

        BookHolder(ViewGroup parent) {
            super(parent, R.layout.item_booklist_detail_item);
        }

        @Override
        public void bind(UserBooksEntity book, int position) {
            // The description falls back to NoteForMobile when FavNote is null or empty. The view
            // count goes through UiUtils.formatCompactCount, while FavoriteNum is shown as the
            // plain number by joining it with an empty string, e.g. 42 gives "42".
            setText(R.id.book_name_tv, book.BookName)
                    .setText(R.id.book_des_tv, TextUtils.isEmpty(book.FavNote) ? book.NoteForMobile : book.FavNote)
                    .loadCover(R.id.book_cover_iv, book.CoverUrlM)
                    .loadAvatar(R.id.book_author_civ, book.AvatarUrlS)
                    .setText(R.id.book_author_tv, book.NickName)
                    .setText(R.id.book_view_num_tv, UiUtils.formatCompactCount(book.TotalPV))
                    .setText(R.id.book_collect_num_tv, book.FavoriteNum + "")
                    .setText(R.id.book_chapter_num_tv, book.TotalWordsStr)
                    .setVisible(R.id.menu_delete_fl, !readOnly)
                    .setVisible(R.id.menu_share_fl, !readOnly);
        }
    }
}
