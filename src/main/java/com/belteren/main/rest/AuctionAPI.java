package com.belteren.main.rest;

import com.belteren.main.entity.AuctionResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AuctionAPI {
    /**
     * The filter query carries the auction state asked for, such as "ongoing" or "closed".
     */
    @GET("/auctions")
    Call<AuctionResponse> getAuctions(@Query("filter") String filter,@Query("access_token") String accessToken);
}
