/*
 * Bundles an action string, an integer value and an auction id, all fixed by the constructor.
 */
package com.belteren.main.entity;

public class AutoBidRequest {

    private String action;
    private int value;
    private String auctionId;

    public AutoBidRequest(String action, int value, String auctionId) {
        this.action = action;
        this.value = value;
        this.auctionId = auctionId;
    }
}
