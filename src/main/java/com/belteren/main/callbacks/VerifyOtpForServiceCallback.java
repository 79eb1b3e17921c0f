/*
 * Delivers a VerifyOTPResponse or a BaseError; its failure method has VerifyOTPServiceCallback's
 * signature, so a class implementing both has one shared failure handler.
 */
package com.belteren.main.callbacks;

import com.belteren.main.entity.VerifyOTPResponse;
import com.belteren.main.utils.BaseError;

public interface VerifyOtpForServiceCallback {

    void onVerifyOTPForSuccess(VerifyOTPResponse response);

    void onVerifyOTPFailure(BaseError error);
}
