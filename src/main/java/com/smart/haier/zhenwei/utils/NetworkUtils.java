/*
 * Answers connectivity questions from the active network that the system ConnectivityManager
 * reports. Every public method reads that network again through one private lookup, so nothing is
 * kept between calls. A null active network reads as not connected, as not available, or as
 * NET_WORK_INVALID.
 */
package com.smart.haier.zhenwei.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // The null check comes first, so having no active network gives false instead of an
        // exception.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    /**
     * "NET_WORK_INVALID" without an active network, "NET_WORK_UNKNOWN" when it is not connected,
     * otherwise "NET_WORK_" plus its type name (e.g. NET_WORK_WIFI).
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            return "NET_WORK_INVALID";
        }
        // A network that exists but is not connected, such as one still connecting, stops here
        // before its type name is used.
        if (!info.isConnected()) {
            return "NET_WORK_UNKNOWN";
        }
        return "NET_WORK_" + info.getTypeName();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // The context is expected to return a ConnectivityManager for this service name.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
