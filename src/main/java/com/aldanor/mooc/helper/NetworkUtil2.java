package com.aldanor.mooc.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks ConnectivityManager about the active network.
 */
public class NetworkUtil2 {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network can be active while still connecting; only a connected one counts.
        return info != null && info.isConnected();
    }

    /**
     * false with no active network as well as on a mobile one.
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Checks the type only, not whether the Wi-Fi link is connected yet.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when there is no active network.
        return manager.getActiveNetworkInfo();
    }
}
