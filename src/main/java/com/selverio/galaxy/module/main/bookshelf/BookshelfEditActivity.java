/*
 * Hosts BookshelfEditFragment as its only fragment, replacing the content container with a fresh
 * instance on every onCreate.
 */
package com.selverio.galaxy.module.main.bookshelf;

import android.os.Bundle;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

public class BookshelfEditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_single_fragment);
        BookshelfEditFragment fragment = BookshelfEditFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, fragment).commit();
    }
}
