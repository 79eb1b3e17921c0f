package com.belteren.main.service;

import com.belteren.main.callbacks.VerifyOtpForServiceCallback;

public interface VerifyOTPForService {

    /**
     * Four string fields; Otp comes before mobileNumber in this order.
     */
    void getVerifyOTPFor(String firstName, String lastName, String Otp,String mobileNumber,VerifyOtpForServiceCallback verifyOtpForServiceCallback);
}
