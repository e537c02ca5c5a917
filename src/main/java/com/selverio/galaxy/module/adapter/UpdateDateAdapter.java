package com.selverio.galaxy.module.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selverio.galaxy.R;
import com.selverio.galaxy.entity.bookdetail.DateUiEntity;

import java.util.List;

/**
 * Cells of the update calendar: the week-day header cells first, then one cell per date showing its
 * day of month. With markUpdates set, a date the book was updated on is highlighted.
 */
public class UpdateDateAdapter extends RecyclerView.Adapter<UpdateDateAdapter.DateHolder> {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private Context context;
    private List<DateUiEntity> dates;
    private boolean markUpdates;

    public UpdateDateAdapter(Context context, List<DateUiEntity> dates, boolean markUpdates) {
        this.context = context;
        this.dates = dates;
        this.markUpdates = markUpdates;
    }

    @Override
    public DateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DateHolder(LayoutInflater.from(context).inflate(R.layout.item_update_date, parent, false));
    }

    @Override
    public void onBindViewHolder(DateHolder holder, int position) {
        DateUiEntity entity = dates.get(position);
        if (entity.itemType == DateUiEntity.ItemType.ITEM_WEEK) {
            holder.dateTv.setText(WEEK_DAYS[position % 7]);
            holder.dateTv.setSelected(false);
        } else {
            // dates are "yyyy-MM-dd"; the cell shows the day of month without a leading zero
            holder.dateTv.setText(String.valueOf(Integer.parseInt(entity.date.substring(entity.date.length() - 2))));
            holder.dateTv.setSelected(markUpdates && entity.isUpdate);
        }
        holder.dateTv.setTextColor(holder.dateTv.isSelected() ? Color.WHITE : Color.DKGRAY);
        holder.dateTv.setBackgroundColor(holder.dateTv.isSelected() ? Color.parseColor("#F0A030") : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return dates == null ? 0 : dates.size();
    }

    static class DateHolder extends RecyclerView.ViewHolder {
        TextView dateTv;

        DateHolder(View itemView) {
            super(itemView);
            dateTv = (TextView) itemView.findViewById(R.id.update_date_tv);
        }
    }
}
