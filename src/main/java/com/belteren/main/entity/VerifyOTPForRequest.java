/*
 * Carries an OTP, mobile number, country code and an otpFor label, all set by the constructor; no
 * method changes them afterward.
 */
package com.belteren.main.entity;

public class VerifyOTPForRequest {

    private String otp;
    private String mobileNumber;
    private String countryCode;
    private String otpFor;

    public VerifyOTPForRequest(String otp, String mobileNumber, String countryCode, String otpFor) {
        this.otp = otp;
        this.mobileNumber = mobileNumber;
        this.countryCode = countryCode;
        this.otpFor = otpFor;
    }
}
