package com.belteren.main.service;

import com.belteren.main.callbacks.OnboardingCallback;

public interface OnboardingService {

    /**
     * Six parameters, bound by position rather than by name in implementations.
     */
    void getOnboarding(String referral, String mobile, String countryCode, String otp, String packageId, OnboardingCallback onboardingCallback);
}
