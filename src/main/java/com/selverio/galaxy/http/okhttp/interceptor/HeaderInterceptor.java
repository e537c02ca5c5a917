/*
 * Rebuilds each outgoing request so it carries the User-Agent and DeviceNo values taken from
 * UserAgent. When the constructor flag is true, it also strips Accept-Encoding.
 */
package com.selverio.galaxy.http.okhttp.interceptor;

import java.io.IOException;

import com.selverio.galaxy.common.UserAgent;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;

public final class HeaderInterceptor implements Interceptor {
    /**
     * A String representing {@code "Accept-Encoding"}.
     */
    private static final String ACCEPT_ENCODING_HEADER = "Accept-Encoding";
    private static final String USER_AGENT_HEADER = "User-Agent";
    private static final String DEVICE_NO_HEADER = "DeviceNo";
    private boolean removeAcceptEncoding;

    public HeaderInterceptor(boolean removeAcceptEncoding) {
        this.removeAcceptEncoding = removeAcceptEncoding;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        // The flag is fixed at construction; when false, any Accept-Encoding already on the
        // request is left as is.
        if (removeAcceptEncoding) {
            requestBuilder.removeHeader(ACCEPT_ENCODING_HEADER);
        }
        // User-Agent is removed before it is added, so only one value is sent. DeviceNo is added
        // without removal, so a DeviceNo already on the request stays alongside the new one.
        requestBuilder.removeHeader(USER_AGENT_HEADER).addHeader(USER_AGENT_HEADER, UserAgent.userAgent).addHeader(DEVICE_NO_HEADER,
                UserAgent.deviceNo);

        return chain.proceed(requestBuilder.build());
    }
}
