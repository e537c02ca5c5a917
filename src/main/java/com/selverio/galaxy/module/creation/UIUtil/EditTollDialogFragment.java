/*
 * Shows a centered dialog where an author switches paid chapters on or off for one book. The book
 * travels in the argument bundle, onCreate reads it back, and initViews paints its stored state.
 * Taps on the switch image flip a local pending state without any request. The confirm tap
 * compares that pending state with the book's stored flag to send an open request, to ask first
 * and then send a close request, or just to dismiss. A successful request updates the book's flag,
 * posts a BookActionEvent and dismisses.
 */
package com.selverio.galaxy.module.creation.UIUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event.creation.BookActionEvent;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CreationApi;
import com.selverio.galaxy.http.common.ApiCallback;
import com.selverio.galaxy.http.common.ProgressSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.JsonResponse;
import com.selverio.galaxy.module.creation.entity.BookEntity;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * 作品收费开关设置
 */
public class EditTollDialogFragment extends BaseDialogFragment {

    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String BOOK_KEY = "book";
    @Bind(R.id.edit_toll_open)
    TextView edit_toll_open;
    @Bind(R.id.edit_toll_close)
    TextView edit_toll_close;

    @Bind(R.id.edit_toll_iv)
    ImageView edit_toll_iv;

    @Bind(R.id.toll_setting_explain)
    TextView toll_setting_explain;

    private BookEntity book;
    /**
     * Pending switch value that starts as the book's flag and changes only through taps; 1 means
     * on, any other value is drawn as off.
     */
    private int vipChapterState;

    /**
     * descTip becomes the fragment tag passed to show.
     */
    public static void showDialog(BookEntity bookEntity, FragmentManager fm, String descTip) {
        EditTollDialogFragment mDialog = EditTollDialogFragment.newInstance(bookEntity);
        mDialog.show(fm, descTip);
    }

    /**
     * The book goes into the arguments rather than a field so onCreate can read it again when the
     * fragment is recreated.
     */
    public static EditTollDialogFragment newInstance(BookEntity book) {
        EditTollDialogFragment dialogFragment = new EditTollDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(BOOK_KEY, book);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments book stays null, so initViews leaves the views unpainted and a confirm
        // tap does nothing, not even dismiss.
        if (null != getArguments())
            book = (BookEntity) getArguments().getSerializable(BOOK_KEY);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press and outside touches cancel the dialog, which discards the pending state
        // without sending anything.
        Dialog appDialog = new Dialog(getActivity(), R.style.DialogFragmentDialogStyle);
        appDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appDialog.setCancelable(true);
        appDialog.setCanceledOnTouchOutside(true);
        return appDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_toll;
    }

    @Override
    public void initViews() {
        if(null==book){
            return;
        }
        vipChapterState = book.HasVipChapter;
        // Flag 1 shows the writing drawable and gives the open label the first color; any other
        // value shows the over drawable and swaps the two colors between the labels.
        edit_toll_iv.setImageResource(book.HasVipChapter == 1 ? R.drawable.book_status_writing : R.drawable.book_status_over);
        edit_toll_open.setTextColor(book.HasVipChapter == 1 ? Color.parseColor("#3fd459") : Color.parseColor("#999999"));
        edit_toll_close.setTextColor(book.HasVipChapter == 1 ? Color.parseColor("#999999") : Color.parseColor("#3fd459"));
        // The explanation text comes straight from book.Charge.
        toll_setting_explain.setText(book.Charge);
    }

    @OnClick({R.id.edit_toll_iv, R.id.alert_sure_tv})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_toll_iv:
                // Only 1 maps to 0; 0 and any other value map to 1, so a stored 2 becomes 1 on the
                // first tap.
                vipChapterState = vipChapterState == 1 ? 0 : 1;
                edit_toll_iv.setImageResource(vipChapterState == 1 ? R.drawable.book_status_writing : R.drawable.book_status_over);
                edit_toll_open.setTextColor(vipChapterState == 1 ? Color.parseColor("#3fd459") : Color.parseColor("#999999"));
                edit_toll_close.setTextColor(vipChapterState == 1 ? Color.parseColor("#999999") : Color.parseColor("#3fd459"));
                break;
            case R.id.alert_sure_tv:
                if(null!=book){
                    // Opening fees is only sent when the stored flag is 0 and the pending state
                    // differs; for example stored 0, pending 1 calls setBookFees with the book id.
                    if(vipChapterState != book.HasVipChapter && book.HasVipChapter == 0){
                        Observable<JsonResponse<JsonNull>> getWordMarkInfo = ApiClient.createApi(CreationApi.class)
                                .setBookFees(book.BookId);
                        // On failure the message is toasted and the dialog stays open, so the user
                        // can confirm again.
                        RequestHelper.subscribe(getWordMarkInfo, new ApiCallback<JsonNull>() {
                            @Override
                            public void onNext(JsonNull jsonNull) {
                                onSuccess(jsonNull);
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.show(getActivity(), msg);
                            }

                            public void onSuccess(JsonNull model) {
                                // The flag is set locally so a later confirm compares against the
                                // new stored value.
                                book.HasVipChapter =1;
                                EventBus.getDefault().post(new BookActionEvent(1,""));
                                dismiss();
                            }
                        });
                    }else if(vipChapterState != book.HasVipChapter && book.HasVipChapter == 1){
                        EditAlertDialogFragment.ButtonListener listener = new EditAlertDialogFragment.ButtonListener() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {
                                Observable<JsonResponse<JsonNull>> getWordMarkInfo = ApiClient.createApi(CreationApi.class)
                                        .closeBookFees(book.BookId);
                                // Unlike the open request, the close request subscribes through a
                                // ProgressSubscriber bound to the activity.
                                RequestHelper.subscribe(getWordMarkInfo, new ProgressSubscriber<JsonNull>(getActivity()){
                                    @Override
                                    public void onNext(JsonNull jsonNull) {
                                        onSuccess(jsonNull);
                                    }
                                    public void onSuccess(JsonNull model) {
                                        book.HasVipChapter=0;
                                        EventBus.getDefault().post(new BookActionEvent(1,""));
                                        dismiss();
                                    }
                                    @Override
                                    public void onFailure(String msg) {
                                        ToastUtils.show(getActivity(), msg);
                                    }
                                });
                            }
                        };
                        EditAlertDialogFragment.EditDialogInfoEntity infoEntity = new EditAlertDialogFragment.EditDialogInfoEntity("重要提示", "是否关闭作品的收费功能？", "我再想想", "关闭",
                                 0, true, false);
                        EditAlertDialogFragment.showDialog(infoEntity, listener, getChildFragmentManager(), "closeTollSettingAlert");
                    }else{
                        dismiss();
                    }
                }
                break;
        }
    }

    /**
     * Fills a DisplayMetrics from the given activity's default display.
     */
    public DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void setWindowGravity() {
        // The base gravity is applied first and then overridden with center.
        super.setWindowGravity();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;          // 设置重力
        window.setAttributes(wl);
    }
}
