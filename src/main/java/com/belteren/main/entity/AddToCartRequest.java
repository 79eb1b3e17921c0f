/*
 * Carries an auction id, a seller's product id, a PurchasedAt value and an added-from string. All
 * are fixed at construction, and the class has no getters or setters.
 */
package com.belteren.main.entity;

public class AddToCartRequest {

    private String auctionId;
    private String sellersProductId;
    private PurchasedAt purchasedAt;
    private String addedFrom;

    public AddToCartRequest(String auctionId, String sellersProductId, PurchasedAt purchasedAt, String addedFrom) {
        this.auctionId = auctionId;
        this.sellersProductId = sellersProductId;
        this.purchasedAt = purchasedAt;
        this.addedFrom = addedFrom;
    }
}
