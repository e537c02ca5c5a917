/*
 * Opens the book catalog in normal mode: reads the book id and catalog last-modified time from the
 * intent, builds a CatalogFragment with MODE_NORMAL and places it in the single-fragment
 * container, showing a toast if that throws.
 */
package com.selverio.galaxy.module.bookdetail;

import android.os.Bundle;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

public class CatalogActivity extends BaseActivity {

    /**
     * Mode values handed to CatalogFragment.newInstance; CatalogActivity_Reading passes
     * MODE_READING.
     */
    public static final int MODE_NORMAL = 1;
    public static final int MODE_READING = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_single_fragment);
        showCatalogFragment();
    }

    private void showCatalogFragment() {
        try {
            String bookId = getIntent().getStringExtra("key_book_id");
            int catalogLastmodifytime = getIntent().getIntExtra("key_bookcatalog_lastmodifytime", 0);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, CatalogFragment.newInstance(bookId, catalogLastmodifytime, MODE_NORMAL)).commit();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "获取不到作品Id");
        }
    }

}
