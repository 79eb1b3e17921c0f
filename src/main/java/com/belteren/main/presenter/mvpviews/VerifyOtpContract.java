/*
 * The View supplies OTP, mobile number, country code, referral code and password, with no access
 * token. verify takes no arguments and reads them from the View, and results come back as a
 * VerifyOTPResponse or a BaseError.
 */
package com.belteren.main.presenter.mvpviews;

import com.belteren.main.entity.VerifyOTPResponse;
import com.belteren.main.utils.BaseError;

public interface VerifyOtpContract {
    interface View extends BaseMVPView {
        String getOtp();

        String getMobileNumber();

        String getCountryCode();

        String getReferralCode();

        String getPassword();

        void onVerifyOtpSuccess(VerifyOTPResponse verifyOTPResponse);

        void onVeifyOtpFailure(BaseError error);
    }

    interface UserActionListener {
        void verify();
    }
}
