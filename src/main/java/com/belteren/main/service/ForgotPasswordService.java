/*
 * Declares the forgot-password request. It needs only a mobile number and country code, and takes
 * no token.
 */
package com.belteren.main.service;

import com.belteren.main.callbacks.ForgotPasswordServiceCallback;

public interface ForgotPasswordService {

    void forgotPassword(String mobileNumber, String countryCode, ForgotPasswordServiceCallback forgotPasswordServiceCallback);
}
