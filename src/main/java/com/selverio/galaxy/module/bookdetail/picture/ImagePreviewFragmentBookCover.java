/*
 * Pager page for a book cover, shown in a plain ImageView without zoom. setupView puts the tap and
 * long-press handling on the surrounding FrameLayout: a tap closes the gallery, and a long press
 * opens the same options dialog as the photo page. It then loads the full-size cover with Glide.
 */
package com.selverio.galaxy.module.bookdetail.picture;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.Target;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.book.ImageJson;

public class ImagePreviewFragmentBookCover extends BaseImagePreviewFragment {

    @Bind(R.id.image_fl)
    FrameLayout image_fl;
    @Bind(R.id.image_iv)
    ImageView image_iv;


    public static ImagePreviewFragmentBookCover newInstance(ImageJson imageJson) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BaseImagePreviewFragment.IMAGE_JSON_KEY, imageJson);
        ImagePreviewFragmentBookCover imagePreviewFragmentBookCover = new ImagePreviewFragmentBookCover();
        imagePreviewFragmentBookCover.setArguments(bundle);
        return imagePreviewFragmentBookCover;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_preview_book_cover;
    }

    @Override
    public void setupView() {
        // The listeners sit on the container, not the ImageView, so taps anywhere on the page
        // count, including outside the cover.
        image_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.finishAfterTransition(getActivity());
            }
        });
        image_fl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
               // Shown on this page's child FragmentManager, just as in the photo page.
               ImageOptDialogFragment.showDialog(imageJson,getChildFragmentManager());
                return true;
            }
        });
        // holder_cover replaces the image if loading fails. SIZE_ORIGINAL loads the cover at its
        // own pixel size instead of the view's size.
        Glide.with(context).load(imageJson.ImgUrl)
                .error(R.drawable.holder_cover)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .priority(Priority.HIGH)
                .into(image_iv);
    }
}
