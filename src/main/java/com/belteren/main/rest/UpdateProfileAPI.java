/*
 * Retrofit POST to /users/updateUsername with the token in the query and an UpdateProfileRequest
 * as body.
 */
package com.belteren.main.rest;

import com.belteren.main.entity.UpdateProfileRequest;
import com.belteren.main.entity.UpdateProfileResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UpdateProfileAPI {

    @POST("/users/updateUsername")
    Call<UpdateProfileResponse> updateProfile(@Query("access_token") String accessToken,@Body UpdateProfileRequest updateProfileRequest);
}
