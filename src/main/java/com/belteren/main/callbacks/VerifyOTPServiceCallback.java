/*
 * Receives an OTP verification outcome: the VerifyOTPResponse on success, or a BaseError on
 * failure.
 */
package com.belteren.main.callbacks;

import com.belteren.main.entity.VerifyOTPResponse;
import com.belteren.main.utils.BaseError;

public interface VerifyOTPServiceCallback {

    void onVerifyOTPSuccess(VerifyOTPResponse response);

    void onVerifyOTPFailure(BaseError error);
}
