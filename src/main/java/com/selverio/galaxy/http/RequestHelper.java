/*
 * Turns Retrofit observables of JsonResponse into observables of the payload. ResponseUnwrapper
 * checks the response code, copies the NoMore flag onto list and object payloads, and returns
 * Data. Otherwise it throws ApiException, which RxJava delivers to onError. The subscribe helpers
 * apply it either with io/main scheduling or with no scheduling. unwrapResponse offers a similar
 * check as a composable transformer.
 */
package com.selverio.galaxy.http;

import com.selverio.galaxy.http.common.ApiException;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonObj;
import com.selverio.galaxy.http.json.JsonResponse;
import com.selverio.galaxy.http.json.JsonTag;

import java.io.Serializable;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;

public class RequestHelper {
    
    public static <T extends JsonTag> void subscribe(Observable<JsonResponse<T>> observable, Subscriber<T> subscriber) {
        // Plain delegate; the narrower JsonTag bound is the only difference.
        subscribeScheduled(observable, subscriber);
    }
    
    public static <T extends Serializable> void subscribeScheduled(Observable<JsonResponse<T>> observable, Subscriber<T> subscriber) {
        // Unwrapping is mapped before the schedulers are composed, but subscribeOn still moves the
        // whole chain, including the network call, onto the io pool, and results reach the
        // subscriber on the Android main thread.
        observable
            .map(new ResponseUnwrapper<T>())
            .compose(RequestHelper.<T>ioToMainTransformer())
            .subscribe(subscriber);
    }
    
    public static <T extends JsonTag> void subscribeUnwrapped(Observable<JsonResponse<T>> observable, Subscriber<T> subscriber) {
        // Delegates to subscribeTransformed, which applies no schedulers.
        subscribeTransformed(observable, subscriber);
    }
    
    public static <T extends JsonTag> void subscribeTransformed(Observable<JsonResponse<T>> observable, Subscriber<T> subscriber) {
        // Runs on whatever thread the source observable subscribes and emits on, since no
        // subscribeOn or observeOn is added.
        observable
            .map(new ResponseUnwrapper<T>())
            .subscribe(subscriber);
    }
    
    public static <T> Observable.Transformer<T, T> ioToMainTransformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn starts upstream work on the io pool, observeOn moves emissions to
                // the main thread, and unsubscribeOn keeps unsubscription work off the main
                // thread.
                return observable
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .unsubscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }
    
    public static <T extends JsonTag> Observable.Transformer<JsonResponse<T>, T> unwrapResponse() {
        return new Observable.Transformer<JsonResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<JsonResponse<T>> observable) {
                return observable
                    .flatMap(new Func1<JsonResponse<T>, Observable<T>>() {
                        @Override
                        public Observable<T> call(JsonResponse<T> response) {
                            // A non-ok code ends the stream with an ApiException holding the whole
                            // response; otherwise Data, possibly null, is emitted once and the
                            // stream completes. Unlike ResponseUnwrapper, this does not copy
                            // NoMore onto the payload.
                            if (response.isCodeOk()) {
                                return fromValue(response.Data);
                            } else {
                                return Observable.error(new ApiException(response));
                            }
                        }
                    })
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }
    
    private static <T> Observable<T> fromValue(final T value) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // An exception thrown by the subscriber's onNext is routed to its onError instead
                // of escaping.
                try {
                    subscriber.onNext(value);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }
    
    public static class ResponseUnwrapper<T extends Serializable> implements Func1<JsonResponse<T>, T> {
        @Override
        public T call(JsonResponse<T> response) {
            // A non-ok code throws ApiException; inside map this reaches the subscriber as
            // onError.
            if (response.isCodeOk()) {
                if (response.Data != null) {
                    // A null Data skips both checks and is returned as null. Otherwise the
                    // envelope's NoMore is copied onto payloads that are JsonArray or JsonObj, so
                    // the flag travels with the payload.
                    if (response.Data instanceof JsonArray) {
                        ((JsonArray) response.Data).NoMore = response.NoMore;
                    }
                    if (response.Data instanceof JsonObj) {
                        ((JsonObj) response.Data).NoMore = response.NoMore;
                    }
                }
                return response.Data;
            } else {
                throw new ApiException(response);
            }
        }
    }
    
}
