package com.selverio.galaxy.http.okhttp.a;

import com.litesuits.common.assist.Network;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.MyApp;

import java.io.IOException;

import okhttp3.ab;
import okhttp3.d;
import okhttp3.u;
import okhttp3.z;

/**
 * Without a network the request is forced to cache only. With a network the response is rewritten
 * so the cache is always revalidated.
 */
public class CacheInterceptor implements u {
    @Override
    public ab a(u.a_2 chain) throws IOException {
        LogUtils.debug("MyCacheInterceptor");
        z request = chain.a();
        //无网络时，设置超时为4周
        int maxStale = 60 * 60 * 24 * 7 * 4;
        if(!Network.isConnected(MyApp.instance)) {
            // The forced-cache setting makes OkHttp answer only from its cache; with no stored
            // copy the request fails instead of reaching the network.
            request = request.f().a(d.b).d();
            LogUtils.debug("no network");
        } else {
            LogUtils.debug("has network");
        }
        // Connectivity is checked a second time after the call, so the two branches can disagree
        // if the network changes during the request.
        ab response = chain.a(request);
        if(Network.isConnected(MyApp.instance)) {
            //有网络
            LogUtils.debug("maxAge:" + 0);
            //有网络时，不使用缓存
            response = response.i()
                    .b("Cache-Control")
                    .b("Expires")
                    .b("Pragma")
                    .a("Cache-Control", "public ,max-age=" + 0)
                    .a();
        } else {
            //无网络
            LogUtils.debug("maxStale:" + maxStale);
            // The offline header lets a cached copy up to four weeks stale be used.
            response = response.i()
                    .b("Expires")
                    .b("Cache-Control")
                    .b("Pragma")
                    .a("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .a();
        }
        return response;
    }

    /**
     * Request-only variant: it forces a cache read when offline and never touches responses.
     */
    public static u offlineCacheInterceptor() {
        return new u() {
            @Override
            public ab a(u.a_2 chain) throws IOException {
                z request = chain.a();
                if(!Network.isConnected(MyApp.instance)) {
                    //无网络时，强制读取缓存
                    request = request.f().a(d.b).d();
                    LogUtils.debug("no network");
                } else {
                    LogUtils.debug("has network");
                }
                return chain.a(request);
            }
        };
    }

    /**
     * Response-only variant that rewrites cache headers the same way as the main interceptor; it
     * never changes the request.
     */
    public static u networkInterceptor() {
        return new u() {
            @Override
            public ab a(u.a_2 chain) throws IOException {
                LogUtils.debug("getNetWorkInterceptor");
                z request = chain.a();
                ab response = chain.a(request);
                int maxAge = 0;
                // 有网络时 设置缓存超时时间0个小时 ,意思就是不读取缓存数据
                int maxStale = 60 * 60 * 24 * 7 * 4;
                // 无网络时，设置超时为4周
                if(Network.isConnected(MyApp.instance)) {
                    //有网络
                    LogUtils.debug("maxAge:" + maxAge);
                    response = response.i()
                            .b("Expires")
                            .b("Cache-Control")
                            .b("Pragma")
                            .a("Cache-Control", "public, max-age=" + maxAge)
                            .a();
                } else {
                    //无网络
                    LogUtils.debug("maxStale:" + maxStale);
                    response = response.i()
                            .b("Expires")
                            .b("Cache-Control")
                            .b("Pragma")
                            .a("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .a();
                }
                return response;
            }
        };
    }

}
