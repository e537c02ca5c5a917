package com.selverio.galaxy.module.booklist.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.galaxy.module.user.entity.UserBookListDetailEntity;

/**
 * The header of a book list being edited; an edit of its name, introduction or cover shows at once.
 */
public class BookListHeaderHolder extends BookListHeaderHolder2 {

    public BookListHeaderHolder(ViewGroup parent, UserBookListDetailEntity entity) {
        super(parent, entity);
    }

    /**
     * Empty values leave that part as it is.
     */
    public void updateHeader(String title, String intro, String cover) {
        if (!TextUtils.isEmpty(title)) {
            nameTv.setText(title);
        }
        if (!TextUtils.isEmpty(intro)) {
            introTv.setText(intro);
            introTv.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(cover)) {
            BitmapUtils.displayCover(coverIv, cover);
        }
    }
}
