/*
 * Asks the server to resend an OTP for a mobile number and country code, and reports the outcome
 * to a callback. resendOtp stores both values and the callback in fields, then calls request()
 * from BaseService. execute passes the two strings straight to ResentOtpAPI with no request
 * object, and the result hooks forward the reply or the error to the stored callback.
 */
package com.belteren.main.service_impl;

import com.belteren.main.callbacks.ResendOtpServiceCallback;
import com.belteren.main.entity.ResendOtpResponse;
import com.belteren.main.rest.ResentOtpAPI;
import com.belteren.main.service.ResendOtpService;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.BaseService;
import com.belteren.main.utils.RestAdapter;

import retrofit2.Callback;
import retrofit2.Response;

public class ResendOtpServiceImpl extends BaseService<ResendOtpResponse> implements ResendOtpService {

    private String mobileNumber;
    private String countryCode;
    private ResendOtpServiceCallback resendOtpServiceCallback;

    @Override
    public void resendOtp(String mobileNumber, String countryCode, ResendOtpServiceCallback resendOtpServiceCallback) {
        this.mobileNumber = mobileNumber;
        this.countryCode = countryCode;
        this.resendOtpServiceCallback = resendOtpServiceCallback;
        request();

    }

    @Override
    protected void handleResponse(ResendOtpResponse reply, Response<ResendOtpResponse> response) {
        resendOtpServiceCallback.onResendOtpSuccess(reply);
    }

    @Override
    protected void handleError(BaseError error) {
        resendOtpServiceCallback.onResendOtpFailure(error);
    }

    @Override
    protected void execute(Callback<ResendOtpResponse> callback) {
        // The mobile number goes first, then the country code, matching the order in which
        // resendOtp receives them.
        RestAdapter.getRestAdapter().create(ResentOtpAPI.class)
                .resendOtp(mobileNumber, countryCode).enqueue(callback);

    }
}
