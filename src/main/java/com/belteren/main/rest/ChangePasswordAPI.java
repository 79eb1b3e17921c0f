/*
 * Retrofit POST of a ChangePasswordRequest to users/changePassword with no token query; with no
 * leading slash, the path resolves against the base URL's path.
 */
package com.belteren.main.rest;

import com.belteren.main.entity.ChangePasswordRequest;
import com.belteren.main.entity.ChangePasswordResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChangePasswordAPI {
    @POST("users/changePassword")
    Call<ChangePasswordResponse> changePassword(@Body ChangePasswordRequest changePasswordRequest);
}
