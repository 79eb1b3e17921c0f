/*
 * Callback pair: one method delivers the OTP string, the other reports a timeout.
 */
package com.belteren.main.interfaces;

public interface OtpReceivedInterface {
    void onOtpReceived(String otp);

    void onOtpTimeout();
}
