/*
 * Asks for a new OTP. resendOtp shows loading, reads the mobile number and country code from the
 * view, and calls a ResendOtpServiceImpl built in the constructor, with itself as the callback.
 * onResendOtpSuccess and onResendOtpFailure hide loading and forward the result to the view. start
 * and stop are empty.
 */
package com.belteren.main.presenter.presenter;

import com.belteren.main.callbacks.ResendOtpServiceCallback;
import com.belteren.main.entity.ResendOtpResponse;
import com.belteren.main.presenter.mvpviews.ResendOtpContract;
import com.belteren.main.service.ResendOtpService;
import com.belteren.main.service_impl.ResendOtpServiceImpl;
import com.belteren.main.utils.BaseError;

public class ResendOtpPresenter implements BasePresenter,ResendOtpContract.UserActionListener,ResendOtpServiceCallback {

    private final ResendOtpContract.View view;

    private final ResendOtpService resendOtpService;

    public ResendOtpPresenter(ResendOtpContract.View view) {
        this.view = view;
        resendOtpService = new ResendOtpServiceImpl();
    }

    @Override
    public void onResendOtpSuccess(ResendOtpResponse response) {
        // A null response leaves the view untouched.
        if (response == null) return;

        view.showLoading(false);
        view.onResendOtpSuccess(response);
    }

    @Override
    public void onResendOtpFailure(BaseError e) {
        if (e == null) return;

        view.showLoading(false);
        view.onResendOtpFailure(e);
    }

    @Override
    public void resendOtp() {
        if (view != null){
            view.showLoading(true);
        }
        // The number comes from getMobileToSendOTP, not from the getMobileNumber used by the
        // password presenters.
        String mobile = view.getMobileToSendOTP();
        String country_code = view.getCountryCode();
        resendOtpService.resendOtp(mobile,country_code,this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
