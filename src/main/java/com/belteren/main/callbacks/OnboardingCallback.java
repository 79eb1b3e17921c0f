package com.belteren.main.callbacks;

import com.belteren.main.entity.OnboardingResponse;
import com.belteren.main.utils.BaseError;

/**
 * Reports the onboarding outcome; its failure method has the same signature as
 * GetCartServiceCallback's.
 */
public interface OnboardingCallback {

    void onOnboardingSuccess(OnboardingResponse response);

    void onOnboardingFailure(BaseError error);

}
