/*
 * The View supplies the token and the auction id that the argument-less placeBid reads.
 * onBidPlaceSuccess takes a BidPlaceResponse, and onBidPlaceFailure takes a BaseError.
 */
package com.belteren.main.presenter.mvpviews;

import com.belteren.main.entity.BidPlaceResponse;
import com.belteren.main.utils.BaseError;

public interface BidPlaceContract {
    interface View extends BaseMVPView {
        String getAccesstoken();

        String getAuctionId();

        void onBidPlaceSuccess(BidPlaceResponse bidPlaceResponse);

        void onBidPlaceFailure(BaseError error);
    }

    interface UserActionListener {
        void placeBid();
    }
}
