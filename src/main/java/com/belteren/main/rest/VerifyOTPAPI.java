/*
 * Retrofit POST of a VerifyOTPRequest to users/verify, with no token, that yields a
 * VerifyOTPResponse.
 */
package com.belteren.main.rest;

import com.belteren.main.entity.VerifyOTPRequest;
import com.belteren.main.entity.VerifyOTPResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VerifyOTPAPI {
    @POST("users/verify")
    Call<VerifyOTPResponse> getVerify(@Body VerifyOTPRequest verifyOTPRequest);
}
