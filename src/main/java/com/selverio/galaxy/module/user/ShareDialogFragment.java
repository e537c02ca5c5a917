/*
 * Shows a share dialog for a ShareEntity passed in the fragment arguments. The factory methods
 * pack the entity, plus an optional isFromTa flag, into a Bundle, and onCreate reads them back.
 * onCreate also builds a ShareHelper that reports results to a Handler, which turns them into
 * toasts. initViews sets the arrow margin from fromTa, and initWindow places and sizes the window
 * from shareEntity.position. A click sends the entity to a SHARE_MEDIA platform, the SMS app, the
 * clipboard or the system chooser, and the dialog then dismisses.
 */
package com.selverio.galaxy.module.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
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
import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event4.ShareSinaMsg;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.module.thirdparty.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import org.greenrobot.eventbus.EventBus;

/**
 * 外部分享
 */
public class ShareDialogFragment extends BaseDialogFragment {

    /**
     * These values are matched against shareEntity.position in initWindow; any other value leaves
     * the window's gravity and offsets unchanged and the arrow's visibility as set by the layout.
     */
    public interface ArrowPosition {
        int POSITION_TOP_RIGHT = 0;// 顶部 最右侧
        int POSITION_CENTER = 1;// 居中
    }
    /**
     * Read from the "isFromTa" argument, so it is false when the fragment comes from newInstance,
     * which never sets that key.
     */
    private boolean fromTa;

    /**
     * onActivityResult passes every request code to ShareHelper, not only this one.
     */
    public static final int SMS_REQUEST_CODE = 10001;
    public static final String KEY_SHARE_ENTITY = "key_share_entity";

    private ShareEntity shareEntity;

    /**
     * Created in onCreate; null before then, which is why onActivityResult checks it.
     */
    private ShareHelper shareManager;
    /**
     * Captured in onCreate so the handler's toasts do not depend on getActivity(), which returns
     * null once the fragment is detached.
     */
    private Context appContext;

    public static void showDialog(FragmentManager fm, ShareEntity shareEntity){
        newInstance(shareEntity).show(fm,"ShareDialogFragment");
    }

    /**
     * The entity goes into the arguments Bundle as a Serializable, so it is restored when the
     * system recreates the fragment.
     */
    public static ShareDialogFragment newInstance(ShareEntity shareEntity){
        Bundle bdl = new Bundle();
        bdl.putSerializable(KEY_SHARE_ENTITY,shareEntity);
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        shareDialogFragment.setArguments(bdl);
        return shareDialogFragment;
    }

    public static void showDialogFromTa(FragmentManager fm, ShareEntity shareEntity, boolean fromTa){
        newInstanceFromTa(shareEntity, fromTa).show(fm,"ShareDialogFragment");
    }

    public static ShareDialogFragment newInstanceFromTa(ShareEntity shareEntity, boolean fromTa){
        Bundle bdl = new Bundle();
        bdl.putSerializable(KEY_SHARE_ENTITY,shareEntity);
        bdl.putBoolean("isFromTa", fromTa);
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        shareDialogFragment.setArguments(bdl);
        return shareDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, shareEntity stays null and fromTa stays false; the click handlers
        // then skip sharing but still dismiss.
        if(getArguments() != null){
            shareEntity = (ShareEntity) getArguments().getSerializable(KEY_SHARE_ENTITY);
            fromTa = getArguments().getBoolean("isFromTa");
        }
        appContext = getActivity().getApplicationContext();
        // shareHandler is a field initializer, so it already exists when the fragment is
        // constructed and is non-null here.
        shareManager = new ShareHelper(getActivity(),shareHandler);
    }

