/*
 * Hosts the in-book instant list. onCreate sets the layout, binds views and reads the book,
 * chapter and pId extras. showBookList then styles the toolbar and places
 * InstantListInBookFragment, built from those three values, into the list container. The back icon
 * closes the screen directly.
 */
package com.selverio.galaxy.module.friend.instant;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

/**
 * 即刻点（书内）
 */
public class InstantInBookActivity extends BaseActivity {

    private String bookId;
    private String chapterId;
    private String pId;

    @Bind(R.id.toolbar_fl)
    CoordinatorLayout toolbar_fl;
    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.toolbar_next_tv)
    TextView toolbar_next_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_in_book);
        ButterKnife.bind(this);

        // Key names differ in case ("BookId" versus "chapterId"), so callers must match them
        // exactly. A missing extra leaves its field null, and that null is passed to the fragment
        // as is.
        bookId = getIntent().getStringExtra("BookId");
        chapterId = getIntent().getStringExtra("chapterId");
        pId = getIntent().getStringExtra("pId");

        showBookList();
    }

    public void showBookList() {
        toolbar_fl.setBackgroundColor(Color.parseColor("#333333"));
        toolbar_title_tv.setText("刹那");
        toolbar_next_tv.setVisibility(View.GONE);
        // The fragment is added under the tag instantlist_in_book, so the fragment manager can
        // find it by that tag later.
        getSupportFragmentManager().beginTransaction().replace(R.id.instant_in_book_list, InstantListInBookFragment.newInstance(bookId, chapterId, pId), "instantlist_in_book").commit();
    }

    @OnClick({R.id.toolbar_back_iv})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
        }
    }

}
