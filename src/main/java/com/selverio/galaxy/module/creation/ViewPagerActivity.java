/*
 * Full-screen pager for viewing a list of images by file path, starting at a given index. onCreate
 * reads the paths and the start position from the intent and fills filePaths before the adapter is
 * attached, because getCount reads that list. The adapter builds one zoomable PhotoView per page
 * from the decoded file and scales very large bitmaps to fit the screen. Tapping a photo closes
 * the screen.
 */
package com.selverio.galaxy.module.creation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.selverio.galaxy.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 管理大图的浏览
 */
public class ViewPagerActivity extends Activity {
    private PhotoPagerAdapter adapter;
    private int position;//当前显示第几张
    private HackyViewPag pager;//大图浏览
    private View pagerView;
    private boolean isSend;//是否需要发送
    //当前图片路径列表
    private ArrayList<String> filePaths = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        pager = (HackyViewPag) findViewById(R.id.view_pager);//大图显示

        // The pager found in the inflated layout then becomes the whole content view. The intent
        // must carry filePaths, since addAll on a missing (null) list throws before the adapter
        // exists.
        setContentView(pager);
        //获取需要显示的图片的位置
        this.position = getIntent().getIntExtra("position", 0);
        //获取图片路径
        filePaths.addAll(getIntent().getStringArrayListExtra("filePaths"));
        //获取是否需要发送信息
        this.isSend = getIntent().getBooleanExtra("IsSend", false);
        adapter = new PhotoPagerAdapter();
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);//设置当前需要显示的图片位置

    }
    /**
     * 这是大图浏览图片时对图片进行等比例缩放显示
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float screenWidth,
                                     float screenHight) {
        // Uses the smaller of the width and height ratios, so the whole image fits inside the
        // screen with its aspect ratio kept: 4000x3000 on a 1080x1920 screen gives 0.27 against
        // 0.64, so 0.27 and a 1080x810 result. A bitmap smaller than the screen would be enlarged
        // the same way.
        float width = (float) bitmap.getWidth();
        float height = (float) bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scale = screenWidth / width;
        float scale2 = screenHight / height;
        scale = scale > scale2 ? scale2 : scale;
        matrix.postScale(scale, scale);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, (int) width,
                (int) (height), matrix, true);

        return newbmp;
    }
    public DisplayMetrics getDisplayMetrics(Activity context) {
        // Fills a fresh DisplayMetrics from the given activity's default display; the pager uses
        // its pixel width and height as the fit bounds.
        DisplayMetrics metric = new DisplayMetrics();
        @SuppressWarnings("deprecation")
        WindowManager wmg = context.getWindowManager();
        wmg.getDefaultDisplay().getMetrics(metric);
        return metric;
    }
    class PhotoPagerAdapter extends PagerAdapter {


        /**
         * Each page is a new view added to the container and is itself returned as the page key,
         * which is why isViewFromObject compares by identity and destroyItem removes that same
         * object.
         */
        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            return createPhotoView(view, position);

        }

        @Override
        public int getCount() {
            return filePaths.size();
        }

        public View createPhotoView(ViewGroup viewgroup, int position) {

            PhotoView photoView = new PhotoView(viewgroup.getContext());
            final Bitmap bitmap = BitmapFactory.decodeFile(filePaths.get(position));
            // Only bitmaps over 5 MB of pixel data (5 * 1024 * 1024 bytes) are scaled to the
            // screen; smaller ones are shown at full size. An undecodable file yields null and
            // leaves the page empty.
            photoView.setImageBitmap(bitmap != null && bitmap.getByteCount() > 1024 * 1024 * 5 ? scaleBitmap(bitmap,
                    getDisplayMetrics(ViewPagerActivity.this).widthPixels,
                    getDisplayMetrics(ViewPagerActivity.this).heightPixels):bitmap);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                public void onOutsidePhotoTap() {

                }

                @Override
                public void onPhotoTap(View view, float x, float y) {

                    finish();
                }
            });
            photoView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

            viewgroup.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;

        }

    }
}
