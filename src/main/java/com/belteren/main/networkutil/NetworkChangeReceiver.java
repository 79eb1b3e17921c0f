/*
 * On each broadcast delivered to it, asks NetworkUtil for a connectivity status string and shows
 * that string as a long toast.
 */
package com.belteren.main.networkutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context ctx, final Intent intent) {
            String status = NetworkUtil.getConnectivityStatusString(ctx);

            Toast.makeText(ctx, status, Toast.LENGTH_LONG).show();
        }
    }
