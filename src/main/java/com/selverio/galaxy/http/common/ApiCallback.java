package com.selverio.galaxy.http.common;

/**
 * Subscriber for a request that reports a failed request by its message: override onError or
 * onFailure (both are called).
 */
public abstract class ApiCallback<T> extends ApiSubscriber<T> {

    @Override
    public void showError(String msg) {
        onError(msg);
        onFailure(msg);
    }

    public void onError(String msg) {
    }

    public void onFailure(String msg) {
    }
}
