/*
 * Pager page that shows one image in a PhotoView with pinch zoom. setupView runs after the base
 * class has bound image_pv. It sets up a PhotoViewAttacher, so a long press opens the options
 * dialog and a tap on the photo closes the activity. It then loads the full-size image with Glide
 * and refreshes the attacher once the image is ready.
 */
package com.selverio.galaxy.module.bookdetail.picture;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.book.ImageJson;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePreviewFragment extends BaseImagePreviewFragment {

    @Bind(R.id.image_pv)
    PhotoView image_pv;

    public static ImagePreviewFragment newInstance(ImageJson imageJson) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BaseImagePreviewFragment.IMAGE_JSON_KEY, imageJson);
        ImagePreviewFragment imagePreviewFragment = new ImagePreviewFragment();
        imagePreviewFragment.setArguments(bundle);
        return imagePreviewFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_preview;
    }

    @Override
    public void setupView() {
        // A single attacher serves the listeners and the Glide callback, so the callback updates
        // the same one whose listeners are set here.
        final PhotoViewAttacher attacher = new PhotoViewAttacher(image_pv);
        attacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The dialog goes on the child FragmentManager, so it belongs to this page.
                ImageOptDialogFragment.showDialog(imageJson, getChildFragmentManager());
                return true;
            }
        });
        attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Closes the whole gallery, using the return transition where the platform
                // supports it.
                ActivityCompat.finishAfterTransition(getActivity());
            }

            public void onOutsidePhotoTap() {

            }
        });

        Glide.with(context).load(imageJson.ImgUrl)
                .error(R.drawable.holder_default)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .priority(Priority.HIGH)
                .into(new GlideDrawableImageViewTarget(image_pv) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                        // update makes the attacher recompute its matrix for the newly set
                        // drawable; zoom is then turned on only once an image is actually there.
                        attacher.update();
                        attacher.setZoomable(true);
                    }
                });
    }
}
