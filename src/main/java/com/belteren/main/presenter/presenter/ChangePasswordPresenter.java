/*
 * Resets a password by mobile number with an OTP. changePassword shows loading, gathers the
 * mobile, country code, OTP and new password from the view, and sends them to a
 * ChangePasswordServiceImpl created in the constructor, with itself as the callback. The success
 * and failure callbacks hide loading and pass the response or error to the view. Both fields are
 * final, so the view and service stay fixed for the presenter's life.
 */
package com.belteren.main.presenter.presenter;

import com.belteren.main.callbacks.ChangePasswordServiceCallback;
import com.belteren.main.entity.ChangePasswordResponse;
import com.belteren.main.presenter.mvpviews.ChangePasswordContract;
import com.belteren.main.service.ChangePasswordService;
import com.belteren.main.service_impl.ChangePasswordServiceImpl;
import com.belteren.main.utils.BaseError;

public class ChangePasswordPresenter implements BasePresenter, ChangePasswordContract.UserActionListener, ChangePasswordServiceCallback {
    private final ChangePasswordContract.View view;
    private final ChangePasswordService changePasswordService;

    public ChangePasswordPresenter(ChangePasswordContract.View view) {
        this.view = view;
        changePasswordService = new ChangePasswordServiceImpl();
    }

    @Override
    public void onChangePasswordSuccess(ChangePasswordResponse response) {
        // A null response produces no view call at all.
        if (response == null) return;

        view.showLoading(false);
        view.onChangePasswordSuccess(response);
    }

    @Override
    public void onChangePasswordFailure(BaseError e) {
        if (e == null) return;

        view.showLoading(false);
        view.onChangePasswordFailure(e);
    }

    @Override
    public void changePassword() {
        if (view!=null) {
            view.showLoading(true);
        }
        String mobile = view.getMobileNumber();
        String country_code = view.getCountryCode();
        String otp = view.getOtp();
        String password = view.getPassword();
        // Mobile, country code, OTP and password go by position, and all are Strings, so the order
        // must be kept.
        changePasswordService.changePassword(mobile,country_code,otp,password,this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
