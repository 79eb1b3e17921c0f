/*
 * Bundles a country code, a mobile number, a one-time code and a new password. All are set once by
 * the constructor, and the class has no getters.
 */
package com.belteren.main.entity;

public class ChangePasswordRequest {

    private String countryCode;
    private String mobileNumber;
    private String otp;
    private String password;

    public ChangePasswordRequest(String countryCode, String mobileNumber, String otp, String password) {
        this.countryCode = countryCode;
        this.mobileNumber = mobileNumber;
        this.otp = otp;
        this.password = password;
    }
}
