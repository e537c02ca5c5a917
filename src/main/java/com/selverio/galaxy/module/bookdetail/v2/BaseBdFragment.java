package com.selverio.galaxy.module.bookdetail.v2;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.http.json.book.BookInfoJson;

import butterknife.ButterKnife;

/**
 * A part of the book detail page. The page hands the loaded book over with withBookData; the views
 * are bound in onActivityCreated, so subclasses read bookData and the bound views from there on.
 */
public abstract class BaseBdFragment extends BaseFragment {

    public static final String ARG_BOOK_DATA = "key_bd_book_data";

    protected BookInfoJson bookData;

    public BaseBdFragment withBookData(BookInfoJson bookData) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_BOOK_DATA, bookData);
        setArguments(args);
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookData = (BookInfoJson) getArguments().getSerializable(ARG_BOOK_DATA);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
