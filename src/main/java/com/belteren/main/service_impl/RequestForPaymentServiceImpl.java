/*
 * Submits a payment request and reports the reply to a callback. requestForPayment stores the
 * access token, the two addresses, the order type and the payment mode, and then calls request()
 * from BaseService. execute builds a RequestForPayment from those fields and enqueues the Retrofit
 * call, and handleResponse or handleError hands the outcome to the stored callback. The fields are
 * shared across calls, so a second call replaces the values the first one left.
 */
package com.belteren.main.service_impl;

import com.belteren.main.callbacks.RequestForPaymentCallback;
import com.belteren.main.entity.RequestForPayment;
import com.belteren.main.entity.RequestForPaymentResponse;
import com.belteren.main.rest.RequestForPaymentAPI;
import com.belteren.main.service.RequestForPaymentService;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.BaseService;
import com.belteren.main.utils.RestAdapter;

import retrofit2.Callback;
import retrofit2.Response;

public class RequestForPaymentServiceImpl extends BaseService<RequestForPaymentResponse> implements RequestForPaymentService {
    private String accessToken;
    private String shippingAddress;
    private String billingAddress;
    private String orderType;
    private String paymentMode;
    private RequestForPaymentCallback requestForPaymentCallback;

    @Override
    public void requestForPayment(String accessToken, String shippingAddress, String billingAddress, String orderType,
                                  String paymentMode, RequestForPaymentCallback requestForPaymentCallback) {
        this.accessToken = accessToken;
        this.shippingAddress = shippingAddress;
        this.billingAddress = billingAddress;
        this.orderType = orderType;
        this.paymentMode = paymentMode;
        this.requestForPaymentCallback = requestForPaymentCallback;
        request();

    }

    @Override
    protected void handleResponse(RequestForPaymentResponse reply, Response<RequestForPaymentResponse> response) {
        // Only the parsed body reaches the callback. The raw Response, with its status and
        // headers, is not passed on.
        requestForPaymentCallback.onRequestForPaymentSuccess(reply);
    }

    @Override
    protected void handleError(BaseError error) {
        requestForPaymentCallback.onRequestForPaymentFailure(error);
    }

    @Override
    protected void execute(Callback<RequestForPaymentResponse> callback) {
        // The body is built here rather than in requestForPayment, so it reflects the fields as
        // they stand when execute runs.
        RequestForPayment requestForPayment = new RequestForPayment(shippingAddress, billingAddress, orderType, paymentMode);
        // The access token is passed as its own argument, and the body carries only the
        // four address and order fields. enqueue returns at once, and the reply comes later
        // through the callback.
        RestAdapter.getRestAdapter()
                .create(RequestForPaymentAPI.class)
                .requestForPayment(accessToken, requestForPayment)
                .enqueue(callback);
    }
}
