package com.belteren.main.service;

import com.belteren.main.callbacks.RequestForPaymentCallback;

public interface RequestForPaymentService {

    /**
     * Currency and value are strings here, so their format is not checked.
     */
    void requestForPayment(String access_token,String auctionId,String currency,String value,String addressId,RequestForPaymentCallback requestForPaymentCallback);
}
