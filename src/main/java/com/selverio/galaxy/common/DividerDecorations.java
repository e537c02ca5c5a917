/*
 * Builds RecyclerView item decorations from app resources. createDividerDecoration turns a color
 * ID and dimen IDs into a configured DividerDecoration, and each named preset calls it with a
 * fixed mix of color, thickness, left and right padding and the two draw flags; two presets return
 * a SpaceDecoration gap instead. The class keeps no state and each call returns a new decoration
 * object.
 */
package com.selverio.galaxy.common;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;

import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.selverio.galaxy.R;

public class DividerDecorations {

    /**
     * Resources are read through the given context on every call. Thickness and paddings go
     * through getDimensionPixelSize, which rounds to whole pixels and makes any nonzero size at
     * least 1 px, so a 0.5dp thickness on a 1x screen still draws 1 px.
     */
    public static RecyclerView.ItemDecoration createDividerDecoration(Context context, @ColorRes int colorId, @DimenRes int thickness, @DimenRes int paddingLeft, @DimenRes int paddingRight, boolean drawBefore, boolean drawAfter) {
        Resources resources = context.getResources();
        // getColor(int) resolves the color without a theme.
        int color = resources.getColor(colorId);
        int thicknessInt = resources.getDimensionPixelSize(thickness);
        int paddingLeftInt = resources.getDimensionPixelSize(paddingLeft);
        int paddingRihtInt = resources.getDimensionPixelSize(paddingRight);

        DividerDecoration bookDecor = new DividerDecoration(color, thicknessInt, paddingLeftInt, paddingRihtInt);
        // drawBefore is applied through setDrawLastItem() and drawAfter through setDrawHeaderFooter(). The order here carries that
        // mapping.
        bookDecor.setDrawLastItem(drawBefore);
        bookDecor.setDrawHeaderFooter(drawAfter);
        return bookDecor;
    }

    /**
     * Full-width line with setDrawLastItem on and header/footer off, the mix most presets below
     * vary.
     */
    public static RecyclerView.ItemDecoration createDefaultDivider(Context context) {
        return DividerDecorations.createDividerDecoration(context,
                R.color.common_divider_color,
                R.dimen.common_divide_size,
                R.dimen.common_divide_padding_0, R.dimen.common_divide_padding_0,
                true, false);
    }

    /**
     * Thicker line in the big color, with both flags off.
     */
    public static RecyclerView.ItemDecoration createBigDivider(Context context) {
        return DividerDecorations.createDividerDecoration(context,
                R.color.common_divider_color_big,
                R.dimen.common_divide_size_big,
                R.dimen.common_divide_padding_0, R.dimen.common_divide_padding_0,
                false, false);
    }

    /**
     * Thickness comes from common_divide_padding_0, the same dimen used for both paddings, and
     * both flags are on.
     */
    public static RecyclerView.ItemDecoration createFullDivider(Context context) {
        return DividerDecorations.createDividerDecoration(context,
                R.color.common_divider_color,
                R.dimen.common_divide_padding_0,
                R.dimen.common_divide_padding_0, R.dimen.common_divide_padding_0,
                true, true);
    }

    /**
     * Same as createInsetDivider except the header/footer flag is also on.
     */
    public static RecyclerView.ItemDecoration createInsetDividerWithBoth(Context context) {
        return DividerDecorations.createDividerDecoration(context,
                R.color.common_divider_color,
                R.dimen.common_divide_size,
                R.dimen.common_divide_padding_10, R.dimen.common_divide_padding_0,
                true, true);
    }

    /**
     * Indents the line on the left by the rank-user dimen and leaves the right edge flush.
     */
    public static RecyclerView.ItemDecoration createRankUserDivider(Context context) {
        return DividerDecorations.createDividerDecoration(context,
                R.color.common_divider_color,
                R.dimen.common_divide_size,
                R.dimen.common_divide_rank_user_padding_67, R.dimen.common_divide_padding_0,
                true, false);
    }

    //    专门针对打赏记录的分割比例
    public static RecyclerView.ItemDecoration createRewardRecordDivider(Context context) {
        // Left inset from the reward-record dimen, right inset of common_divide_padding_10.
        return DividerDecorations.createDividerDecoration(context,
                R.color.common_divider_color,
                R.dimen.common_divide_size,
                R.dimen.common_divide_reward_record_padding_left, R.dimen.common_divide_padding_10,
                true, false);
    }

    /**
     * Insets both ends by common_divide_padding_10.
     */
    public static RecyclerView.ItemDecoration createDividerWithPadding10(Context context) {
        return DividerDecorations.createDividerDecoration(context,
                R.color.common_divider_color,
                R.dimen.common_divide_size,
                R.dimen.common_divide_padding_10, R.dimen.common_divide_padding_10,
                true, false);
    }

