package com.belteren.main.service;

import com.belteren.main.callbacks.VerifyOtpForServiceCallback;

public interface VerifyOTPForService {

    /**
     * Four string fields; the mobile number comes first and otpFor last.
     */
    void getVerifyOTPFor(String mobileNumber, String countryCode, String otp,String otpFor,VerifyOtpForServiceCallback verifyOtpForServiceCallback);
}
