/*
 * Ties an API subscriber to an Activity. A loading dialog shows when the subscription starts and
 * closes in onEnd, which the base class runs after both completion and error; error text appears
 * as a toast.
 */
package com.selverio.galaxy.http.common;

import android.app.Activity;

import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.common.LoadingDialog;

public abstract class ActivitySubscriber<T> extends ApiSubscriber<T> {
    private Activity activity;

    public ActivitySubscriber(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(activity, msg);
    }

    @Override
    public void onStart() {
        super.onStart();
        LoadingDialog.show(activity);
    }

    @Override
    public void onEnd() {
        super.onEnd();
        LogUtils.debug("onEnd");
        LoadingDialog.dismiss(activity);
    }
}
