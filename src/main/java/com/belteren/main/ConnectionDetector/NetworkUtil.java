package com.belteren.main.ConnectionDetector;

/**
 * NetworkChangeReceiver's status text; the same as utils.NetworkUtil's.
 */
public class NetworkUtil {

    public static String getConnectivityStatusString(android.content.Context context) {
        return com.belteren.main.utils.NetworkUtil.getConnectivityStatusString(context);
    }
}
