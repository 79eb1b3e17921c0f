package com.belteren.main.rest;

import com.belteren.main.entity.BidByAuctionResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit GET of bids for one auction: the auction id fills the {id} path segment and the token
 * goes in the query.
 */
public interface BidByAuctionAPI {
    @GET("/bids/byAuction/{id}")
    Call<BidByAuctionResponse> getBidByAuction(@Path("id") String auctionId,@Query("access_token") String accessToken);
}
