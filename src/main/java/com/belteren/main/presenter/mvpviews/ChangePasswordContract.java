/*
 * The View supplies mobile number, OTP, country code and password, all as strings, and has no
 * access token. changePassword takes no arguments, and results come back as a
 * ChangePasswordResponse or a BaseError.
 */
package com.belteren.main.presenter.mvpviews;

import com.belteren.main.entity.ChangePasswordResponse;
import com.belteren.main.utils.BaseError;

public interface ChangePasswordContract {
    interface View extends BaseMVPView {
        String getMobileNumber();

        String getOtp();

        String getCountryCode();

        String getPassword();

        void onChangePasswordSuccess(ChangePasswordResponse changePasswordResponse);

        void onChangePasswordFailure(BaseError error);
    }

    interface UserActionListener {
        void changePassword();
    }
}
