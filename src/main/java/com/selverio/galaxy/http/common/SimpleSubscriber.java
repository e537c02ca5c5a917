package com.selverio.galaxy.http.common;

/**
 * Subscriber with a typed success hook and a failure hook taking the message.
 */
public abstract class SimpleSubscriber<T> extends ApiSubscriber<T> {

    @Override
    public void onNext(T data) {
        onSuccess(data);
    }

    @Override
    public void showError(String msg) {
        onFailure(msg);
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(String msg);
}
