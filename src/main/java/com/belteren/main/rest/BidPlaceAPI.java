/*
 * Retrofit POST to /bids/place that places a bid, with the token as the access_token query
 * parameter and a BidPlaceRequest as body.
 */
package com.belteren.main.rest;

import com.belteren.main.entity.BidPlaceRequest;
import com.belteren.main.entity.BidPlaceResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BidPlaceAPI {
    @POST("/bids/place")
    Call<BidPlaceResponse> placeBid(@Query("access_token") String accessToken,@Body BidPlaceRequest bidPlaceRequest);
}
