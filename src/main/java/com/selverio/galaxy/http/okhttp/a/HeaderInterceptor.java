package com.selverio.galaxy.http.okhttp.a;

import java.io.IOException;

import com.selverio.galaxy.common.UserAgent;

import okhttp3.ab;
import okhttp3.u;
import okhttp3.z;

/**
 * Application interceptor that stamps every request with the app's User-Agent and device number.
 */
public final class HeaderInterceptor implements u {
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
    public ab a(u.a_2 chain) throws IOException {
        z.a_2 requestBuilder = chain.a().f();
        // When the flag is set, the Accept-Encoding header is removed from the request.
        if (removeAcceptEncoding) {
            requestBuilder.b(ACCEPT_ENCODING_HEADER);
        }
        // User-Agent is removed first so the app value replaces any existing one rather than
        // sitting next to it.
        requestBuilder.b(USER_AGENT_HEADER).b(USER_AGENT_HEADER, UserAgent.userAgent).b(DEVICE_NO_HEADER,
                UserAgent.deviceNo);

        return chain.a(requestBuilder.d());
    }
}
