package com.selverio.galaxy.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.book.TagsJson;

import java.util.List;

/**
 * Filter menu of a category page: a row of the category's tags, a row of lengths and a row of
 * orders. Tapping a tag selects it as the filter, tapping it again clears it; a length or order
 * tapped is chosen in its row (the page's defaults, 0 and 3, at first). Each tap gives the listener
 * the length type, the order, the tag id (0 for none) and the menu's height.
 */
public class CategoryMenuView extends HorizontalScrollView {

    public interface OnFilterChangeListener {
        void onFilterChanged(int pianFuId, int sortId, int tagId, int height);
    }

    private static final int DEFAULT_PIAN_FU = 0;
    private static final int DEFAULT_SORT = 3;
    /** LengthType values (all, short, middle, long) and OrderType values, labelled by the arrays in this order. */
    private static final int[] PIAN_FU_IDS = {DEFAULT_PIAN_FU, 1, 2, 3};
    private static final int[] SORT_IDS = {DEFAULT_SORT, 1, 2, 4, 5};

    private final LinearLayout row;
    private OnFilterChangeListener listener;
    private TextView selected;
    private int pianFuId = DEFAULT_PIAN_FU;
    private int sortId = DEFAULT_SORT;
    private int tagId;

    public CategoryMenuView(Context context) {
        this(context, null);
    }

    public CategoryMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
        row = newRow();
        rows.addView(row);
        rows.addView(choiceRow(R.array.category_pian_fu_titles, PIAN_FU_IDS, true));
        rows.addView(choiceRow(R.array.category_sort_titles, SORT_IDS, false));
    }

    private LinearLayout newRow() {
        LinearLayout line = new LinearLayout(getContext());
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);
        return line;
    }

    private TextView newChoice(String text) {
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setPadding(padding, padding, padding, padding);
        tv.setTextColor(Color.DKGRAY);
        return tv;
    }

    /** A row of choices, the first chosen; a tap chooses one as the length (pianFu) or the order. */
    private LinearLayout choiceRow(int titles, int[] ids, final boolean pianFu) {
        final LinearLayout choices = newRow();
        String[] labels = getResources().getStringArray(titles);
        for (int i = 0; i < ids.length; i++) {
            final int id = ids[i];
            final TextView tv = newChoice(labels[i]);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pianFu) pianFuId = id; else sortId = id;
                    select(choices, tv);
                    notifyFilterChanged();
                }
            });
            choices.addView(tv);
        }
        select(choices, (TextView) choices.getChildAt(0));
        return choices;
    }

    public void setInterfaceListen(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    public void setTags(List<TagsJson> tags) {
        row.removeAllViews();
        selected = null;
        tagId = 0;
        if (tags == null) {
            return;
        }
        for (final TagsJson tag : tags) {
            final TextView tv = newChoice(tag.TagName);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = tv == selected ? null : tv;
                    tagId = selected == null ? 0 : tag.TagId;
                    select(row, selected);
                    notifyFilterChanged();
                }
            });
            row.addView(tv);
        }
    }

    private void notifyFilterChanged() {
        if (listener != null) {
            listener.onFilterChanged(pianFuId, sortId, tagId, getHeight());
        }
    }

    /** Marks tv (none when null) as the chosen one of its row. */
    private static void select(LinearLayout choices, TextView tv) {
        for (int i = 0; i < choices.getChildCount(); i++) {
            ((TextView) choices.getChildAt(i)).setTextColor(choices.getChildAt(i) == tv
                    ? Color.rgb(0x6c, 0xa3, 0xd9) : Color.DKGRAY);
        }
    }
}
