/*
 * Binds chapter rows in a RecyclerView that the user reorders by dragging. The context passed in
 * must implement ItemDragListener; touching a row's drag handle calls its startDrag with that
 * row's holder. moveItem swaps two items in the adapter's list and animates the move. Rows show
 * the same state, price and word-count styles as the chapter list, but with no violation marks and
 * no date formatting.
 */
package com.selverio.galaxy.module.creation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.module.creation.drag.ItemDragListener;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;

import java.util.Collections;

public class SwipeChapterListAdapter extends BaseRcAdapter<ChapterEntity> {

    private ItemDragListener dragListener;

    public SwipeChapterListAdapter(Context context) {
        super(context);

        // The cast throws ClassCastException at construction if the context does not implement
        // ItemDragListener.
        dragListener = (ItemDragListener) context;
    }

    /**
     * Swapping gives the same order as a move only when the two positions are adjacent; e.g.
     * swapping 0 and 2 in A,B,C gives C,B,A, while a move gives B,C,A. It returns true in every
     * case.
     */
    public boolean moveItem(int fromPosition, int toPosition) {

        // Change the item position in the data set
        Collections.swap(mObjects, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same sort-row layout.
        return new SwipeViewHolder(parent);
    }

    public class SwipeViewHolder extends BaseViewHolder<ChapterEntity> {

        public SwipeViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_editstory_chapter_sort);
        }

        @Override
        public void bind(ChapterEntity data, int position) {
            // Resets visibility, title colour and warning icon first, since the holder may be
            // reused from another chapter; the status branches then override these.
            setText(R.id.chapterName, TextUtils.isEmpty(data.Title) ? "未命名章节" : data.Title)
                    .setVisible(R.id.chapter_toll, true)
                    .setVisible(R.id.chapter_words_num, true)
                    .setVisible(R.id.modifyDate, true)
                    .setVisible(R.id.lineview, true)
                    .setTextColor(R.id.chapterName, Color.parseColor("#3e3a36"))
                    .setVisible(R.id.chapterNameg_warn_iv, false);

            switch (data.Status) {
                case 0: {
                    setText(R.id.publishState, "草稿已保存")
                            .setTextColor(R.id.publishState, Color.parseColor("#408cd7"))
                            .setVisible(R.id.chapter_toll, false)
                            .setText(R.id.chapter_words_num, data.TotalWords + " 字")
                            .setText(R.id.modifyDate, data.CreateTime);
                    break;
                }
                // 已发布
                case 2: {
                    setText(R.id.publishState, "已发布")
                            .setTextColor(R.id.publishState, Color.parseColor("#40c146"))
                            .setVisible(R.id.chapter_toll, data.IsVip != 0 && data.PriceType != 1 && data.PriceType != 0)
                            .setText(R.id.chapter_toll, data.UnitPrice + " 元")
                            .setText(R.id.chapter_words_num, data.TotalWords + " 字")
                            .setText(R.id.modifyDate, data.PublishTime);
                    break;
                }
                // Status 3 keeps the defaults set above and whatever state text the holder had.
                case 3: {
                    break;
                }
                // 定时发布
                case 4: {
                    try {
                        // The time is shown as the parsed number itself, not as a date; e.g.
                        // "0090" shows as 90, and a non-numeric value drops to the plain label.
                        setText(R.id.publishState, "定时发布 " + Long.parseLong(data.OldWillPublishTime));
                    } catch (Exception e) {
                        e.printStackTrace();
                        setText(R.id.publishState, "定时发布");
                    }

                    setTextColor(R.id.publishState, Color.parseColor("#03acca"))
                            .setVisible(R.id.chapter_toll, data.IsVip != 0 && data.PriceType != 1 && data.PriceType != 0)
                            .setText(R.id.chapter_toll, data.UnitPrice + " 元")
                            .setText(R.id.chapter_words_num, data.TotalWords + "字")
                            .setVisible(R.id.modifyDate, false);
                    break;
                }

                // Any other status is shown as a saved draft.
                default: {
                    setText(R.id.publishState, "草稿已保存")
                            .setTextColor(R.id.publishState, Color.parseColor("#408cd7"))
                            .setVisible(R.id.chapter_toll, false)
                            .setText(R.id.chapter_words_num, data.TotalWords + " 字")
                            .setText(R.id.modifyDate, data.CreateTime);
                    break;
                }
            }

            if (data.Status == 4) {
                // Bounds must be set by hand because setCompoundDrawables uses the drawable's
                // current bounds.
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.chapter_will_time_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                TextView tv = (TextView) findView(R.id.publishState);
                tv.setCompoundDrawables(drawable, null, null, null);
                // Converts 4 dp to pixels; the int cast drops any fraction.
                tv.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getContext().getResources().getDisplayMetrics()));
            } else {
                TextView tv = (TextView) findView(R.id.publishState);
                // Clears the clock icon a reused holder may carry from a scheduled chapter.
                tv.setPadding(0, 0, 0, 0);
                tv.setCompoundDrawables(null, null, null, null);
            }

            final SwipeViewHolder holder = this;
            // Only ACTION_DOWN starts the drag; returning false leaves the touch unconsumed, so
            // other handlers still receive it.
            setTouchAction(R.id.dragft_icon, new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dragListener.startDrag(holder);
                    }
                    return false;
                }
            });

        }
    }
}
