/*
 * Shows, as a long toast, the status text that NetworkUtil.getConnectivityStatusString builds from
 * the context on each broadcast received.
 */
package com.belteren.main.ConnectionDetector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String status = NetworkUtil.getConnectivityStatusString(context);
        Toast.makeText(context, status, Toast.LENGTH_LONG).show();
    }
}
