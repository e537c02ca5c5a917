/*
 * Answers connectivity questions from the active network reported by ConnectivityManager. With no
 * service or no active network, both methods return false.
 */
package com.selverio.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 类说明：网络状态工具类
 */
public final class NetworkUtils {

    private NetworkUtils() {

    }

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Connected means the link can carry data now; a network that is still connecting gives
        // false here.
        return info != null && info.isConnected();
    }

    /**
     * True when the active network is available (connected or connecting).
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Looser than isNetworkConnected: also true while the network is connecting, provided the
        // system reports it as available.
        return info != null && info.isAvailable() && info.isConnectedOrConnecting();
    }
}
