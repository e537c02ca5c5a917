/*
 * Shows the logged-in user's profile card with a QR code in a borderless dialog. onCreateDialog
 * builds the window, onCreateView inflates the card, and onActivityCreated binds the views and
 * fills them from the stored login user. Avatar, name, id and counts appear at once, while the QR
 * bitmap is drawn only after MemberApi returns the code string, and the avatar is then also loaded
 * into user_qr_center_iv.
 */
package com.selverio.galaxy.module.main.invite;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.zxing.WriterException;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.api2.MemberApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.user.UserJson;
import com.zxing.encoding.QrCodeEncoder;

public class QrDialogFragment extends DialogFragment {

    private AppPreferences accountManager;

    @Bind(R.id.user_qr_iv)
    ImageView user_qr_iv;
    @Bind(R.id.user_qr_center_iv)
    RoundedImageView user_qr_center_iv;
    @Bind(R.id.user_avatar_civ)
    RoundedImageView user_avatar_civ;
    @Bind(R.id.user_name_tv)
    TextView user_name_tv;
    @Bind(R.id.user_id_tv)
    TextView user_id_tv;
    @Bind(R.id.user_des_tv)
    TextView user_des_tv;

    public static QrDialogFragment newInstance() {
        QrDialogFragment fragment = new QrDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A transparent window background together with FEATURE_NO_TITLE removes the default
        // dialog frame, so only the layout's own drawing shows.
        Dialog dialog = new Dialog(getActivity(), R.style.QRDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back is consumed and dismisses the dialog; returning false for any other key leaves it
        // to the default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        LogUtils.debug("onCreateDialog");
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_qr_dialog, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here because getDialog() returns the dialog built in onCreateDialog, which exists by
        // this point in the lifecycle.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ButterKnife.bind(this, getView());
        // Preferences are read after binding so showUserInfo can write into the bound views.
        accountManager = AppPreferences.getInstance(getContext());
        showUserInfo();
    }

    /**
     * Does nothing when no user is logged in, leaving the card as laid out.
     */
    private void showUserInfo() {
        final UserJson userInfo = accountManager.getLoginUser();
        if (userInfo != null) {
            // Both listener methods return false, so Glide still places the image or its error
            // drawable itself. On a load not served from the memory cache, displayAvatar loads the
            // same URL into the view again; a memory-cache hit does not repeat it.
            BitmapUtils.displayWithRequestOptionsDefault(user_avatar_civ, userInfo.Avatar, new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable sourceEntity, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    if (!isFromMemoryCache) {
                        BitmapUtils.displayAvatar(user_avatar_civ, userInfo.Avatar);
                    }
                    return false;
                }
            });
            // A Sex value of "1" picks the first label and any other value picks the second.
            user_name_tv.setText(userInfo.NickName + " " + (userInfo.Sex.equals("1") ? "男" : "女"));
            user_id_tv.setText("银河ID: " + userInfo.SaltId);
            user_des_tv.setText(userInfo.BookNum + "部作品，" + userInfo.FansNum + "粉丝");
            // The code comes from the server with the fixed argument 1; on success the string goes
            // to showQrCode, and on error its message is shown as a toast.
            MemberApi.getQrCode(1, new ApiSubscriber<String>() {
                @Override
                public void onNext(String code) {
                    onCodeLoaded(code);
                }

                @Override
                public void showError(String msgError) {
                    ToastUtils.showToast(QrDialogFragment.this.getActivity(), msgError);
                }

                public void onCodeLoaded(String code) {
                    showQrCode(userInfo, code);
                }

            });
        }
    }

    private void showQrCode(final UserJson userInfo, String code) {
        try {
            // dip2px(233.0F) turns 233dp into pixels for the current density, so the code is
            // square; for example, at density 2.0 each side is about 466 pixels.
            Bitmap qrBitmap = QrCodeEncoder.createQrCode(code,
                    org.xutils.common.util.DensityUtil.dip2px(233.0F), org.xutils.common.util.DensityUtil.dip2px(233.0F), null);
            user_qr_iv.setImageBitmap(qrBitmap);
            // The avatar goes into user_qr_center_iv with the same cache-dependent reload as in
            // showUserInfo.
            BitmapUtils.displayWithRequestOptionsDefault(user_qr_center_iv, userInfo.Avatar, new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable sourceEntity, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    if (!isFromMemoryCache) {
                        BitmapUtils.displayAvatar(user_qr_center_iv, userInfo.Avatar);
                    }
                    return false;
                }
            });
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

}
