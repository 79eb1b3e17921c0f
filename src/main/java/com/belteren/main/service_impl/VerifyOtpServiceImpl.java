/*
 * Verifies an OTP for a mobile number, also sending a password and a refrealCode, and reports the
 * reply to a callback. getVerify stores the five strings and the callback in fields, then calls
 * request() from BaseService. execute builds a VerifyOTPRequest from them and enqueues the
 * Retrofit call without any access token, and handleResponse or handleError hands the outcome to
 * the stored callback.
 */
package com.belteren.main.service_impl;

import com.belteren.main.callbacks.VerifyOTPServiceCallback;
import com.belteren.main.entity.VerifyOTPRequest;
import com.belteren.main.entity.VerifyOTPResponse;
import com.belteren.main.rest.VerifyOTPAPI;
import com.belteren.main.service.VerifyOTPService;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.BaseService;
import com.belteren.main.utils.RestAdapter;

import retrofit2.Callback;
import retrofit2.Response;

public class VerifyOtpServiceImpl extends BaseService<VerifyOTPResponse> implements VerifyOTPService {
    private String mobileNumber;
    private String countryCode;
    private String otp;
    private String password;
    private String refrealCode;

    private VerifyOTPServiceCallback verifyOTPServiceCallback;

    @Override
    public void getVerify(String mobileNumber, String countryCode, String otp, String password ,String refrealCode, VerifyOTPServiceCallback verifyOTPServiceCallback) {
        this.mobileNumber = mobileNumber;
        this.countryCode = countryCode;
        this.otp = otp;
        this.password = password;
        this.refrealCode = refrealCode;
        this.verifyOTPServiceCallback = verifyOTPServiceCallback;
        request();

    }

    @Override
    protected void handleResponse(VerifyOTPResponse verifyOTPResponse, Response<VerifyOTPResponse> response) {
        // Only the parsed body is passed on, and the raw Response is not used.
        verifyOTPServiceCallback.onVerifyOTPSuccess(verifyOTPResponse);

    }

    @Override
    protected void handleError(BaseError error) {
        verifyOTPServiceCallback.onVerifyOTPFailure(error);

    }

    @Override
    protected void execute(Callback<VerifyOTPResponse> callback) {


        // The fields go in the same order getVerify takes them: mobileNumber, countryCode, otp,
        // password, refrealCode.
        VerifyOTPRequest verifyOTPRequest = new VerifyOTPRequest(mobileNumber,countryCode,otp,password,refrealCode);

        RestAdapter.getRestAdapter().create(VerifyOTPAPI.class).getVerify(verifyOTPRequest).enqueue(callback);
    }
}
