/*
 * Retrofit POST to /cart with the token as the access_token query and an AddToCartRequest body;
 * the leading slash resolves from the host root.
 */
package com.belteren.main.rest;

import com.belteren.main.entity.AddToCartRequest;
import com.belteren.main.entity.AddToCartResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AddToCartAPI {
    @POST("/cart")
    Call<AddToCartResponse> addToCart(@Query("access_token") String accessToken,@Body AddToCartRequest addToCartRequest);

}
