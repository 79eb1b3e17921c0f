/*
 * The View supplies the mobile number to send the OTP to and its country code, with no access
 * token. resendOtp takes no arguments, and results arrive as a ResendOtpResponse or a BaseError.
 */
package com.belteren.main.presenter.mvpviews;

import com.belteren.main.entity.ResendOtpResponse;
import com.belteren.main.utils.BaseError;

public interface ResendOtpContract {
    interface View extends BaseMVPView {
        String getMobileToSendOTP();

        String getCountryCode();

        void onResendOtpSuccess(ResendOtpResponse resendOtpResponse);

        void onResendOtpFailure(BaseError error);
    }

    interface UserActionListener {
        void resendOtp();
    }
}