    @SuppressLint("HandlerLeak")
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Any other code is ignored silently.
            switch (msg.what) {
                case ShareHelper.MSG_CANCELLED:
                    // 分享取消
                    ToastUtils.show(appContext,"取消了");
                    break;
                case ShareHelper.MSG_FAILED:
                    // 分享失败,请重试
                    ToastUtils.show(appContext,"失败了,请重试");
                    break;
                case ShareHelper.MSG_SHARED:
                    // 分享成功
                    ToastUtils.show(appContext,"分享成功了");
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != shareManager)
            shareManager.handleActivityResult(requestCode, resultCode, data);
    }
    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_list;
    }

    @Bind(R.id.share_top_arrow_iv)
    ImageView share_top_arrow_iv;

    @Override
    public void initViews() {
        // The cast requires the arrow's parent to be a LinearLayout. For example, at a density of
        // 2.0, fromTa gives a 5dp (10px) right margin and otherwise 44dp (88px).
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) share_top_arrow_iv.getLayoutParams();
        layoutParams.setMargins(0, 0, DensityUtil.dp2px(context, fromTa ? 5 : 44), 0);
        share_top_arrow_iv.setLayoutParams(layoutParams);
    }

    @Override
    public void initWindow() {
        super.initWindow();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // For POSITION_TOP_RIGHT, RIGHT gravity makes x an offset from the right edge, so the
        // window sits 10dp from the right and 45dp from the top. For POSITION_CENTER, the arrow is
        // hidden and no offsets are set.
        switch (shareEntity.position) {
            case ArrowPosition.POSITION_TOP_RIGHT:
                share_top_arrow_iv.setVisibility(View.VISIBLE);
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                lp.x = DensityUtil.dp2px(context, 10);
                lp.y = DensityUtil.dp2px(context, 45);
                break;
            case ArrowPosition.POSITION_CENTER:
                share_top_arrow_iv.setVisibility(View.GONE);
                lp.gravity = Gravity.CENTER;
                break;
        }
        // The 279dp width is applied after the switch, so it holds for every position value.
        lp.width = DensityUtil.dp2px(context, 279);
        window.setAttributes(lp);
    }

    @OnClick({
            R.id.share_wechat_tv,
            R.id.share_momnet_tv,
            R.id.share_weibo_tv,
            R.id.share_qq_tv,
            R.id.share_qzone_tv,
            R.id.share_sms_tv,
            R.id.share_copy_tv,
            R.id.share_more_tv})
    public void onClick(View view) {
        // Each branch ends in the single dismiss() below, so the dialog closes even when a branch
        // does nothing because shareEntity is null.
        switch (view.getId()) {
            case R.id.share_wechat_tv://微信分享
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_momnet_tv://朋友圈分享
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_weibo_tv://微博分享
                shareTo(SHARE_MEDIA.SINA);
                break;
            case R.id.share_qq_tv://qq分享
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.share_qzone_tv://qzone
                shareTo(SHARE_MEDIA.QZONE);
                break;
            case R.id.share_sms_tv://短信分享
                if (null != shareEntity) {
                    shareBySms();
                }
                break;
            case R.id.share_copy_tv://复制
                if (null != shareEntity) {
                    // Only the share URL is copied; the title is not included.
                    ClipboardUtil.copyToClipboardSupport(getActivity(), shareEntity.getNewShareUrl());
                    ToastUtils.showToast(getActivity(), "复制成功");
                }
                break;
            case R.id.share_more_tv://更多(系统分享)
                if (null != shareEntity) {
                    // This sends the title joined with the URL as plain text, and the chooser lets
                    // the user pick any app that accepts ACTION_SEND.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, shareEntity.getNewShareTitleWithUrl());
                    startActivity(Intent.createChooser(intent, "分享"));
                }
                break;
        }
        dismiss();
    }

    public void shareTo(SHARE_MEDIA type) {
        if (null == shareEntity) return;

        // A SINA share with nType 1 to 4 is posted as a ShareSinaMsg on the default EventBus and
        // returns without calling shareManager; other nType values fall through to the normal
        // web-link share.
        if(SHARE_MEDIA.SINA == type && (shareEntity.nType == 1 || shareEntity.nType == 2 || shareEntity.nType == 3 || shareEntity.nType == 4)){
            EventBus.getDefault().post(new ShareSinaMsg(DeviceUtil.getClassName(getActivity()), shareEntity.nShareId, "", 1, shareEntity));
            return;
        }

        // For QZONE and WEIXIN_CIRCLE, getNewShareCicleContent is used as both the title and the
        // description; other platforms get the title and the introduction. The cover and URL are
        // the same for all.
        shareManager.shareWebLink(type,
                SHARE_MEDIA.QZONE == type || SHARE_MEDIA.WEIXIN_CIRCLE == type ? shareEntity.getNewShareCicleContent() : shareEntity.getNewShareTitle(),
                SHARE_MEDIA.QZONE == type || SHARE_MEDIA.WEIXIN_CIRCLE == type ? shareEntity.getNewShareCicleContent() : shareEntity.getNewIntroduction(),
                shareEntity.getNewShareCover(),
                shareEntity.getNewShareUrl());
    }
    public void shareBySms() {
        // smsto: names no recipient, and the sms_body extra carries the title with the URL as the
        // message text.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
        sendIntent.putExtra("sms_body", shareEntity.getNewShareTitleWithUrl());
        sendIntent.setType("vnd.android-dir/mms-sms");
        // The result comes back through onActivityResult with SMS_REQUEST_CODE and is forwarded to
        // ShareHelper.
        startActivityForResult(sendIntent, SMS_REQUEST_CODE);
    }
}
