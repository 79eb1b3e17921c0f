/*
 * Holds a mobile number and country code given to the constructor; no method reads them back.
 */
package com.belteren.main.entity;

public class ForgotPasswordRequest {
    private String mobileNumber;
    private String countryCode;

    public ForgotPasswordRequest(String mobileNumber, String countryCode) {
        this.mobileNumber = mobileNumber;
        this.countryCode = countryCode;
    }
}
