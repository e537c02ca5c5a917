/*
 * Provides three OkHttp interceptors that change caching depending on whether MyApp.instance
 * reports a network connection. The class's own intercept and networkInterceptor rewrite response
 * Cache-Control: max-age=0 when connected, and only-if-cached with a four-week max-stale when
 * offline. The class's own intercept and offlineCacheInterceptor also force requests to be
 * answered from the cache when offline. Connectivity is checked separately before and after
 * proceeding, so the request and response branches can disagree if the connection changes during a
 * call.
 */
package com.selverio.galaxy.http.okhttp.interceptor;

import com.litesuits.common.assist.Network;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.MyApp;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;

public class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        LogUtils.debug("MyCacheInterceptor");
        Request request = chain.request();
        //无网络时，设置超时为4周
        int maxStale = 60 * 60 * 24 * 7 * 4;
        if(!Network.isConnected(MyApp.instance)) {
            // FORCE_CACHE lets OkHttp answer only from its cache; with no usable entry it returns
            // a 504 response instead of using the network.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            LogUtils.debug("no network");
        } else {
            LogUtils.debug("has network");
        }
        Response response = chain.proceed(request);
        if(Network.isConnected(MyApp.instance)) {
            //有网络
            LogUtils.debug("maxAge:" + 0);
            //有网络时，不使用缓存
            response = response.newBuilder()
                    .removeHeader("Cache-Control")
                    .removeHeader("Expires")
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public ,max-age=" + 0)
                    .build();
        } else {
            //无网络
            LogUtils.debug("maxStale:" + maxStale);
            // With maxStale this yields "public, only-if-cached, max-stale=2419200".
            response = response.newBuilder()
                    .removeHeader("Expires")
                    .removeHeader("Cache-Control")
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
        return response;
    }

    /**
     * Only the request is changed; the response is returned exactly as the chain produced it.
     */
    public static Interceptor offlineCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                if(!Network.isConnected(MyApp.instance)) {
                    //无网络时，强制读取缓存
                    request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                    LogUtils.debug("no network");
                } else {
                    LogUtils.debug("has network");
                }
                return chain.proceed(request);
            }
        };
    }

    /**
     * Changes only the response, after chain.proceed, producing the same header values as
     * intercept above.
     */
    public static Interceptor networkInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                LogUtils.debug("getNetWorkInterceptor");
                Request request = chain.request();
                Response response = chain.proceed(request);
                // max-age=0 makes a stored copy stale at once, so a later connected request cannot
                // reuse it without revalidating or refetching.
                int maxAge = 0;
                // 有网络时 设置缓存超时时间0个小时 ,意思就是不读取缓存数据
                int maxStale = 60 * 60 * 24 * 7 * 4;
                // 无网络时，设置超时为4周
                if(Network.isConnected(MyApp.instance)) {
                    //有网络
                    LogUtils.debug("maxAge:" + maxAge);
                    response = response.newBuilder()
                            .removeHeader("Expires")
                            .removeHeader("Cache-Control")
                            .removeHeader("Pragma")
                            .header("Cache-Control", "public, max-age=" + maxAge)
                            .build();
                } else {
                    //无网络
                    LogUtils.debug("maxStale:" + maxStale);
                    // Offline branch: the cached copy may be used for up to 2,419,200 seconds past
                    // its freshness.
                    response = response.newBuilder()
                            .removeHeader("Expires")
                            .removeHeader("Cache-Control")
                            .removeHeader("Pragma")
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .build();
                }
                return response;
            }
        };
    }

}
