/*
 * Extends BaseError with a list of BidByUserData entries, which may be null.
 */
package com.belteren.main.entity;

import com.belteren.main.utils.BaseError;

import java.util.List;

public class BidByAuctionResponse extends BaseError {

    private List<BidByUserData> data;

    public List<BidByUserData> getData() {
        return data;
    }
}
