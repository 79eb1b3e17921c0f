/*
 * Holds six strings set by the only constructor; no method reads them back.
 */
package com.belteren.main.entity;

public class OnboardingRequest {
    private String mobileNumber;
    private String countryCode;
    private String vendor;
    private String referralCode;
    private String deviceId;
    private String fcmToken;

    /**
     * Every parameter is a String, so passing arguments in the wrong order still compiles and
     * silently stores values in the wrong fields.
     */
    public OnboardingRequest(String mobileNumber, String countryCode, String vendor, String referralCode,
                             String deviceId, String fcmToken) {
        this.mobileNumber = mobileNumber;
        this.countryCode = countryCode;
        this.vendor = vendor;
        this.referralCode = referralCode;
        this.deviceId = deviceId;
        this.fcmToken = fcmToken;
    }
}
