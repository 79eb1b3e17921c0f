// Stands in for Google Play services' SmsRetrieverClient: with no SMS source here, the retriever only ends in a TIMEOUT broadcast after five minutes.
package com.google.android.gms.auth.api.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {

    static final long TIMEOUT_MILLIS = 5 * 60 * 1000;

    private final Context context;

    SmsRetrieverClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Starts listening; a matching SMS would come as SMS_RETRIEVED_ACTION with status SUCCESS. */
    public Task<Void> startSmsRetriever() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                        .setPackage(context.getPackageName())
                        .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.TIMEOUT));
                context.sendBroadcast(intent);
            }
        }, TIMEOUT_MILLIS);
        return Tasks.forResult(null);
    }
}
