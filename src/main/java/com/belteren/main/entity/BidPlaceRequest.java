/*
 * Carries only an auction id, set once by the constructor.
 */
package com.belteren.main.entity;

public class BidPlaceRequest {

    private String auctionId;

    public BidPlaceRequest(String auctionId) {
        this.auctionId = auctionId;
    }
}
