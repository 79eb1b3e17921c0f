/*
 * The View supplies country code, mobile number, the getOTPFor value and the OTP, with no access
 * token. verify takes no arguments, and results come back through onVerifyOtpForSuccess or
 * onVeifyOtpForFailure.
 */
package com.belteren.main.presenter.mvpviews;

import com.belteren.main.entity.VerifyOTPResponse;
import com.belteren.main.utils.BaseError;

public interface VerifyOTPForContact {
    interface View extends BaseMVPView {
        String getCountryCodeOTPFOR();

        String getMobileNumberOTPFor();

        String getOTPFor();

        String getOtp();

        void onVerifyOtpForSuccess(VerifyOTPResponse verifyOTPResponse);

        void onVeifyOtpForFailure(BaseError error);
    }

    interface UserActionListener {
        void verify();
    }
}
