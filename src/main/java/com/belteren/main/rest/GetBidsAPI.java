/*
 * Retrofit GET of /systemBids, sending only the access token as a query parameter.
 */
package com.belteren.main.rest;

import com.belteren.main.entity.GetBidsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetBidsAPI {
    @GET("/systemBids")
    Call<GetBidsResponse> getBidPack(@Query("access_token") String accessToken);
}
