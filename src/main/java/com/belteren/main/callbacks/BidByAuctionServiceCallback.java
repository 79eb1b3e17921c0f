/*
 * Receives a bid-by-auction outcome: the BidByAuctionResponse on success, or a BaseError on
 * failure.
 */
package com.belteren.main.callbacks;

import com.belteren.main.entity.BidByAuctionResponse;
import com.belteren.main.utils.BaseError;

public interface BidByAuctionServiceCallback {

    void onBidByAuctionSuccess(BidByAuctionResponse response);
    void onBidByAuctionFailure(BaseError error);

}
