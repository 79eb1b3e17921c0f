/*
 * The View supplies a filter string and the access token. getAuction takes no arguments, and the
 * View receives an AuctionResponse on success or a BaseError on failure.
 */
package com.belteren.main.presenter.mvpviews;

import com.belteren.main.entity.AuctionResponse;
import com.belteren.main.utils.BaseError;

public interface GetAuctionContract {
    interface View extends BaseMVPView {
        String getFilter();

        String getAccessToken();

        void onGetAuctionDataSuccess(AuctionResponse auctionResponse);

        void onGetAuctionDataFailure(BaseError error);
    }

    interface UserActionListener {
        void getAuction();
    }
}
