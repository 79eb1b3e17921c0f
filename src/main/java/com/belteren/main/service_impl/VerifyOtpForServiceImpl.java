/*
 * Sends an OTP check carrying a mobile number, a country code, an OTP and an otpFor value, and
 * reports the reply to a callback. getVerifyOTPFor stores these and the callback in fields and
 * calls request() from BaseService. execute builds a VerifyOTPForRequest from the fields and
 * enqueues the Retrofit call, and the result hooks forward the outcome.
 */
package com.belteren.main.service_impl;

import com.belteren.main.callbacks.VerifyOtpForServiceCallback;
import com.belteren.main.entity.VerifyOTPForRequest;
import com.belteren.main.entity.VerifyOTPResponse;
import com.belteren.main.rest.VerifyOTPForAPI;
import com.belteren.main.service.VerifyOTPForService;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.BaseService;
import com.belteren.main.utils.RestAdapter;

import retrofit2.Callback;
import retrofit2.Response;

public class VerifyOtpForServiceImpl extends BaseService<VerifyOTPResponse> implements VerifyOTPForService {
    private String countryCode;
    private String mobileNumber;
    private String otp;
    private String otpFor;

    private VerifyOtpForServiceCallback verifyOtpForServiceCallback;

    @Override
    public void getVerifyOTPFor(String mobileNumber, String countryCode, String otp,
                                String otpFor, VerifyOtpForServiceCallback verifyOtpForServiceCallback) {
        this.countryCode = countryCode;
        this.mobileNumber = mobileNumber;
        this.otp = otp;
        this.otpFor = otpFor;
        this.verifyOtpForServiceCallback = verifyOtpForServiceCallback;
        request();

    }

    @Override
    protected void handleResponse(VerifyOTPResponse verifyOTPResponse, Response<VerifyOTPResponse> response) {
        verifyOtpForServiceCallback.onVerifyOTPForSuccess(verifyOTPResponse);

    }

    @Override
    protected void handleError(BaseError error) {
        // Failures go to onVerifyOTPFailure, while successes go to onVerifyOTPForSuccess.
        verifyOtpForServiceCallback.onVerifyOTPFailure(error);
    }

    @Override
    protected void execute(Callback<VerifyOTPResponse> callback) {
        // The constructor takes otp first, then mobileNumber, countryCode and otpFor. This differs
        // from the parameter order of getVerifyOTPFor.
        VerifyOTPForRequest verifyOTPForRequest = new VerifyOTPForRequest(otp,mobileNumber,countryCode,otpFor);
        RestAdapter.getRestAdapter().create(VerifyOTPForAPI.class).getVerifyOTPFor(verifyOTPForRequest).enqueue(callback);

    }
}
