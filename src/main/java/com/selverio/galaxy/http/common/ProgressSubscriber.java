package com.selverio.galaxy.http.common;

import android.app.Activity;
import android.content.Context;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.common.LoadingDialog;

/**
 * Callback that shows the loading dialog while the request runs. A failure goes to onError,
 * then onFailure, then onFailed, which shows the message; override the hook that fits.
 */
public abstract class ProgressSubscriber<T> extends ApiCallback<T> {

    private final Context progressContext;

    public ProgressSubscriber(Context context) {
        this.progressContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        LoadingDialog.show(progressContext);
    }

    @Override
    public void onEnd() {
        super.onEnd();
        LoadingDialog.dismiss(progressContext);
    }

    @Override
    public void showError(String msg) {
        onError(msg);
    }

    @Override
    public void onError(String msg) {
        onFailure(msg);
    }

    @Override
    public void onFailure(String msg) {
        onFailed(msg);
    }

    public void onFailed(String msg) {
        if (progressContext instanceof Activity) {
            ToastUtils.showToast((Activity) progressContext, msg);
        }
    }
}
