/*
 * A screen-wide dialog, anchored to the bottom of the screen, that lets the user pick a year,
 * month, day and hour as a chapter's scheduled publish time. The caller creates it with
 * newInstance and must pass the chapter through setEntities or setInfo before it is shown, or the
 * dialog dismisses itself. initPickers sets the wheels from the chapter's stored timestamp in
 * seconds, and every wheel change recolours the submit label by isTimeValid. On submit, the
 * selected labels are joined, parsed back to seconds and written into the chapter, and an event is
 * posted when fromEdit is set.
 */
package com.selverio.galaxy.module.creation.editcontent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.event.ChapterActionEvent;
import com.selverio.galaxy.events.BookChangedEvent;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;
import com.selverio.galaxy.widget.NewDataWheelPicker;
import com.selverio.galaxy.widget.WheelPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PredetermineDialogFragment extends DialogFragment {

    /**
     * Bundle key under which newInstance stores the time string that onCreate copies into
     * timeText.
     */
    private static final String TIME_ARG_KEY = "time";

    @Bind(R.id.year)
    NewDataWheelPicker year;
    @Bind(R.id.month)
    NewDataWheelPicker month;
    @Bind(R.id.day)
    NewDataWheelPicker day;
    @Bind(R.id.hour)
    NewDataWheelPicker hour;
    @Bind(R.id.pretime_submit)
    TextView pretime_submit;

    private View rootView;
    private BookEntity book;
    /**
     * Kept only in this field and never in the arguments, so a recreated fragment has it null and
     * onActivityCreated dismisses.
     */
    private ChapterEntity chapter;
    private String timeText;
    /** Set by the chapter publish menu, whose host publishes the chapter at the time picked. */
    private Boolean fromEdit;

    public static void showDialog(int requestCode, String date, FragmentManager fm, String tag) {
        PredetermineDialogFragment fragment = newInstance(date);
        fragment.show(fm, tag);
    }

    public static PredetermineDialogFragment newInstance(String time) {
        PredetermineDialogFragment fragment = new PredetermineDialogFragment();
        Bundle args = new Bundle();
        args.putString(TIME_ARG_KEY, time);
        fragment.setArguments(args);
        return fragment;
    }

    public static PredetermineDialogFragment newInstance(boolean fromEdit, String time) {
        PredetermineDialogFragment fragment = newInstance(time);
        // fromEdit lives only in the field, so it stays null for fragments built with the
        // one-argument newInstance.
        fragment.fromEdit = fromEdit;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            timeText = getArguments().getString(TIME_ARG_KEY);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Applied here and again in every onResume, so bottom gravity and full width hold each
        // time the fragment resumes.
        applyWindowLayout(dialog);
        return dialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once; on later calls the cached view is first removed from its old parent,
        // since Android refuses to add a view that already has one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pop_pretime_publish, container, false);
        } else {
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initPickers() {
        List<String> datas = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // 限定年份 当前年份前6年到后13年
        for (int i = -6; i < 14; i++) {
            datas.add(currentYear + i + "年");
        }
        year.setData(datas);
        int publishYear, publishMonth, publishDay, publishHour;
        long timeLong;
        try {
            // WillPublishTime holds seconds as text. A non-positive value falls back to now, and a
            // non-numeric one goes to the catch, which also uses now.
            timeLong = Long.parseLong(chapter.WillPublishTime);
            if (timeLong <= 0)
                timeLong = System.currentTimeMillis() / 1000;

            publishYear = getYear(timeLong);
            publishMonth = getMonth(timeLong);
            publishDay = getDay(timeLong);
            publishHour = getHour(timeLong);
        } catch (Exception e) {
            e.printStackTrace();
            timeLong = System.currentTimeMillis() / 1000;
            publishYear = getYear(timeLong);
            publishMonth = getMonth(timeLong);
            publishDay = getDay(timeLong);
            publishHour = getHour(timeLong);
        }
        // The index is publishYear - currentYear + 6, so a year two ahead maps to 8; a year
        // outside the list falls back to 6.
        year.setSelectedItemPosition(publishYear - currentYear + 6 > 0 && publishYear - currentYear + 6 < datas.size() ? publishYear - currentYear + 6 : 6);
        // Month 3 selects position 2; a value outside 1 to 12 selects the first item.
        month.setSelectedItemPosition(publishMonth > 0 && publishMonth <= 12? publishMonth - 1 : 0);
        // Day 31 selects position 30 only if the day list already loaded holds at least 31 items;
        // otherwise it selects the first item.
        day.setSelectedItemPosition(publishDay > 0 && publishDay <= day.getData().size() ? publishDay - 1 : 0);
        // The hour maps straight to its position, so 15 selects 15; anything outside 1 to 23
        // selects 0.
        hour.setSelectedItemPosition(publishHour > 0 && publishHour < 24 ? publishHour : 0);

        month.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // 处理每个月的天数
                switch (position) {
                    case 0:
                    case 2:
                    case 4:
                    case 6:
                    case 7:
                    case 9:
                    case 11: {
                        day.setData(Arrays.asList(getResources().getStringArray(R.array.WheelArrayDay1)));
                    }
                    break;
                    case 1: {
                        day.setData(Arrays.asList(getResources().getStringArray(R.array.WheelArrayDay4)));
                    }
                    break;
                    case 3:
                    case 5:
                    case 8:
                    case 10: {
                        day.setData(Arrays.asList(getResources().getStringArray(R.array.WheelArrayDay2)));
                    }
                    break;
                }
            }
        });
        // All four wheels share one listener, so changing any of them rechecks the time and
        // recolours the submit label.
        year.setOnWheelChangeListener(wheelListener);
        month.setOnWheelChangeListener(wheelListener);
        day.setOnWheelChangeListener(wheelListener);
        hour.setOnWheelChangeListener(wheelListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // chapter is null when neither setEntities nor setInfo ran before the dialog was shown;
        // the dialog then closes without binding.
        if (chapter == null) {
            dismiss();
            return;
        }
        // Binding must come before initPickers, which reads and configures the picker fields.
        ButterKnife.bind(this, getView());
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        initPickers();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyWindowLayout(getDialog());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Fires on every dismissal, cancel and submit alike, of a dialog handed its chapter.
        if (chapter != null) EventBus.getDefault().post(new BookChangedEvent(7, ""));
    }

    public void applyWindowLayout(Dialog dialog) {
        DisplayMetrics dm = getDisplayMetrics(getActivity());
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // Full screen width in pixels together with bottom gravity lays the dialog along the
        // bottom edge.
        lp.width = dm.widthPixels;
        window.setAttributes(lp);
    }

    public DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Sets fromEdit before delegating; setEntities alone leaves fromEdit untouched.
     */
    public void setInfo(boolean fromEdit, BookEntity book, ChapterEntity chapter, String time) {
        this.fromEdit = fromEdit;
        setEntities(book, chapter, time);
    }

    public void setEntities(BookEntity book, ChapterEntity chapter, String time) {
        this.book = book;
        this.chapter = chapter;
        this.timeText = time;
    }

    @OnClick({R.id.pretime_cancle, R.id.pretime_submit})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.pretime_cancle:
                dismiss();
                break;
            case R.id.pretime_submit:
                // Checked again on click because the label colour is only a hint and the submit
                // listener fires whatever the colour.
                if (isTimeValid()) {
                    // Joins the four selected labels, the year being its number plus a suffix,
                    // into the single string that parseDateTime reads.
                    String time = (String) year.getData().get(year.getCurrentItemPosition())
                            + (String) month.getData().get(month.getCurrentItemPosition())
                            + (String) day.getData().get(day.getCurrentItemPosition())
                            + (String) hour.getData().get(hour.getCurrentItemPosition());
                    // formate to unix time for parse
                    long timeLong = UiUtils.parseDateTime(getActivity(), time);
                    // Stores the result as text; the dialog mutates the shared chapter object
                    // directly, and from the publish menu it also asks the menu's host to publish
                    // the chapter at that time.
                    chapter.WillPublishTime = timeLong + "";
                    chapter.IsPublish = 1;
                    // Only setInfo or the two-argument newInstance set fromEdit, so only they make
                    // submit post this event, which carries the joined label text rather than the
                    // parsed seconds.
                    if (fromEdit != null) {
                        EventBus.getDefault().post(new ChapterActionEvent(fromEdit, 4, time));
                    }
                    // dismiss leads to onDismiss, which posts the book-changed event after the
                    // chapter has been updated.
                    dismiss();
                } else {
                    ToastUtils.showToast(getActivity(), "当前时间无法设置，请重新选择。");
                }
                break;
        }
    }

    /**
     * True only when the selected time is more than 30 * 60 = 1800 seconds after now, so exactly
     * 30 minutes ahead fails. Any exception, from an index past a wheel's data or from parsing,
     * counts as invalid.
     */
    public boolean isTimeValid() {
        try {
            String time = (String) year.getData().get(year.getCurrentItemPosition())
                    + (String) month.getData().get(month.getCurrentItemPosition())
                    + (String) day.getData().get(day.getCurrentItemPosition())
                    + (String) hour.getData().get(hour.getCurrentItemPosition());
            long timeLong = UiUtils.parseDateTime(getActivity(), time);
            long cur = System.currentTimeMillis() / 1000;
            return timeLong - cur > 30 * 60;
        } catch (Exception e) {
            return false;
        }
    }

    private WheelPicker.OnWheelChangeListener wheelListener = new WheelPicker.OnWheelChangeListener() {
        @Override
        public void onWheelScrolled(int offset) {

        }

        @Override
        public void onWheelSelected(int position) {
            // Runs on each settled selection and sets one colour when isTimeValid passes and the
            // other when it fails; scrolling and state changes do nothing.
            if (isTimeValid()) {
                pretime_submit.setTextColor(Color.parseColor("#6ca3d9"));
            } else {
                pretime_submit.setTextColor(Color.parseColor("#828282"));
            }
        }

        @Override
        public void onWheelStateChanged(int state) {

        }
    };


    /**
     * Each getter formats the seconds as yyyy-MM-dd HH:mm and cuts its field at fixed offsets: 0-4
     * year, 5-7 month, 8-10 day, 11-13 hour. Changing the pattern means changing these offsets
     * with it.
     */
    public static int getYear(long timeLong) {
        String time = UiUtils.formatTimestamp(timeLong, "yyyy-MM-dd HH:mm");
        return Integer.parseInt(time.substring(0, 4));
    }

    public static int getMonth(long timeLong) {
        String time = UiUtils.formatTimestamp(timeLong, "yyyy-MM-dd HH:mm");
        // Characters 5 and 6, so a month text of 03 gives 3.
        return Integer.parseInt(time.substring(5, 7));
    }

    public static int getDay(long timeLong) {
        String time = UiUtils.formatTimestamp(timeLong, "yyyy-MM-dd HH:mm");
        return Integer.parseInt(time.substring(8, 10));
    }

    public static int getHour(long timeLong) {
        String time = UiUtils.formatTimestamp(timeLong, "yyyy-MM-dd HH:mm");
        // Characters 11 and 12 hold HH, the 24-hour hour, so the result runs from 0 to 23.
        return Integer.parseInt(time.substring(11, 13));
    }
}
