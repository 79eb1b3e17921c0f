/*
 * Holds ten strings set by its single constructor, covering names, email, picture, phone and
 * device details, with no accessors to read them back.
 */
package com.belteren.main.entity;

public class OnboardingSocialRequest {
    private String given_name;
    private String email;
    private String picture;
    private String mobileNumber;
    private String vendor;
    private String countryCode;
    private String family_name;
    private String referralCode;
    private String deviceId;
    private String fcmToken;

    /**
     * All ten parameters are Strings, so a call that swaps, say, email and picture compiles and
     * stores each value in the other's field.
     */
    public OnboardingSocialRequest(String given_name, String email, String picture, String mobileNumber,
                                   String vendor, String countryCode, String family_name, String referralCode,
                                   String deviceId, String fcmToken) {
        this.given_name = given_name;
        this.email = email;
        this.picture = picture;
        this.mobileNumber = mobileNumber;
        this.vendor = vendor;
        this.countryCode = countryCode;
        this.family_name = family_name;
        this.referralCode = referralCode;
        this.deviceId = deviceId;
        this.fcmToken = fcmToken;
    }
}
