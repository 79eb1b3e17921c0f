/*
 * Receives a forgot-password outcome: the ForgotPasswordResponse on success, or a BaseError on
 * failure.
 */
package com.belteren.main.callbacks;

import com.belteren.main.entity.ForgotPasswordResponse;
import com.belteren.main.utils.BaseError;

public interface ForgotPasswordServiceCallback {

    void onForgotPasswordSuccess(ForgotPasswordResponse response);

    void onForgotPasswordFailure(BaseError error);

}
