package com.belteren.main.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection state shared with InternetConnectionService: the last known online flag and the time
 * of the last reported loss (-1 while none).
 */
public class ConnectionHelper {

    public static boolean isOnline = true;
    public static long lastNoConnectionTs = -1;

    public static boolean isConnectedOrConnecting(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
