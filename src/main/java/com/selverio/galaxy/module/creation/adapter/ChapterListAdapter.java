/*
 * Fills a ListView row for each chapter of a book. A chapter whose id is in the violation list
 * gets a warning style; any other chapter shows its publish state, price, word count and date. The
 * adapter holds the caller's chapter and id lists by reference, and updateData, removeChapter and
 * setViolationIds replace or change them and then redraw. getView reuses rows through a view
 * holder, so each branch resets every view it changes. A row's more button opens no menu itself;
 * it posts a ChapterMoreEvent on the default EventBus.
 */
package com.selverio.galaxy.module.creation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selverio.galaxy.R;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.event.creation.ChapterMoreEvent;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ChapterListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;
    private List<ChapterEntity> chapters;
    /**
     * Chapter ids are kept as strings, and getView matches a chapter by turning its int Id into a
     * string, so chapter 12 must be stored as "12".
     */
    private ArrayList<String> violationIds;
    /**
     * 1 when the list was opened from the editor; the more button then tells the menu so.
     */
    private int type;

    /**
     * Stores both lists without copying them, so changes by the caller, and removeChapter, act on
     * the same list objects. This form leaves type at 0.
     */
    public ChapterListAdapter(Context context, List<ChapterEntity> chapters,ArrayList<String> ids) {
        this.context = context;
        this.chapters = chapters;
        this.violationIds = ids;
        inflater = LayoutInflater.from(context);
    }

    /**
     * lastUpdateId is the book's last updated chapter; the row layout has no mark for it.
     */
    public ChapterListAdapter(Context context, List<ChapterEntity> chapters, ArrayList<String> ids, int type, int lastUpdateId) {
        this(context, chapters, ids);
        this.type = type;
    }

    /**
     * Swaps in new lists and mode, then redraws; each visible row gets a fresh more-button
     * listener on its next bind, because getView sets it every time.
     */
    public void updateData(List<ChapterEntity> chapters, ArrayList<String> ids, int type, int lastUpdateId) {
        this.chapters = chapters;
        this.violationIds = ids;
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Removes from the shared list, so the caller's list loses the chapter too; later rows shift
     * down by one, e.g. removing position 2 of 5 makes the old position 3 the new 2.
     */
    public void removeChapter(int position) {
        chapters.remove(position);
        notifyDataSetChanged();
    }

    public void setViolationIds(ArrayList<String> violationIds) {
        this.violationIds = violationIds;
        notifyDataSetChanged();
    }

    public List<ChapterEntity> getChapters() {
        return chapters;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public ChapterEntity getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when chapters are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChapterViewHolder holder = null;
        // A new row looks up its views once and keeps them in its tag; a reused row reads them
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_editstory_detail_chapter, null);
            holder = new ChapterViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.chapterName);
            holder.modifyDate = (TextView) convertView.findViewById(R.id.modifyDate);
            holder.publishState = (TextView) convertView.findViewById(R.id.publishState);
            holder.toll = (TextView) convertView.findViewById(R.id.chapter_toll);
            holder.wordsNum = (TextView) convertView.findViewById(R.id.chapter_words_num);
            holder.warnIcon = (ImageView) convertView.findViewById(R.id.chapterNameg_warn_iv);
            holder.lineView = (TextView) convertView.findViewById(R.id.lineview);
            // Kept as a plain View and may be missing from the layout, which the null check below
            // allows.
            holder.more = convertView.findViewById(R.id.chapter_more_iv);
            convertView.setTag(holder);
        } else {
            holder = (ChapterViewHolder) convertView.getTag();
        }

        ChapterEntity chapter = chapters.get(position);

        // The chapter menu is opened by whoever listens for the event, with the row's position.
        if (holder.more != null) {
            // Set on every bind so a reused row reports its current position, not the position it
            // was first built for.
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ChapterMoreEvent(type == 1, position));
                }
            });
        }

        holder.title.setText(TextUtils.isEmpty(chapter.Title) ? "未命名章节" : chapter.Title);

        // Violation outranks status: a violating chapter shows the warning text and icon and hides
        // price, word count, date and divider, whatever its Status.
        if(violationIds.contains(""+chapter.Id)){//有违规的章节特殊样式
            holder.title.setTextColor(Color.parseColor("#fe1d1d"));
            holder.publishState.setText("章节违规请及时修改");
            holder.publishState.setPadding(0, 0, 0, 0);
            holder.publishState.setCompoundDrawables(null, null, null, null);
            holder.modifyDate.setText("");
            holder.publishState.setTextColor(Color.parseColor("#fe1d1d"));
            holder.warnIcon.setVisibility(View.VISIBLE);
            holder.toll.setVisibility(View.GONE);
            holder.wordsNum.setVisibility(View.GONE);
            holder.modifyDate.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
        }else {
            // Re-shows the views a violating row hid, since this row may be reused from one.
            holder.toll.setVisibility(View.VISIBLE);
            holder.wordsNum.setVisibility(View.VISIBLE);
            holder.modifyDate.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.title.setTextColor(Color.parseColor("#3e3a36"));
            holder.warnIcon.setVisibility(View.GONE);
            // LastModifyTime must hold a decimal long here; 0 means no edit time.
            long date = Long.parseLong(chapter.LastModifyTime);

            switch (chapter.Status) {
                //草稿保存
                case 0: {
                    holder.publishState.setText("草稿已保存");
                    holder.publishState.setTextColor(Color.parseColor("#408cd7"));
                    holder.toll.setVisibility(View.GONE);
                    holder.wordsNum.setText(chapter.TotalWords + " 字");
                    // Example: LastModifyTime "0" shows CreateTime unchanged, while any other
                    // value is formatted with the continue-edit pattern.
                    holder.modifyDate.setText(date == 0 ? chapter.CreateTime : UiUtils.formatTimestampRes(context, date, R.string.continue_edit_date_pattern));
                    break;
                }
                // 已发布
                case 2: {
                    holder.publishState.setText("已发布");
                    holder.publishState.setTextColor(Color.parseColor("#40c146"));
                    // Price shows only for VIP chapters whose PriceType is neither 0 nor 1; e.g.
                    // IsVip 1, PriceType 2 and UnitPrice 5 show "5 元", while PriceType 1 hides it.
                    holder.toll.setVisibility(chapter.IsVip != 0 && chapter.PriceType != 1 && chapter.PriceType != 0 ? View.VISIBLE : View.GONE);
                    holder.toll.setText(chapter.UnitPrice + " 元");
                    holder.wordsNum.setText(chapter.TotalWords + " 字");
                    holder.modifyDate.setText(chapter.PublishTime);
                    break;
                }
                // Status 3 leaves the state, price, word and date views as the row last had them.
                case 3: {
                    break;
                }
                //定时发布
                case 4: {
                    // A missing or non-numeric OldWillPublishTime falls back to the label without
                    // a time.
                    try {
                        long willTime = Long.parseLong(chapter.OldWillPublishTime);
                        holder.publishState.setText("定时发布 " + UiUtils.formatTimestampRes(context, willTime, R.string.continue_edit_date_pattern));
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.publishState.setText("定时发布");
                    }

                    holder.publishState.setTextColor(Color.parseColor("#03acca"));
                    holder.toll.setVisibility(chapter.IsVip != 0 && chapter.PriceType != 1 && chapter.PriceType != 0 ? View.VISIBLE : View.GONE);
                    holder.toll.setText(chapter.UnitPrice + " 元");
                    holder.wordsNum.setText(chapter.TotalWords + "字");
                    // Scheduled rows hide the date, since the time is already in the state text.
                    holder.modifyDate.setVisibility(View.GONE);
                    break;
                }
                //草稿保存
                default: {
                    holder.publishState.setText("草稿已保存");
                    holder.publishState.setTextColor(Color.parseColor("#408cd7"));
                    holder.toll.setVisibility(View.GONE);
                    holder.wordsNum.setText(chapter.TotalWords + " 字");
                    holder.modifyDate.setText(date == 0 ? chapter.CreateTime : UiUtils.formatTimestampRes(context, date, R.string.continue_edit_date_pattern));
                    break;
                }


            }
            // Violating rows skip this; their branch clears the clock icon of a reused row.
            if (chapter.Status == 4) {
                // Bounds must be set by hand, because setCompoundDrawables draws with the
                // drawable's current bounds, unlike the WithIntrinsicBounds variant.
                Drawable drawable = context.getResources().getDrawable(R.drawable.chapter_will_time_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.publishState.setCompoundDrawables(drawable, null, null, null);
                // 4 dp is converted to pixels for the current screen density.
                holder.publishState.setCompoundDrawablePadding(DensityUtil.dip2px(4.0F));
            } else {
                // Needed because this row may be reused from a scheduled chapter that carried the
                // clock icon.
                holder.publishState.setPadding(0, 0, 0, 0);
                holder.publishState.setCompoundDrawables(null, null, null, null);
            }
        }

        return convertView;
    }

    /**
     * Caches a row's child views so reused rows skip findViewById.
     */
    class ChapterViewHolder {
        TextView title;
        TextView publishState;
        TextView toll;
        TextView wordsNum;
        TextView modifyDate;
        ImageView warnIcon;
        TextView lineView;
        View more;

    }
}
