/*
 * Starts password recovery for a mobile number. forgotPassword shows loading, reads the mobile
 * number and country code from the view, and passes them to a ForgogtPasswordServiceImpl made in
 * the constructor, with this presenter as the callback. The answer arrives in
 * onForgotPasswordSuccess or onForgotPasswordFailure, which hide loading and hand it to the view.
 * start and stop do nothing.
 */
package com.belteren.main.presenter.presenter;

import com.belteren.main.callbacks.ForgotPasswordServiceCallback;
import com.belteren.main.entity.ForgotPasswordResponse;
import com.belteren.main.presenter.mvpviews.ForgotPasswordContract;
import com.belteren.main.service.ForgotPasswordService;
import com.belteren.main.service_impl.ForgogtPasswordServiceImpl;
import com.belteren.main.utils.BaseError;

public class ForgotPasswordPresenter implements BasePresenter, ForgotPasswordContract.UserActionListener, ForgotPasswordServiceCallback {

    private final ForgotPasswordContract.View view;

    private final ForgotPasswordService forgotPasswordService;


    public ForgotPasswordPresenter(ForgotPasswordContract.View view) {
        this.view = view;
        forgotPasswordService = new ForgogtPasswordServiceImpl();
    }

    @Override
    public void onForgotPasswordSuccess(ForgotPasswordResponse response) {
        if (response == null) return;

        view.showLoading(false);
        view.onForgotPasswordSuccess(response);
    }

    @Override
    public void onForgotPasswordFailure(BaseError e) {
        if (e == null) return;

        view.showLoading(false);
        view.onForgotPasswordFailure(e);
    }

    @Override
    public void forgotPassword() {
        if (view != null) {
            view.showLoading(true);
        }
        String mobile = view.getMobileNumber();
                String country_code = view.getCountryCode();
        // The mobile number goes before the country code. Both are Strings, so the compiler does
        // not check their order.
        forgotPasswordService.forgotPassword(mobile,country_code,  this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
