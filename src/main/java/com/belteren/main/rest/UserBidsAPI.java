package com.belteren.main.rest;

import com.belteren.main.entity.UserBidsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserBidsAPI {
    /**
     * Reads /userBids, not the /systemBids used by GetBidsAPI.
     */
    @GET("/userBids")
    Call<UserBidsResponse> getUserBids(@Query("access_token") String accessToken);
}
