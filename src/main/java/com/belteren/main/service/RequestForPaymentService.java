package com.belteren.main.service;

import com.belteren.main.callbacks.RequestForPaymentCallback;

public interface RequestForPaymentService {

    /**
     * The shipping address comes before the billing address; both are plain strings.
     */
    void requestForPayment(String access_token,String shippingAddress,String billingAddress,String orderType,String paymentMode,RequestForPaymentCallback requestForPaymentCallback);
}
