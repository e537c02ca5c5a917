package com.selverio.galaxy.http.common;

import android.app.Activity;
import android.content.Context;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.common.LoadingDialog;

/**
 * Subscriber that shows the loading dialog while the request runs. A failure goes to onError,
 * then onFailure, then onFailed, which shows the message; override the hook that fits.
 */
public abstract class ProgressSubscriber<T> extends ApiSubscriber<T> {

    private final Context context;

    public ProgressSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        LoadingDialog.show(context);
    }

    @Override
    public void onEnd() {
        super.onEnd();
        LoadingDialog.dismiss(context);
    }

    @Override
    public void showError(String msg) {
        onError(msg);
    }

    public void onError(String msg) {
        onFailure(msg);
    }

    public void onFailure(String msg) {
        onFailed(msg);
    }

    public void onFailed(String msg) {
        if (context instanceof Activity) {
            ToastUtils.showToast((Activity) context, msg);
        }
    }
}
