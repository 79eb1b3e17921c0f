/*
 * Retrofit POST to users/verifyOtp that returns the same VerifyOTPResponse type as VerifyOTPAPI,
 * but sends a VerifyOTPForRequest.
 */
package com.belteren.main.rest;

import com.belteren.main.entity.VerifyOTPForRequest;
import com.belteren.main.entity.VerifyOTPResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VerifyOTPForAPI {
    @POST("users/verifyOtp")
    Call<VerifyOTPResponse> getVerifyOTPFor(@Body VerifyOTPForRequest verifyOTPForRequest);
}
