/*
 * Hosts a single BookReviewFragment. onCreate sets a layout with one container, reads the review
 * id from the launching intent and places a fragment built for that id into the container.
 */
package com.selverio.galaxy.module.bookreview;

import android.os.Bundle;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

/**
 * Information: 书评
 */

public class BookReviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_single_fragment);
        loadReviewFragment();
    }

    private void loadReviewFragment() {
        try {
            String bookReviewId = getIntent().getStringExtra("key_book_review_id");
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_fl, BookReviewFragment.newInstance(bookReviewId))
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "获取不到作品Id");
        }
    }
}
