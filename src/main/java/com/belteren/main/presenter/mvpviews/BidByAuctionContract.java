/*
 * The View supplies the token and the auction id, and getBidByAuction takes no arguments, so it
 * must read both from the View. The callbacks take a BidByAuctionResponse on success or a
 * BaseError on failure.
 */
package com.belteren.main.presenter.mvpviews;

import com.belteren.main.entity.BidByAuctionResponse;
import com.belteren.main.utils.BaseError;

public interface BidByAuctionContract {
    interface View extends BaseMVPView {
        String getAccesstoken();

        String auctionId();

        void onBidByAuctionSuccess(BidByAuctionResponse bidByAuctionResponse);

        void onBidByAuctionFailure(BaseError error);
    }

    interface UserActionListener {
        void getBidByAuction();
    }
}
