package com.belteren.main.callbacks;

import com.belteren.main.entity.OnboardingResponse;
import com.belteren.main.utils.BaseError;

/**
 * Reports the onboarding outcome: a response or a BaseError.
 */
public interface OnboardingCallback {

    void onOnboardingSuccess(OnboardingResponse response);

    void onOnboardingFailure(BaseError error);

}
