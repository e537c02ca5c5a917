/*
 * Follows the same flow as CatalogActivity, moving the book id and catalog last-modified time from
 * the intent into a CatalogFragment placed in the container, but passes
 * CatalogActivity.MODE_READING, so only the mode differs.
 */
package com.selverio.galaxy.module.bookdetail;

import android.os.Bundle;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

public class CatalogActivity_Reading extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_single_fragment);
        showCatalogFragment();
    }

    private void showCatalogFragment() {
        try {
            String bookId = getIntent().getStringExtra("key_book_id");
            // A missing timestamp extra defaults to 0 rather than failing.
            int catalogLastmodifytime = getIntent().getIntExtra("key_bookcatalog_lastmodifytime", 0);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, CatalogFragment.newInstance(bookId, catalogLastmodifytime, CatalogActivity.MODE_READING)).commit();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "获取不到作品Id");
        }
    }



}
