/*
 * Shows an in-book image enlarged over the reading screen, growing it from its on-page rectangle
 * to full size, and shrinks it back and removes it on a tap. All state is static. The constructor
 * stores the activity and container that showZoomedImage needs, so an instance must be built
 * first. imageShowing keeps a second image from opening while one is shown. run does nothing.
 */
package com.ixleria.android.kooreader;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.ixleria.android.util.LogUtil;
import com.ixleria.klibrary.core.image.ZLFileImage;
import com.ixleria.klibrary.core.image.ZLImageManager;
import com.ixleria.klibrary.ui.android.image.AndroidImageData;
import com.ixleria.klibrary.ui.android.library.AndroidScreenInfo;
import com.ixleria.kooreader.kooreader.KooReaderApp;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageZoomAction extends ReaderAction {
    /**
     * The field is static, so each constructor call replaces it. The most recently built action
     * decides where the overlay and image view are added.
     */
    static ViewGroup container;
    static Activity activity;

    ImageZoomAction(KooReader baseActivity, KooReaderApp ixleriaReader, ViewGroup container) {
        super(baseActivity, ixleriaReader);
        activity = baseActivity;
        this.container=container;
    }

    @Override
    protected void run(Object... params) {

    }

    /**
     * Set after both views are added and cleared when the closing animation ends, so calls in
     * between return at once.
     */
    public static boolean imageShowing = false;

    /**
     * (x, y) and (xx, yy) are the corners of the image's rectangle. Its width w and height h size
     * both the decoded bitmap and the starting scale.
     */
    public static void showZoomedImage(String url, int x, int y, int xx, int yy) {
        if(imageShowing){
            return;
        }
        float cxs = AndroidScreenInfo.Instance().getScreenWidth();
        float cys = AndroidScreenInfo.Instance().getScreenHeight();
        int w=xx-x;
        int h=yy-y;
        int orientation=activity.getResources().getConfiguration().orientation;
        LogUtil.i8("orientationOption:"+orientation);
        // The starting scale compares the on-page size with the screen: the width ratio in
        // portrait, the height ratio otherwise. Example: a 540 px wide image on a 1080 px wide
        // portrait screen starts at 0.5 and grows to 1.
        if(orientation==Configuration.ORIENTATION_PORTRAIT){
            //竖屏
            scale = w / cxs;
        }else{
            //横屏
            scale = h / cys;
        }
        // addY is the screen's vertical centre minus the image's vertical centre, so a starting
        // translationY of -addY moves the view's centre onto the image's centre line. Example:
        // screen height 1920, y=300, h=400 gives 960-200-300=460.
        final float addY=cys/2-h/2f-y;
        if (url == null || !url.startsWith("imagefile://")) {
            return;
        }
        ZLFileImage image = ZLFileImage.byUrlPath(url.substring("imagefile://".length()));
        if (image != null) {
            // Any exception in this block is printed and swallowed. If it comes before
            // imageShowing is set, later calls can still try again.
            try {

                Bitmap bitmap = ((AndroidImageData) ZLImageManager.Instance().getImageData(image)).getBitmap(w, h);
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                overlay=new RelativeLayout(activity);
                overlay.setBackgroundColor(0xf1000000);
                imageView=new PhotoView(activity);
                imageView.setImageBitmap(bitmap);
                container.addView(overlay,p);
                container.addView(imageView,p);
                imageShowing=true;
                // The opening animation lasts 520 ms. Scale goes from the starting value to 1 and
                // translationY from -addY to 0, while the overlay fades in over the same time.
                AnimatorSet animatorSet=new AnimatorSet();
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        AlphaAnimation animation2 = new AlphaAnimation(0, 1);
                        animation2.setDuration(520);
                        overlay.startAnimation(animation2);
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animatorSet.setTarget(imageView);
                ObjectAnimator objectAnimatorx=ObjectAnimator.ofFloat(imageView,"scaleX",scale,1f);
                ObjectAnimator objectAnimatory=ObjectAnimator.ofFloat(imageView,"scaleY",scale,1f);
                // translationX stays at 0, so only the vertical position and the scale change.
                ObjectAnimator objectAnimatortx=ObjectAnimator.ofFloat(imageView,"translationX",0f,0f);
                ObjectAnimator objectAnimatorty=ObjectAnimator.ofFloat(imageView,"translationY",0-addY,0f);

                animatorSet.setDuration(520);
                animatorSet.playTogether(objectAnimatorx,objectAnimatory,objectAnimatortx,objectAnimatorty);
                animatorSet.start();
                // A tap plays the opening animation in reverse. Only when that animation ends does
                // it remove both views and clear imageShowing, so another image can then open.
                imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        AnimatorSet animatorSet2=new AnimatorSet();
                        animatorSet2.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                AlphaAnimation animation2 = new AlphaAnimation(1, 0);
                                animation2.setDuration(520);
                                overlay.startAnimation(animation2);
                            }
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                container.removeView(overlay);
                                container.removeView(imageView);
                                imageShowing=false;
                            }
                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }
                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                        animatorSet2.setTarget(imageView);
                        ObjectAnimator objectAnimatorx2=ObjectAnimator.ofFloat(imageView,"scaleX",1f,scale);
                        ObjectAnimator objectAnimatory2=ObjectAnimator.ofFloat(imageView,"scaleY",1f,scale);
                        ObjectAnimator objectAnimatortx2=ObjectAnimator.ofFloat(imageView,"translationX",0f,0f);
                        ObjectAnimator objectAnimatorty2=ObjectAnimator.ofFloat(imageView,"translationY",0f,0-addY);


                        animatorSet2.setDuration(520);
                        animatorSet2.playTogether(objectAnimatorx2,objectAnimatory2,objectAnimatortx2,objectAnimatorty2);
                        animatorSet2.start();
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The tap listener reads this again, so the shrink ends at the scale this image started from.
     */
    private static float scale;
    private static PhotoView imageView;
    private static RelativeLayout overlay;


}
