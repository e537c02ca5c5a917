package com.selverio.galaxy.http.common;

import com.litesuits.common.assist.Network;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.MyApp;
import com.selverio.galaxy.event.EmptyMsg;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public abstract class ApiSubscriber<T> extends Subscriber<T> {

    public abstract void showError(String msg);

    public void onErrorCode(int errorCode, String msg) {

    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.debug("");
    }

    @Override
    public final void onCompleted() {
        onEnd();
    }

    @Override
    public final void onError(Throwable e) {
        try {
            e.printStackTrace();
            LogUtils.error(e.getClass().getName() + "" + e.getMessage());
            if (e instanceof ApiException) {
                ApiException apiException = (ApiException) e;
                if (apiException.jsonResponse.Code == 2) {
                    EventBus.getDefault().post(new EmptyMsg());
                }
                showError(apiException.jsonResponse.Msg);
                onErrorCode(apiException.jsonResponse.Code, apiException.jsonResponse.Msg);
            } else if (!Network.c(MyApp.instance)) {
                // Not an API error: -1 when there is no network, -2 otherwise
                showError("");
                onErrorCode(-1, "");
            } else {
                showError("");
                onErrorCode(-2, "");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        onEnd();
    }

    public void onEnd() {
        LogUtils.debug("");
    }
}
