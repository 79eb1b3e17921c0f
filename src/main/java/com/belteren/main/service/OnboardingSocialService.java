/*
 * Declares one operation that takes a user's profile fields, device id and FCM token and reports
 * its outcome to the passed callback.
 */
package com.belteren.main.service;

import com.belteren.main.callbacks.OnboardingSocailCallback;

public interface OnboardingSocialService {

    void getOnboardingSocail(String name, String email, String image, String mobileNumber, String vendor,
                             String countryCode, String family_name, String referal_code, String deviceId,
                             String fcmToken, OnboardingSocailCallback onboardingSocailCallback);
}
