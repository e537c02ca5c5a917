/*
 * Shows a dialog that lists book classes, each name drawn in its own color, and offers to follow
 * them all at once. Callers use newInstance or showDialog, which put the InterestNotifyJson into
 * the arguments; onCreate reads it back into interestJson, bindContent renders it, and the OK
 * click sends the joined class ids to UserApi.addInterest. On success the dialog toasts, posts a
 * BookNoOpMsg on the default EventBus and dismisses; cancel and close only dismiss.
 */
package com.selverio.galaxy.module.main.bookshelf;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.event.book.BookNoOpMsg;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.bookshelf.InterestNotifyJson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InterestNotifyDialogFm extends BaseDialogFragment {
    public static final String KEY_INTEREST_ARG = "key_interest_arg";
    @Bind(R.id.alert_content_tv)
    TextView alert_content_tv;
    /**
     * Read from the fragment arguments in onCreate, so it comes back when the fragment is
     * recreated; it is null if the caller passed null.
     */
    private InterestNotifyJson interestJson;

    @OnClick({R.id.alert_cancel_tv, R.id.alert_ok_tv, R.id.alert_close_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alert_cancel_tv:
            case R.id.alert_close_iv:
                dismiss();
                break;
            case R.id.alert_ok_tv:
                if (interestJson == null) {
                    dismiss();
                    return;
                }
                // Ids are joined with commas in list order, e.g. classes 3, 7 and 12 give
                // "3,7,12"; an empty List gives an empty string.
                List<Object> classIds = new ArrayList<>();
                for (InterestNotifyJson.ListBean item : interestJson.List) {
                    classIds.add(item.BookClassId);
                }
                UserApi.addInterest(TextUtils.join(",", classIds), new ActivitySubscriber(getActivity()) {
                    @Override
                    public void onNext(Object o) {
                        // The subscriber hands over the parsed response as Object; it is cast to
                        // JsonNull, and only its arrival matters because its content is never
                        // read.
                        onFollowSuccess((JsonNull) o);
                    }

                    public void onFollowSuccess(JsonNull result) {
                        ToastUtils.showToast(InterestNotifyDialogFm.this.getActivity(), "关注成功");
                        EventBus.getDefault().post(new BookNoOpMsg());
                        InterestNotifyDialogFm.this.dismiss();
                    }
                });
                break;
        }
    }

    public static void showDialog(InterestNotifyJson json, FragmentManager manager, String tag) {
        InterestNotifyDialogFm.newInstance(json).show(manager, tag);
    }

    public static InterestNotifyDialogFm newInstance(InterestNotifyJson json) {
        InterestNotifyDialogFm fragment = new InterestNotifyDialogFm();
        Bundle args = new Bundle();
        args.putSerializable(InterestNotifyDialogFm.KEY_INTEREST_ARG, json);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built through newInstance or
        // showDialog.
        interestJson = (InterestNotifyJson) getArguments().getSerializable(KEY_INTEREST_ARG);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_interest_notify;
    }

    @Override
    public void bindContent() {
        // Dismisses instead of rendering when there is no data, so the dialog does not stay open
        // with an empty message.
        if (interestJson == null || interestJson.List == null) {
            ToastUtils.showToast(getActivity(), "数据出错了");
            dismiss();
            return;
        }

        // Any exception while building the text, such as Color.parseColor rejecting a ClassColor,
        // is printed, and the text view keeps whatever the layout gave it.
        try {
            String start = context.getString(R.string.bs_interest_notify_start, interestJson.Total);
            String end = context.getString(R.string.bs_interest_notify_end);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(start);
            for (int i = 0; i < interestJson.List.size(); i++) {
                InterestNotifyJson.ListBean item = interestJson.List.get(i);
                SpannableString spannableString = new SpannableString(item.ClassName);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(item.ClassColor));
                // SPAN_EXCLUSIVE_EXCLUSIVE stops the color from spreading to text inserted at the
                // name's edges, such as the separator appended next.
                spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spannableString);
                // The separator goes only between names: for names A, B and C the text is start +
                // "A、B、C" + end.
                if (i != interestJson.List.size() - 1) {
                    builder.append("、");
                }
            }
            builder.append(end);
            alert_content_tv.setText(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
