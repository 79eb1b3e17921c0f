/*
 * Bundles a shipping address, billing address, order type and payment mode for a payment request;
 * the constructor sets all four, and no method reads or changes them afterward.
 */
package com.belteren.main.entity;

public class RequestForPayment {

    private String shippingAddress;
    private String billingAddress;
    private String orderType;
    private String paymentMode;

    public RequestForPayment(String shippingAddress, String billingAddress, String orderType, String paymentMode) {
        this.shippingAddress = shippingAddress;
        this.billingAddress = billingAddress;
        this.orderType = orderType;
        this.paymentMode = paymentMode;

    }


}
