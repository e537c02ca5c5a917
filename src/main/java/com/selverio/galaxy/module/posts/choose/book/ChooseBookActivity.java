/*
 * Hosts the book picker in a single container. It starts with the user's own books, swaps in
 * search on request, and returns the chosen book to its caller.
 */
package com.selverio.galaxy.module.posts.choose.book;

import android.content.Intent;
import android.os.Bundle;

import com.selverio.base.util.KeyboardUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.http.json.search.BookJson;

/**
 * 选择书籍的 Activity
 */
public class ChooseBookActivity extends BaseActivity implements ChooseBookCallBack {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_single_fragment);
        // After recreation the fragment manager restores the current fragment itself, so adding
        // one again would stack a duplicate.
        if (savedInstanceState == null) {
            showMyBooks();
        }
    }

    private void showMyBooks() {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, ChooseBookMyFragment.newInstance()).commit();
    }

    @Override
    public void openSearch() {
        // Adding this to the back stack means back returns to the own-books list.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, ChooseBookSearchFragment.newInstance())
                .addToBackStack("searchBook").commit();
    }

    @Override
    public void onBookSelected(BookJson book) {
        KeyboardUtils.hideKeyboard(this);
        // Reusing the launching intent returns its original extras along with the book under
        // key_choose_book.
        Intent intent = getIntent();
        intent.putExtra("key_choose_book", book);
        setResult(RESULT_OK, intent);
        finish();
    }
}
