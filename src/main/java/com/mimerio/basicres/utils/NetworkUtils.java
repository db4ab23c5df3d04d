/*
 * Reports whether the device has an active network that the system marks as available.
 */
package com.mimerio.basicres.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态。
 */
public class NetworkUtils {

    /**
     * 有可用的活动网络时返回 true。
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context gives false and no exception.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // This is null when there is no active network, which also ends in false.
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }
}
