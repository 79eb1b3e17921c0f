/*
 * The View supplies only the mobile number and the country code, with no access token. The
 * argument-less forgotPassword reads them, and results come back as a ForgotPasswordResponse or a
 * BaseError.
 */
package com.belteren.main.presenter.mvpviews;

import com.belteren.main.entity.ForgotPasswordResponse;
import com.belteren.main.utils.BaseError;

public interface ForgotPasswordContract {
    interface View extends BaseMVPView {
        String getMobileNumber();

        String getCountryCode();

        void onForgotPasswordSuccess(ForgotPasswordResponse forgotPasswordResponse);

        void onForgotPasswordFailure(BaseError error);
    }

    interface UserActionListener {
        void forgotPassword();
    }
}
