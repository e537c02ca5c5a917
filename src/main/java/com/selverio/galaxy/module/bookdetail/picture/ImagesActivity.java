/*
 * Host activity that puts an ImagesFragment into its single container, built from the book id,
 * image count and last-modify time in the Intent. All work happens in onCreate.
 */
package com.selverio.galaxy.module.bookdetail.picture;

import android.os.Bundle;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

public class ImagesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_single_fragment);
        showImagesFragment();
    }

    private void showImagesFragment() {
        try {
            // getStringExtra returns null rather than throwing when the key is missing, and the
            // int extras fall back to 0, so missing extras still build a fragment.
            String bookId = getIntent().getStringExtra("key_book_id");
            int imgCnt = getIntent().getIntExtra("key_book_image_num", 0);
            int lastModifyTime = getIntent().getIntExtra("key_book_lastModifyTime", 0);
            // This runs on every onCreate, including recreation, so a new ImagesFragment replaces
            // whatever the container held.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, ImagesFragment.newInstance(bookId, imgCnt, lastModifyTime)).commit();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "获取不到作品Id");
        }

    }
}
