/*
 * Full-screen gallery that pages through a list of ImageJson passed in the Intent, opening at a
 * given index. Its inner adapter builds one page per image and picks the book-cover page or the
 * zoomable photo page from each item's isBookCover flag. Those pages then handle taps, long
 * presses and saving on their own.
 */
package com.selverio.galaxy.module.bookdetail.picture;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.http.json.book.ImageJson;

import java.util.List;

public class ImagePreviewActivity extends BaseActivity {
    public final static String POSITION_KEY = "key_position";
    public final static String IMAGES_KEY = "key_images";

    private int position;
    /**
     * Read once from IMAGES_KEY and only read after that; the adapter's count and pages come
     * straight from this list.
     */
    private List<ImageJson> images;

    @Bind(R.id.vp_vp)
    HackyViewPager vp_vp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);

        try {
            // The raw List cast assumes that every element is an ImageJson. POSITION_KEY defaults
            // to 0, so a missing index opens the first image.
            images = (List) getIntent().getSerializableExtra(IMAGES_KEY);
            position = getIntent().getIntExtra(POSITION_KEY, 0);

            vp_vp.setAdapter(new PreviewPagerAdapter(getSupportFragmentManager()));
            vp_vp.setCurrentItem(position);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "获取图片失败");
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityCompat.finishAfterTransition(this);
    }

    /**
     * An inner, non-static class, so it reads the activity's images field directly.
     * FragmentStatePagerAdapter keeps page state but drops pages that are out of range.
     */
    class PreviewPagerAdapter extends FragmentStatePagerAdapter {

        public PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ImageJson imageJson = images.get(position);
            BaseImagePreviewFragment imagePreviewFragment;
            // For example, an item with isBookCover true gets ImagePreviewFragmentBookCover, and
            // any other item gets the PhotoView page.
            if (imageJson.isBookCover) {
                imagePreviewFragment = ImagePreviewFragmentBookCover.newInstance(imageJson);
            } else {
                imagePreviewFragment = ImagePreviewFragment.newInstance(imageJson);
            }
            return imagePreviewFragment;
        }

        @Override
        public int getCount() {
            return images.size();
        }
    }
}
