/*
 * Declares changing a password from a mobile number, country code, OTP and password. The result is
 * sent to a callback.
 */
package com.belteren.main.service;

import com.belteren.main.callbacks.ChangePasswordServiceCallback;

public interface ChangePasswordService {
    void changePassword(String mobileNumber, String countryCode, String otp, String password, ChangePasswordServiceCallback changePasswordServiceCallback);
}
