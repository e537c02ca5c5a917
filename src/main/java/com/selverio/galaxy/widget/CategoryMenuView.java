package com.selverio.galaxy.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selverio.galaxy.http.json.book.TagsJson;

import java.util.List;

/**
 * Filter menu of a category page: a row of the category's tags. Tapping a tag selects it as the
 * filter, tapping it again clears it; the listener gets the length type and order (kept at the
 * page's defaults, 0 and 3), the tag id (0 for none) and the menu's height.
 */
public class CategoryMenuView extends HorizontalScrollView {

    public interface OnFilterChangeListener {
        void onFilterChanged(int pianFuId, int sortId, int tagId, int height);
    }

    private static final int DEFAULT_PIAN_FU = 0;
    private static final int DEFAULT_SORT = 3;

    private final LinearLayout row;
    private OnFilterChangeListener listener;
    private TextView selected;

    public CategoryMenuView(Context context) {
        this(context, null);
    }

    public CategoryMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row);
    }

    public void setInterfaceListen(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    public void setTags(List<TagsJson> tags) {
        row.removeAllViews();
        selected = null;
        if (tags == null) {
            return;
        }
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (final TagsJson tag : tags) {
            final TextView tv = new TextView(getContext());
            tv.setText(tag.TagName);
            tv.setPadding(padding, padding, padding, padding);
            tv.setTextColor(Color.DKGRAY);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(tv == selected ? null : tv);
                    if (listener != null) {
                        listener.onFilterChanged(DEFAULT_PIAN_FU, DEFAULT_SORT,
                                selected == null ? 0 : tag.TagId, getHeight());
                    }
                }
            });
            row.addView(tv);
        }
    }

    private void select(TextView tv) {
        if (selected != null) {
            selected.setTextColor(Color.DKGRAY);
        }
        selected = tv;
        if (selected != null) {
            selected.setTextColor(Color.rgb(0x6c, 0xa3, 0xd9));
        }
    }
}
