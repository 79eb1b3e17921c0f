/*
 * Retrofit GET of users/resendOtp, passing the mobile number and country code as query parameters,
 * with no token.
 */
package com.belteren.main.rest;

import com.belteren.main.entity.ResendOtpResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ResentOtpAPI {
    @GET("users/resendOtp")
    Call<ResendOtpResponse> resendOtp(@Query("mobileNumber") String mobileNumber,@Query("countryCode") String countryCode);
}
