/*
 * Declares an OTP verification that takes an FCM token, device id, OTP and enrollment id instead
 * of a mobile number.
 */
package com.belteren.main.service;

import com.belteren.main.callbacks.VerifyOTPServiceCallback;

public interface OTPVerifyFor {

    void getVerifyOTPFor(String fcmToken, String deviceId, String otp, String enrollmentid, VerifyOTPServiceCallback verifyOTPServiceCallback);
}
