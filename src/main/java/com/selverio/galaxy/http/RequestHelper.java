package com.selverio.galaxy.http;

import com.selverio.galaxy.http.common.ApiException;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonObj;
import com.selverio.galaxy.http.json.JsonResponse;
import com.selverio.galaxy.http.json.JsonTag;

import java.io.Serializable;

import rx.b.o;
import rx.c_2;
import rx.i;

public class RequestHelper {
    
    /**
     * Same as subscribeScheduled, limited to JsonTag payloads.
     */
    public static <T extends JsonTag> void subscribe(c_2<JsonResponse<T>> observable, i<T> subscriber) {
        subscribeScheduled(observable, subscriber);
    }
    
    /**
     * Unwraps the response, runs work on the io scheduler and delivers to the subscriber on the
     * Android main thread.
     */
    public static <T extends Serializable> void subscribeScheduled(c_2<JsonResponse<T>> observable, i<T> subscriber) {
        observable
            .r(new ResponseUnwrapper<T>())
            .a(RequestHelper.<T>ioToMainTransformer())
            .b(subscriber);
    }
    
    /**
     * Same as subscribeTransformed, kept as a separate entry name.
     */
    public static <T extends JsonTag> void subscribeUnwrapped(c_2<JsonResponse<T>> observable, i<T> subscriber) {
        subscribeTransformed(observable, subscriber);
    }
    
    /**
     * No scheduler switch: the subscriber runs on whatever thread the observable emits on.
     */
    public static <T extends JsonTag> void subscribeTransformed(c_2<JsonResponse<T>> observable, i<T> subscriber) {
        observable
            .r(new ResponseUnwrapper<T>())
            .b(subscriber);
    }
    
    /**
     * Both subscribeOn and unsubscribeOn use the io scheduler; results are observed on the main
     * thread.
     */
    public static <T> c_2.d<T, T> ioToMainTransformer() {
        return new c_2.d<T, T>() {
            @Override
            public c_2<T> call(c_2<T> observable) {
                return observable
                    .d(rx.e.c_2.e())
                    .g(rx.e.c_2.e())
                    .a(rx.a.b.a_2.a());
            }
        };
    }
    
    /**
     * Turns a failed response code into an error emission carrying an ApiException instead of a
     * value.
     */
    public static <T extends JsonTag> c_2.d<JsonResponse<T>, T> unwrapResponse() {
        return new c_2.d<JsonResponse<T>, T>() {
            @Override
            public c_2<T> call(c_2<JsonResponse<T>> observable) {
                return observable
                    .n(new o<JsonResponse<T>, c_2<T>>() {
                        @Override
                        public c_2<T> call(JsonResponse<T> response) {
                            if (response.isCodeOk()) {
                                return fromValue(response.Data);
                            } else {
                                return c_2.a(new ApiException(response));
                            }
                        }
                    })
                    .d(rx.e.c_2.e())
                    .a(rx.a.b.a_2.a());
            }
        };
    }
    
    /**
     * Emits one value then completes; an exception thrown by the subscriber's onNext is routed to
     * onError.
     */
    private static <T> c_2<T> fromValue(final T value) {
        return c_2.a(new c_2.a_2<T>() {
            @Override
            public void call(i<? super T> subscriber) {
                try {
                    subscriber.onNext(value);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }
    
    /**
     * Copies the response's NoMore flag onto list or object payloads so paging callers can read it
     * from the data alone.
     */
    public static class ResponseUnwrapper<T extends Serializable> implements o<JsonResponse<T>, T> {
        @Override
        public T call(JsonResponse<T> response) {
            if (response.isCodeOk()) {
                if (response.Data != null) {
                    if (response.Data instanceof JsonArray) {
                        ((JsonArray) response.Data).NoMore = response.NoMore;
                    }
                    if (response.Data instanceof JsonObj) {
                        ((JsonObj) response.Data).NoMore = response.NoMore;
                    }
                }
                // A successful response with null Data is returned as null.
                return response.Data;
            } else {
                // Thrown inside the map, so it reaches the subscriber's onError.
                throw new ApiException(response);
            }
        }
    }
    
}
