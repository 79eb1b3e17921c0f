/*
 * Retrofit POST to /profile/addAddress, so the path says add while the names say update; the token
 * goes in the query and the address goes in the body.
 */
package com.belteren.main.rest;

import com.belteren.main.entity.UpdateAdressRequest;
import com.belteren.main.entity.UpdateAdressResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UpdateAddressAPI {
    @POST("/profile/addAddress")
    Call<UpdateAdressResponse> updateAddress(@Query("access_token") String accessToken, @Body UpdateAdressRequest updateAdressRequest);
}
