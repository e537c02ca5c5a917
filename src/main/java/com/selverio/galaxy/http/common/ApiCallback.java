package com.selverio.galaxy.http.common;

/**
 * Subscriber for a request: the result goes to onNext or onResult, a failure's message to onError
 * and onFailure (both are called).
 */
public abstract class ApiCallback<T> extends ApiSubscriber<T> {

    /**
     * Hands the result to onResult unless overridden.
     */
    @Override
    public void onNext(T result) {
        onResult(result);
    }

    public void onResult(T result) {
    }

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
