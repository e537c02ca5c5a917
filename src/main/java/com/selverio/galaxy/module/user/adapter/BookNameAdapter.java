/*
 * A single-choice row of book names. The book whose id equals selectedId gets the selected
 * background and highlight color, and every other book gets the normal look. Tapping a name stores
 * its id, tells the listener and redraws all rows so the old highlight clears. The first book of
 * the initial list starts as selected.
 */
package com.selverio.galaxy.module.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.selverio.galaxy.R;
import com.selverio.galaxy.module.user.entity.UserBooksEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BookNameAdapter extends CommonAdapter<UserBooksEntity> {

    /**
     * Stays 0 when the constructor gets a null or empty list, so no row is highlighted unless some
     * book has id 0.
     */
    private int selectedId;

    private OnBookSelectedListener listener;

    public BookNameAdapter(Context context, int layoutId, List<UserBooksEntity> datas,
                           OnBookSelectedListener listener) {
        super(context, layoutId, datas);
        if(datas != null && datas.size()>0){
            selectedId = datas.get(0).BookId;
        }
        this.listener = listener;
    }

    /**
     * selectedId is kept across a replace, so if the new books lack that id, no row is
     * highlighted.
     */
    public void replaceBooks(List<UserBooksEntity> books) {
        mDatas.clear();
        mDatas.addAll(books);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, final UserBooksEntity bookEntity, int position) {
        holder.setText(R.id.book_name_tv, bookEntity.BookName);

        if (selectedId == bookEntity.BookId) {
            holder.setBackgroundRes(R.id.book_name_tv, R.drawable.shape_incomedetail_bookname_bg_s)
                    .setTextColor(R.id.book_name_tv, Color.parseColor("#4de4ee"));

        } else {
            holder.setBackgroundRes(R.id.book_name_tv, R.drawable.shape_incomedetail_bookname_bg_n)
                    .setTextColor(R.id.book_name_tv, Color.parseColor("#333333"));
        }

        holder.setOnClickListener(R.id.book_name_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = bookEntity.BookId;
                listener.onBookSelected(bookEntity.BookId);
                // A full redraw is needed because the previously highlighted row may be anywhere
                // in the list.
                notifyDataSetChanged();
            }
        });
    }

    public interface OnBookSelectedListener {
        public void onBookSelected(int bookId);
    }
}
