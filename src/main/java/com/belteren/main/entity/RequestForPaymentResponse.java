/*
 * Extends BaseError with a token, an amount, an order id and a currency, all strings, read only
 * through getters.
 */
package com.belteren.main.entity;

import com.belteren.main.utils.BaseError;

public class RequestForPaymentResponse extends BaseError {

    private String token;
    private String amount;
    private String orderId;
    private String currency;

    public String getToken() {
        return token;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCurrency() {
        return currency;
    }
}
