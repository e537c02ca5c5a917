/*
 * A small text badge that sits in a corner of another view, red and rounded by default.
 * setTargetView places it in a FrameLayout over the target, either reusing the target's
 * FrameLayout parent or wrapping the target in a new one. The gravity and margin setters then move
 * the badge within that frame. With hide-on-null set, every setText decides visibility, so a count
 * of 0 or an empty text makes the badge disappear.
 */
package com.selverio.base.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * 类说明：角标，附着在目标View的一角显示数字；设置setHideOnNull后，内容为空或0时隐藏
 */
public class BadgeView extends TextView {

    private boolean hideOnNull = true;
    /**
     * The view the badge was last attached to; setTargetView compares it to find older badges on
     * the same target.
     */
    private View target;

    public BadgeView(Context context) {
        super(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // FrameLayout params from the start, since the badge always ends up in a FrameLayout and
        // the gravity and margin setters cast to this type.
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        setLayoutParams(params);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setPadding(dp(5), dp(1), dp(5), dp(1));
        setBackground(9, 0xffe84e40);
        setTextColor(0xffffffff);
        // setText may run while TextView constructs, before hideOnNull is initialised, and then
        // reads it as false. This call re-applies the rule, so a new badge with empty text starts
        // hidden.
        setHideOnNull(true);
    }

    /**
     * With hide on, an empty, null or "0" text hides the badge.
     */
    public void setHideOnNull(boolean hideOnNull) {
        this.hideOnNull = hideOnNull;
        // Re-sets the current text so visibility follows the new setting at once.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // isEmpty is checked first, so a null text never reaches toString. A text such as " 0 "
        // also hides after trimming, while "-1" or "00" stays visible.
        if (hideOnNull && (TextUtils.isEmpty(text) || "0".equals(text.toString().trim()))) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        super.setText(text, type);
    }

    public void setBadgeCount(int count) {
        // With hide-on-null on, a count of 0 becomes "0" and hides the badge.
        setText(String.valueOf(count));
    }

    /**
     * A rounded background: radius in dp and fill colour.
     */
    public void setBackground(int dipRadius, int badgeColor) {
        GradientDrawable background = new GradientDrawable();
        // dp truncates: a 9dp radius at density 1.5 gives 13.5, used as 13px.
        background.setCornerRadius(dp(dipRadius));
        background.setColor(badgeColor);
        setBackgroundDrawable(background);
    }

    public void setBadgeGravity(int gravity) {
        // The cast relies on the FrameLayout params set in the constructor; params of any other
        // type fail with ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * Margins from the target's edges, in dp.
     */
    public void setBadgeMargin(int leftDip, int topDip, int rightDip, int bottomDip) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.leftMargin = dp(leftDip);
        params.topMargin = dp(topDip);
        params.rightMargin = dp(rightDip);
        params.bottomMargin = dp(bottomDip);
        setLayoutParams(params);
    }

    /**
     * Puts the badge on the tab at tabIndex.
     */
    public void setTargetView(TabWidget target, int tabIndex) {
        setTargetView(target.getChildTabViewAt(tabIndex));
    }

    /**
     * Puts the badge over target: in target's own FrameLayout parent, or else in a FrameLayout
     * that takes target's place and holds target and the badge.
     */
    public void setTargetView(View target) {
        // Leaves any earlier parent first, so the badge is never added twice. When the new target
        // is null or detached, the badge simply stays removed.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        this.target = target;
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof FrameLayout) {
            // a badge put on the same target before (a list row bound again) makes way for this one
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                View child = parent.getChildAt(i);
                if (child instanceof BadgeView && ((BadgeView) child).target == target) {
                    parent.removeView(child);
                }
            }
            parent.addView(this);
            return;
        }
        // The container takes target's index and layout params so it fills the same slot, and
        // target fills the container. A later call for the same target finds the FrameLayout
        // container as parent and takes the branch above.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        container.setLayoutParams(targetParams);
        target.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(target);
        container.addView(this);
        parent.addView(container, index);
    }

    /**
     * Converts dp to px and truncates: 5dp gives 10px at density 2.0 and 7px at density 1.5.
     */
    private int dp(float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
    }
}
