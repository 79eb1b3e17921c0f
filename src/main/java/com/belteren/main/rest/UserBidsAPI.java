package com.belteren.main.rest;

import com.belteren.main.entity.UserBidsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserBidsAPI {
    /**
     * getBidPack here reads /userBids, not the /systemBids used by GetBidsAPI.
     */
    @GET("/userBids")
    Call<UserBidsResponse> getBidPack(@Query("access_token") String accessToken);
}
