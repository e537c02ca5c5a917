/*
 * Builds one shared OkHttp client and Retrofit instance on first use and hands out API interfaces
 * bound to them. The client keeps cookies across restarts through a preferences-backed jar and
 * caches responses on disk. It adds headers and BASIC logging as network interceptors and presents
 * a bundled client certificate over TLS. Retrofit parses bodies with a Gson instance that carries
 * custom deserializers, and it turns calls into RxJava observables. The cookie helpers read from
 * the same jar the client writes to, which is how the session id is recovered outside a request.
 */
package com.selverio.galaxy.http;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selverio.galaxy.AppConfig;
import com.selverio.galaxy.MyApp;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.home.HomeItemJson;
import com.selverio.galaxy.http.json.home.discovery.DcItemJson;
import com.selverio.galaxy.http.json.member.posts.ChildJson;
import com.selverio.galaxy.http.okhttp.interceptor.HeaderInterceptor;
import com.selverio.galaxy.http.okhttp.persistentcookiejar.PersistentCookieJar;
import com.selverio.galaxy.http.okhttp.persistentcookiejar.cache.CookieCache;
import com.selverio.galaxy.http.okhttp.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Cookie;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Name of the session cookie that getSessionId reads.
     */
    public static final String SESSION_COOKIE_NAME = "PHPSESSID";

    private OkHttpClient httpClient;
    private Retrofit retrofit;

    private static final String BKS_KEYSTORE_TYPE = "bks";
    private static final String PKCS12_KEYSTORE_TYPE = "PKCS12";
    private static final String CLIENT_KEYSTORE_FILE = "client.p12";
    private static final String TRUSTSTORE_FILE = "client.truststore";
    private static final String KEYSTORE_PASSWORD = "<keystore-password>";
    private static final String TRUSTSTORE_PASSWORD = "<keystore-password>";

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and class
     * initialization makes that lazy creation thread-safe without locks.
     */
    private static class InstanceHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }

    public static final ApiClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ApiClient() {

        // Timeouts are 10 s to connect, 20 s per read and 30 s per write.
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS) // set connectTimeout
                .readTimeout(20000, TimeUnit.MILLISECONDS) // set readTimeout
                .writeTimeout(30000, TimeUnit.MILLISECONDS) ;// set writeTimeout
        // set cookie
        httpBuilder.cookieJar(new PersistentCookieJar(new CookieCache(), new SharedPrefsCookiePersistor(MyApp.instance)));
        // set interceptor
        httpBuilder.addNetworkInterceptor(new HeaderInterceptor(false));
        // set cache
        okhttp3.Cache httpCache = new okhttp3.Cache(new File(MyApp.instance.getCacheDir(), "responses"), 10 * 1024 * 1024);
        // Responses are cached up to 10 MiB in a "responses" folder under the app cache directory.
        httpBuilder.cache(httpCache);

        // Delegates to the platform default verifier, so host names are checked the same way as in
        // HttpsURLConnection.
        httpBuilder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });
        // If building the context throws, including when createSslContext returns null, the error
        // is only printed and the client keeps OkHttp's default socket factory without the client
        // certificate.
        try {
            SSLContext sslContext = createSslContext(MyApp.instance);
            httpBuilder.sslSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // set log
        HttpLoggingInterceptor httpLogInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Added after HeaderInterceptor, and network interceptors run in the order they are added,
        // so the logger sees the request after the headers are applied. BASIC logs only the
        // request line and the response code, time and size.
        httpBuilder.addNetworkInterceptor(httpLogInterceptor);

        httpClient = httpBuilder.build();

        // Built last because it needs the finished httpClient; every service made from it shares
        // that client's cookies, cache and TLS setup.
        retrofit = new Retrofit
                .Builder()
                .client(httpClient)
                .baseUrl(AppConfig.API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Registers custom deserializers for three response types; serializeNulls makes null fields
     * appear in serialized JSON instead of being omitted.
     */
    private Gson buildGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(HomeItemJson.class, new HomeItemJson.CustomDeserializer());
        builder.registerTypeAdapter(DcItemJson.class, new DcItemJson.CustomItemDeserializer());
        builder.registerTypeAdapter(ChildJson.class, new ChildJson.CustomDeserializer());
        builder.serializeNulls();
        return builder.create();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }


    private <T> T createService(final Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }

    /**
     * Static shortcut that creates a Retrofit proxy for the given interface from the shared
     * instance, which triggers its lazy creation on first use.
     */
    public static <T> T createApi(final Class<T> serviceClass) {
        return getInstance().getRetrofit().create(serviceClass);
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Asks the cookie jar which cookies it would send to the API base URL and returns the value of
     * the first one with the given name, or an empty string if none matches.
     */
    public static String getCookieValue(String cookieName) {
        String cookieValue = "";
        HttpUrl httpUrl = HttpUrl.parse(AppConfig.API_BASE_URL);
        List<Cookie> cookies = getInstance().getHttpClient()
                .cookieJar().loadForRequest(httpUrl);
        for (Cookie cookie : cookies) {
            if (cookie.name().equals(cookieName)) {
                cookieValue = cookie.value();
                break;
            }
        }
        return cookieValue;
    }

    public static String getSessionId() {
        return getCookieValue(SESSION_COOKIE_NAME);
    }

    // Client certificate keystore plus the server truststore, both bundled as raw resources
    private static SSLContext createSslContext(Context context) {
        SSLContext sslContext = null;
        try {
            // Devices at API level 17 or newer load one pair of bundled stores, and older devices
            // load another.
            int clientKey = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? R.raw.client_bks : R.raw.client_bks_v1;
            int serverKey = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? R.raw.server : R.raw.server_v1;

            KeyStore clientKeyStore = KeyStore.getInstance(BKS_KEYSTORE_TYPE);
            InputStream clientStream = context.getResources().openRawResource(clientKey);
            // The finally block closes the resource stream whether or not load succeeds.
            try {
                clientKeyStore.load(clientStream, KEYSTORE_PASSWORD.toCharArray());
            } finally {
                clientStream.close();
            }
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // These key managers supply the client certificate when the server requests one during
            // the handshake.
            keyManagerFactory.init(clientKeyStore, KEYSTORE_PASSWORD.toCharArray());

            KeyStore serverKeyStore = KeyStore.getInstance(BKS_KEYSTORE_TYPE);
            InputStream serverStream = context.getResources().openRawResource(serverKey);
            try {
                serverKeyStore.load(serverStream, TRUSTSTORE_PASSWORD.toCharArray());
            } finally {
                serverStream.close();
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // These trust managers accept only server certificates that chain to entries in the
            // loaded store.
            trustManagerFactory.init(serverKeyStore);

            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), new SecureRandom());
        } catch (Exception e) {
            // Any failure is printed and the method returns null, so the caller must cope with a
            // null context.
            e.printStackTrace();
        }
        return sslContext;
    }

    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

}
