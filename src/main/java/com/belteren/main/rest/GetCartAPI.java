/*
 * Retrofit GET of /cart with the token and address id as query parameters; a null addressId is
 * left out of the URL.
 */
package com.belteren.main.rest;

import com.belteren.main.entity.GetCartResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetCartAPI {
    @GET("/cart")
    Call<GetCartResponse> getCart(@Query("access_token") String accessToken, @Query("addressId") String addressId);
}
