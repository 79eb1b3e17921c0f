/*
 * Extends BaseError with a status flag, a total-bids string, a cart item count and a list of
 * OngoingAuctionData rows. All of them are read-only through getters.
 */
package com.belteren.main.entity;

import com.belteren.main.utils.BaseError;

import java.util.ArrayList;

public class AuctionResponse extends BaseError {

    private boolean status;
    private String totalBids;
    private int cartCount;
    private ArrayList<OngoingAuctionData> data;

    public boolean getStatus() {
        return status;
    }

    public String getTotalBids() {
        return totalBids;
    }

    public int getCartCount() {
        return cartCount;
    }

    public ArrayList<OngoingAuctionData> getData() {
        return data;
    }
}
