/*
 * Shows a popup of share targets for one activity id and, on a tap, fetches that activity's share
 * info from the server before acting on it. newInstance packs the id and a placement code into
 * arguments, and onCreate reads them back and builds a ShareHelper bound to the handler.
 * setWindowAttributes then uses the placement code to pin the window top-right with an arrow, or
 * to center it. Social targets go through ShareHelper, whose outcome arrives as handler messages;
 * SMS, copy and the system chooser use the fetched url and content directly. Every success path
 * dismisses the dialog after acting.
 */
package com.selverio.galaxy.module.huodong;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.litesuits.common.utils.ClipboardUtil;
import com.selverio.base.util.DensityUtil;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.common.ProgressSubscriber;
import com.selverio.galaxy.module.huodong.entity.ShareHuoDongEntity;
import com.selverio.galaxy.module.thirdparty.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Bottom sheet of share targets for one activity, created through newInstance/showDialog so its id and
 * placement survive fragment re-creation.
 */
public class HuoDongShareDialogFragment extends BaseDialogFragment {

    /**
     * Request code passed with the SMS intent; onActivityResult hands every result, this one
     * included, to ShareHelper.
     */
    public static final int REQUEST_CODE_SMS = 10001;

    @OnClick({R.id.share_wechat_tv, R.id.share_momnet_tv, R.id.share_weibo_tv,
            R.id.share_qq_tv, R.id.share_qzone_tv, R.id.share_sms_tv,
            R.id.share_copy_tv, R.id.share_more_tv})
    public void onClick(View v) {
        // Five ids map to a SHARE_MEDIA platform and go through share(). SMS, copy and more each
        // fetch the share info themselves, so only the five platform cases are skipped when
        // activityId is empty.
        switch (v.getId()) {
            case R.id.share_wechat_tv:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_momnet_tv:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_weibo_tv:
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.share_qq_tv:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.share_qzone_tv:
                share(SHARE_MEDIA.QZONE);
                break;
            case R.id.share_sms_tv:
                shareBySms();
                break;
            case R.id.share_copy_tv:
                RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getShareInfo(activityId), new ProgressSubscriber(getActivity()) {
                    @Override
                    public void onNext(Object data) {
                        handleEntity((ShareHuoDongEntity) data);
                    }

                    public void handleEntity(ShareHuoDongEntity entity) {
                        // Copies only the url, not the content, then confirms with a toast.
                        ClipboardUtil.copyToClipboardSupport(getActivity(), entity.url);
                        ToastUtils.show(getActivity(), "复制成功");
                        dismiss();

                    }
                });
                break;
            case R.id.share_more_tv:
                RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getShareInfo(activityId), new ProgressSubscriber(getActivity()) {
                    @Override
                    public void onNext(Object data) {
                        handleEntity((ShareHuoDongEntity) data);
                    }

                    public void handleEntity(ShareHuoDongEntity entity) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // The chooser text is content followed directly by url with no separator,
                        // e.g. content "Join now " and url "x" give "Join now x".
                        intent.putExtra(Intent.EXTRA_TEXT, entity.content + entity.url);
                        startActivity(Intent.createChooser(intent, "分享"));
                        dismiss();

                    }
                });
                break;
        }
    }

    /**
     * Builds the fragment through newInstance and shows it under the fixed tag
     * "ShareDialogFragment", so the arguments survive re-creation.
     */
    public static void showDialog(FragmentManager fm,String activityId,int position){
        HuoDongShareDialogFragment fragment = HuoDongShareDialogFragment.newInstance(activityId,position);
        fragment.show(fm, "ShareDialogFragment");
    }

    /**
     * Placement codes read by setWindowAttributes. Any other int leaves gravity and arrow
     * visibility untouched, though the width is still set.
     */
    public interface Position {
        int TOP_RIGHT = 0;
        int CENTER = 1;
    }

    public static final String KEY_SHARE_ACTIVITY_ID = "key_share_activity_id";
    public static final String KEY_SHARE_DIALOG_POSITION = "key_share_dialog_position";

    /**
     * Receives callbacks from ShareHelper; other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each known code maps to one toast. The Handler is bound to the looper of the thread
            // that constructed the fragment.
            switch (msg.what) {
                case ShareHelper.MSG_CANCELLED:
                    ToastUtils.show(getActivity(), "取消了");
                    break;
                case ShareHelper.MSG_FAILED:
                    ToastUtils.show(getActivity(), "失败了,请重试");
                    break;
                case ShareHelper.MSG_SHARED:
                    ToastUtils.show(getActivity(), "分享成功了");
                    break;
                default:
                    break;
            }
            ;
        }

    };
    @Bind(R.id.share_top_arrow_iv)
    ImageView share_top_arrow_iv;

    private ShareHelper shareHelper;
    /**
     * Stores the id and placement in an arguments Bundle so onCreate can restore them after the
     * system re-creates the fragment. A missing position later reads as 0, which is TOP_RIGHT.
     */
    public static HuoDongShareDialogFragment newInstance(String activityId,int position) {
        Bundle args = new Bundle();
        args.putString(KEY_SHARE_ACTIVITY_ID,activityId);
        args.putInt(KEY_SHARE_DIALOG_POSITION,position);
        HuoDongShareDialogFragment fragment = new HuoDongShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
    private String activityId;
    private int position;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, activityId stays null and position keeps its default 0, i.e.
        // TOP_RIGHT.
        if (getArguments() != null) {
            activityId = getArguments().getString(KEY_SHARE_ACTIVITY_ID);
            position = getArguments().getInt(KEY_SHARE_DIALOG_POSITION);
        }
        // ShareHelper needs the activity, which is attached by onCreate. The handler already
        // exists because field initializers run at construction.
        shareHelper = new ShareHelper(getActivity(), handler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            // Forward the result to the share helper
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Fetches share info and, on success, passes the title, content plus url, and url to
     * ShareHelper for the chosen platform, then dismisses. media is final so the anonymous
     * subscriber can capture it.
     */
    public void share(final SHARE_MEDIA media) {
        // A null or empty activityId skips the request entirely, so the dialog stays open.
        if (!TextUtils.isEmpty(activityId)) {
            RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getShareInfo(activityId), new ProgressSubscriber(getActivity()) {
                @Override
                public void onNext(Object data) {
                    handleEntity((ShareHuoDongEntity) data);
                }

                public void handleEntity(ShareHuoDongEntity entity) {
                    shareHelper.share(media, entity.title, entity.content + entity.url, entity.url);
                    dismiss();
                }
            });
        }
    }
    public void shareBySms() {
        RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getShareInfo(activityId), new ProgressSubscriber(getActivity()) {
            @Override
            public void onNext(Object data) {
                handleEntity((ShareHuoDongEntity) data);
            }

            public void handleEntity(ShareHuoDongEntity entity) {
                // Opens an SMS composer prefilled with content followed by url, started with
                // REQUEST_CODE_SMS, then dismisses the dialog.
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
                it.putExtra("sms_body", entity.content + entity.url);
                it.setType("vnd.android-dir/mms-sms");
                startActivityForResult(it, REQUEST_CODE_SMS);
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_list;
    }

    /**
     * Sets the arrow's margins to 10 dp on the right and 0 elsewhere; the cast assumes the arrow's
     * parent is a LinearLayout.
     */
    @Override
    public void adjustArrowMargin() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) share_top_arrow_iv.getLayoutParams();
        lp.setMargins(0, 0, DensityUtil.dip2px(context, 10), 0);
        share_top_arrow_iv.setLayoutParams(lp);
    }

    @Override
    public void setWindowAttributes() {
        super.setWindowAttributes();
        // share_top_arrow_iv must already be bound when this runs, since both placement cases
        // change its visibility.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        switch (position){
            case Position.TOP_RIGHT:
                share_top_arrow_iv.setVisibility(View.VISIBLE);
                // With TOP|RIGHT gravity, x and y act as offsets from the right and top edges: 5
                // dp in and 45 dp down.
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                params.x = DensityUtil.dip2px(context, 5);
                params.y = DensityUtil.dip2px(context, 45);
                break;
            case Position.CENTER:
                share_top_arrow_iv.setVisibility(View.GONE);
                params.gravity = Gravity.CENTER;
                break;
        }
        // Width is fixed at 279 dp for every placement, including unknown codes.
        params.width = DensityUtil.dip2px(context, 279);
        window.setAttributes(params);
    }



}
