/*
 * Declares an OTP verification that also carries a password and referral code. Its outcome is
 * returned through the callback object.
 */
package com.belteren.main.service;

import com.belteren.main.callbacks.VerifyOTPServiceCallback;

public interface VerifyOTPService {
    void getVerify(String mobileNumber, String countryCode, String otp, String password, String referralCode, VerifyOTPServiceCallback verifyOTPServiceCallback);
}
