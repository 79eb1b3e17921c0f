/*
 * Receives a social onboarding outcome: the OnboardingSocialResponse on success, or a BaseError on
 * failure.
 */
package com.belteren.main.callbacks;

import com.belteren.main.entity.OnboardingSocialResponse;
import com.belteren.main.utils.BaseError;

public interface OnboardingSocailCallback {

    void onOnboardingSocailSuccess(OnboardingSocialResponse response);

    void onOnboardingSocailFailure(BaseError error);

}
