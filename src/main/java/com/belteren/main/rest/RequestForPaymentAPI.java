package com.belteren.main.rest;

import com.belteren.main.entity.RequestForPayment;
import com.belteren.main.entity.RequestForPaymentResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RequestForPaymentAPI {
    /**
     * Posts to /orders, with the token in the query and the payment request in the body.
     */
    @POST("/orders")
    Call<RequestForPaymentResponse> requestForPayment(@Query("access_token") String accessToken, @Body RequestForPayment requestForPayment);
}