    /**
     * Left inset from common_divide_padding_cm_detail, right edge flush.
     */
    public static RecyclerView.ItemDecoration createCmDetailDivider(Context context) {
        return DividerDecorations.createDividerDecoration(context,
                R.color.common_divider_color,
                R.dimen.common_divide_size,
                R.dimen.common_divide_padding_cm_detail, R.dimen.common_divide_padding_0,
                true, false);
    }

    /**
     * This uses common_divide_padding_10 as spacing. The edge-side, start and header/footer flags are set as given.
     */
    public static RecyclerView.ItemDecoration createSpacingDecoration(Context context) {
        // SpaceDecoration takes the gap in pixels, so the dimen is converted first.
        int space = context.getResources().getDimensionPixelSize(R.dimen.common_divide_padding_10);
        SpaceDecoration decoration_10 = new SpaceDecoration(space);
        decoration_10.setPaddingEdgeSide(true);
        decoration_10.setPaddingStart(true);
        decoration_10.setPaddingHeaderFooter(false);
        return decoration_10;
    }

    /**
     * Same flags as createSpacingDecoration but a 0 px gap, so no resource is read.
     */
    public static RecyclerView.ItemDecoration createZeroSpacingDecoration(Context context) {
        SpaceDecoration decoration_0 = new SpaceDecoration(0);
        decoration_0.setPaddingEdgeSide(true);
        decoration_0.setPaddingStart(true);
        decoration_0.setPaddingHeaderFooter(false);
        return decoration_0;
    }

    /**
     * Same as createDefaultDivider with both flags off.
     */
    public static RecyclerView.ItemDecoration createPlainDivider(Context context) {
        return DividerDecorations.createDividerDecoration(context,
                R.color.common_divider_color,
                R.dimen.common_divide_size,
                R.dimen.common_divide_padding_0, R.dimen.common_divide_padding_0,
                false, false);
    }

    public static RecyclerView.ItemDecoration createInsetDivider(Context context) {
        return DividerDecorations.createDividerDecoration(context,
                R.color.common_divider_color,
                R.dimen.common_divide_size,
                R.dimen.common_divide_padding_10, R.dimen.common_divide_padding_0,
                true, false);
    }

    /**
     * Home color with a left inset of common_divide_padding_13.
     */
    public static RecyclerView.ItemDecoration createHomeDivider(Context context) {
        return DividerDecorations.createDividerDecoration(context,
                R.color.common_divider_color_home,
                R.dimen.common_divide_size,
                R.dimen.common_divide_padding_13, R.dimen.common_divide_padding_0,
                true, false);
    }
    /**
     * Same as createHomeDivider with the header/footer flag also on.
     */
    public static RecyclerView.ItemDecoration createHomeDividerFull(Context context) {
        return DividerDecorations.createDividerDecoration(context,
                R.color.common_divider_color_home,
                R.dimen.common_divide_size,
                R.dimen.common_divide_padding_13, R.dimen.common_divide_padding_0,
                true, true);
    }

    /**
     * Home color, left inset of common_divide_padding_11, both flags off.
     */
    public static RecyclerView.ItemDecoration createHomePlainDivider(Context context) {
        return DividerDecorations.createDividerDecoration(context,
                R.color.common_divider_color_home,
                R.dimen.common_divide_size,
                R.dimen.common_divide_padding_11, R.dimen.common_divide_padding_0,
                false, false);
    }

    /**
     * The transparent color turns the divider into an empty gap as thick as common_divide_size_34,
     * with both flags on.
     */
    public static RecyclerView.ItemDecoration createTransparentDivider(Context context) {
        return DividerDecorations.createDividerDecoration(context,
                R.color.transparent,
                R.dimen.common_divide_size_34,
                R.dimen.common_divide_padding_0, R.dimen.common_divide_padding_0,
                true, true);
    }

    /**
     * common_divide_size_6 thickness in its own color, full width.
     */
    public static RecyclerView.ItemDecoration createShiritoriDivider(Context context) {
        return DividerDecorations.createDividerDecoration(context,
                R.color.common_divider_color_shiritori,
                R.dimen.common_divide_size_6,
                R.dimen.common_divide_padding_0, R.dimen.common_divide_padding_0,
                true, false);
    }

    /**
     * Same as createHomeDivider but in the common color.
     */
    public static RecyclerView.ItemDecoration createDividerWithPadding13(Context context) {
        return DividerDecorations.createDividerDecoration(context,
                R.color.common_divider_color,
                R.dimen.common_divide_size,
                R.dimen.common_divide_padding_13, R.dimen.common_divide_padding_0,
                true, false);
    }

    /**
     * Big thickness in the discovery color, full width, setDrawLastItem on.
     */
    public static RecyclerView.ItemDecoration createDiscoveryDivider(Context context) {
        return DividerDecorations.createDividerDecoration(context,
                R.color.common_divider_color_discovery,
                R.dimen.common_divide_size_big,
                R.dimen.common_divide_padding_0, R.dimen.common_divide_padding_0,
                true, false);
    }
}
