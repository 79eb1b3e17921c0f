package com.belteren.main.service;

import com.belteren.main.callbacks.OnboardingCallback;

public interface OnboardingService {

    /**
     * No access token is taken, so this runs before the user is signed in.
     */
    void getOnboarding(String mobileNumber, String countryCode, String referralCode, String deviceId, String fcmToken, OnboardingCallback onboardingCallback);
}
