/*
 * Forwards SMS Retriever results to whichever listener setOnOtpListeners last stored; a broadcast
 * that arrives before any listener is set, or with another action, is dropped.
 */
package com.belteren.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belteren.main.interfaces.OtpReceivedInterface;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever's broadcast: the 4-digit OTP of a retrieved SMS, or its timeout.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    /**
     * The \b on each side rejects digits inside longer runs: "12345" gives no match, while "code
     * 4821." gives "4821".
     */
    private static final Pattern OTP = Pattern.compile("\\b\\d{4}\\b");
    private OtpReceivedInterface otpReceiveInterface;

    public void setOnOtpListeners(OtpReceivedInterface otpReceiveInterface) {
        this.otpReceiveInterface = otpReceiveInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || otpReceiveInterface == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        Status status = extras.getParcelable(SmsRetriever.EXTRA_STATUS);
        // Only SUCCESS and TIMEOUT reach the listener; any other status code falls through with no
        // callback.
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                // e.g. "<#> 4821 is your OTP. FA+9qCX9VSu" gives "4821"
                Matcher matcher = OTP.matcher(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE, ""));
                // Only the first four-digit run is passed on; a message with none is dropped
                // without telling the listener.
                if (matcher.find()) {
                    otpReceiveInterface.onOtpReceived(matcher.group());
                }
                break;
            case CommonStatusCodes.TIMEOUT:
                otpReceiveInterface.onOtpTimeout();
                break;
        }
    }
}
