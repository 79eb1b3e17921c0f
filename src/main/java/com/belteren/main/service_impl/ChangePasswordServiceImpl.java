/*
 * Changes a password without an access token. changePassword records the mobile number, country
 * code, OTP, password and callback, then calls the inherited request(). execute packs these into a
 * ChangePasswordRequest body and enqueues ChangePasswordAPI.changePassword on the supplied
 * callback. The handlers forward the result or the BaseError to the saved callback.
 */
package com.belteren.main.service_impl;

import com.belteren.main.callbacks.ChangePasswordServiceCallback;
import com.belteren.main.entity.ChangePasswordRequest;
import com.belteren.main.entity.ChangePasswordResponse;
import com.belteren.main.rest.ChangePasswordAPI;
import com.belteren.main.service.ChangePasswordService;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.BaseService;
import com.belteren.main.utils.RestAdapter;

import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordServiceImpl extends BaseService<ChangePasswordResponse> implements ChangePasswordService {

    /**
     * These stay on the instance until execute reads them. A second changePassword call on the
     * same object replaces all four values and the callback.
     */
    private String countryCode,otp,password,mobileNumber;
    private ChangePasswordServiceCallback changePasswordServiceCallback;

    @Override
    public void changePassword(String mobileNumber, String countryCode, String otp, String password, ChangePasswordServiceCallback changePasswordServiceCallback) {
        this.mobileNumber = mobileNumber;
        this.countryCode = countryCode;
        this.otp = otp;
        this.password = password;
        this.changePasswordServiceCallback = changePasswordServiceCallback;
        request();
    }

    @Override
    protected void handleResponse(ChangePasswordResponse reply, Response<ChangePasswordResponse> response) {
        changePasswordServiceCallback.onChangePasswordSuccess(reply);
    }

    @Override
    protected void handleError(BaseError e) {
        changePasswordServiceCallback.onChangePasswordFailure(e);
    }

    @Override
    protected void execute(Callback<ChangePasswordResponse> callback) {
        // The request constructor takes countryCode before mobileNumber, unlike changePassword's
        // parameter order; all are strings, so the compiler does not check the order.
        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(countryCode,mobileNumber,otp,password);
        // Only the request body is sent, with no access token. The mobile number, country code and
        // OTP in the body identify the request.
        RestAdapter.getRestAdapter().create(ChangePasswordAPI.class).changePassword(changePasswordRequest).enqueue(callback);
    }
}
