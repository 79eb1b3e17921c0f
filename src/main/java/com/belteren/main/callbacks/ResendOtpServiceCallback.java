/*
 * Receives an OTP resend outcome: the ResendOtpResponse on success, or a BaseError on failure.
 */
package com.belteren.main.callbacks;

import com.belteren.main.entity.ResendOtpResponse;
import com.belteren.main.utils.BaseError;

public interface ResendOtpServiceCallback {
    void onResendOtpSuccess(ResendOtpResponse response);
    void onResendOtpFailure(BaseError error);
}
