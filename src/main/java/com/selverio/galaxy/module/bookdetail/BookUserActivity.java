/*
 * Hosts a single BookUserFragment in a container layout, passing on the user-list path and book id
 * taken from the launching intent. If building or committing the fragment throws, the stack trace
 * is printed and a toast is shown instead.
 */
package com.selverio.galaxy.module.bookdetail;

import android.os.Bundle;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

public class BookUserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_single_fragment);
        showBookUserFragment();
    }

    private void showBookUserFragment() {
        try {
            String bookUserPath = getIntent().getStringExtra("key_book_user_path");
            String bookId = getIntent().getStringExtra("key_book_id");
            getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, BookUserFragment.newInstance(bookUserPath, bookId)).commit();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "获取不到作品Id");
        }
    }

}
