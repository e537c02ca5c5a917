/*
 * Shows a dialog with a book's update-days count and a calendar of the current month that marks
 * its publish dates. newInstance or show put the publish date list and the day count into the
 * fragment arguments, and onCreate reads them into fields. initViews fills the two texts and
 * builds a seven-column grid of week headers followed by day cells through UpdateDateAdapter.
 */
package com.selverio.galaxy.module.bookdetail.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.entity.bookdetail.DateUiEntity;
import com.selverio.galaxy.http.json.book.BookInfoJson;
import com.selverio.galaxy.module.adapter.UpdateDateAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UpdateCalendarDialogFragment extends BaseDialogFragment {
    @Bind(R.id.update_close_iv)
    ImageView update_close_iv;
    @Bind(R.id.update_days_tv)
    TextView update_days_tv;
    @Bind(R.id.update_month_tv)
    TextView update_month_tv;
    @Bind(R.id.update_dates_rv)
    RecyclerView update_dates_rv;

    @OnClick({R.id.update_close_iv, R.id.update_close_ll, R.id.update_days_tv})
    public void onClick(View view) {
        // Only update_close_iv matches a case and closes the dialog; clicks on the days text and
        // the close container reach this method but change nothing.
        switch (view.getId()) {
            case R.id.update_close_iv:
                dismiss();
                break;
        }
    }


    private static final String ARG_PUBLISH_DATES_KEY = "key_publish_dates";// 本月的更新日
    private static final String ARG_UPDATE_DAYS_KEY = "key_update_days";

    private ArrayList<BookInfoJson.UpdateDateBean> publishDates;
    private int updateDays;


    public UpdateCalendarDialogFragment() {
    }


    @Override
    public int getLayoutResId() {
        return R.layout.dialog_update_calendar;
    }

    @Override
    public void initViews() {

        // The day count is inserted into the bd_update_days_format string resource.
        update_days_tv.setText(getResources().getString(R.string.bd_update_days_format, updateDays));
        // Formats the current date as year and month, with the month shown without a leading zero.
        update_month_tv.setText(new SimpleDateFormat("yyyy年M月").format(new Date()));

        List<String> monthDays = DateUiEntity.getMonthDays();

        // DateUiEntity.getDate combines the publish dates with this month's days into the cell
        // list. The week entries are then inserted at index 0, so they fill the grid's first cells
        // ahead of the dates.
        List<DateUiEntity> dateUiEntitys = DateUiEntity.getDate(publishDates, monthDays);
        List<DateUiEntity> weeks = DateUiEntity.getWeek();
        dateUiEntitys.addAll(0, weeks);

        update_dates_rv.setAdapter(new UpdateDateAdapter(context, dateUiEntitys, true));
        // Seven columns, so the cells wrap into rows of seven.
        update_dates_rv.setLayoutManager(new GridLayoutManager(context, 7));
    }

    public static UpdateCalendarDialogFragment newInstance(ArrayList<BookInfoJson.UpdateDateBean> publishDates, int updateDays) {
        Bundle args = new Bundle();
        // The list can go into the Bundle only because ArrayList is Serializable, provided its
        // elements are too.
        args.putSerializable(ARG_PUBLISH_DATES_KEY, publishDates);
        args.putInt(ARG_UPDATE_DAYS_KEY, updateDays);
        UpdateCalendarDialogFragment fragment = new UpdateCalendarDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static void show(FragmentManager fm, ArrayList<BookInfoJson.UpdateDateBean> publishDates, int updateDays) {
        newInstance(publishDates, updateDays).show(fm, "UpdateCalendarDialogFragment");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            publishDates = (ArrayList<BookInfoJson.UpdateDateBean>) getArguments().getSerializable(ARG_PUBLISH_DATES_KEY);
            // getInt returns 0 when the key is missing. When there are no arguments at all,
            // publishDates stays null and updateDays stays 0.
            updateDays = getArguments().getInt(ARG_UPDATE_DAYS_KEY);

        }
    }
}
