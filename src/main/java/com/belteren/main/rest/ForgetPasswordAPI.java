/*
 * Retrofit POST of a ForgotPasswordRequest to users/forgotPassword, sending no token; the path is
 * relative to the base URL.
 */
package com.belteren.main.rest;

import com.belteren.main.entity.ForgotPasswordRequest;
import com.belteren.main.entity.ForgotPasswordResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ForgetPasswordAPI {
    @POST("users/forgotPassword")
    Call<ForgotPasswordResponse> forgetPassword(@Body ForgotPasswordRequest forgotPasswordRequest);
}
