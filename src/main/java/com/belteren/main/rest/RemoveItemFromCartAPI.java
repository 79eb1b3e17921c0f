/*
 * Retrofit DELETE of /cart/{id}, where the cart id fills the path segment and the token goes in
 * the query.
 */
package com.belteren.main.rest;

import com.belteren.main.entity.DeleteCartResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RemoveItemFromCartAPI {
    @DELETE("/cart/{id}")
    Call<DeleteCartResponse> deleteFromCart(@Path("id")String cartId, @Query("access_token") String accessToken);
}
