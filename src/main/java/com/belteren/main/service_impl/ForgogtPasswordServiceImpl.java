/*
 * Starts password recovery. forgotPassword stores the mobile number, country code and callback,
 * then calls the inherited request(). execute wraps the two values in a ForgotPasswordRequest and
 * enqueues ForgetPasswordAPI.forgetPassword with the supplied callback. No access token is
 * involved. The handlers pass the reply or the BaseError to the saved callback.
 */
package com.belteren.main.service_impl;

import com.belteren.main.callbacks.ForgotPasswordServiceCallback;
import com.belteren.main.entity.ForgotPasswordRequest;
import com.belteren.main.entity.ForgotPasswordResponse;
import com.belteren.main.rest.ForgetPasswordAPI;
import com.belteren.main.service.ForgotPasswordService;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.BaseService;
import com.belteren.main.utils.RestAdapter;

import retrofit2.Callback;
import retrofit2.Response;

public class ForgogtPasswordServiceImpl extends BaseService<ForgotPasswordResponse> implements ForgotPasswordService {

    private String countryCode,mobileNumber;
    private ForgotPasswordServiceCallback forgotPasswordServiceCallback;

    @Override
    public void forgotPassword(String mobileNumber, String countryCode, ForgotPasswordServiceCallback forgotPasswordServiceCallback) {
        // The fields are assigned in a different order from the parameters. This makes no
        // difference, because all of them are set before request().
        this.countryCode = countryCode;
        this.mobileNumber = mobileNumber;
        this.forgotPasswordServiceCallback = forgotPasswordServiceCallback;
        request();
    }

    @Override
    protected void handleResponse(ForgotPasswordResponse reply, Response<ForgotPasswordResponse> response) {
        forgotPasswordServiceCallback.onForgotPasswordSuccess(reply);
    }

    @Override
    protected void handleError(BaseError e) {
        forgotPasswordServiceCallback.onForgotPasswordFailure(e);
    }

    @Override
    protected void execute(Callback<ForgotPasswordResponse> callback) {
        // The request takes mobileNumber before countryCode, which matches this service's own
        // parameter order.
        ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest(mobileNumber,countryCode);
        RestAdapter.getRestAdapter().create(ForgetPasswordAPI.class).forgetPassword(forgotPasswordRequest).enqueue(callback);
    }
}
