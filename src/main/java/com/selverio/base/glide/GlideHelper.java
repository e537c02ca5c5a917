/*
 * Holds shared Glide settings; animator gives a fade-in that Glide runs on the target view once an
 * image has loaded.
 */
package com.selverio.base.glide;

import android.view.View;

import com.bumptech.glide.request.animation.ViewPropertyAnimation;

/**
 * 类说明：Glide加载图片的公共配置
 */
public final class GlideHelper {

    private static final long FADE_MILLIS = 300;

    private GlideHelper() {

    }

    /**
     * Fades a loaded image in.
     */
    public static ViewPropertyAnimation.Animator animator() {
        return new ViewPropertyAnimation.Animator() {
            @Override
            public void animate(View view) {
                // Starting from fully transparent makes the 300 ms animation to alpha 1 visible
                // even when the view was already opaque.
                view.setAlpha(0f);
                view.animate().alpha(1f).setDuration(FADE_MILLIS).start();
            }
        };
    }
}
