/*
 * Declares resending an OTP to a mobile number and country code. No access token is needed.
 */
package com.belteren.main.service;

import com.belteren.main.callbacks.ResendOtpServiceCallback;

public interface ResendOtpService {
    void resendOtp(String mobileNumber, String countryCode,ResendOtpServiceCallback resendOtpServiceCallback);
}
