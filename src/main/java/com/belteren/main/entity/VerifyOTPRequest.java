/*
 * Groups a mobile number, country code, OTP, password and referral code; the constructor sets all
 * five, and the class has no accessors or other methods.
 */
package com.belteren.main.entity;

public class VerifyOTPRequest {

    private String mobileNumber;
    private String countryCode;
    private String otp;
    private String password;
    private String referralCode;

    public VerifyOTPRequest(String mobileNumber, String countryCode, String otp, String password, String referralCode) {
        this.mobileNumber = mobileNumber;
        this.countryCode = countryCode;
        this.otp = otp;
        this.password = password;
        this.referralCode = referralCode;
    }
}
