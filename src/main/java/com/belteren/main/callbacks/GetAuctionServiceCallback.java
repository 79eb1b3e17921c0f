/*
 * Receives auction data: the AuctionResponse on success, or a BaseError on failure.
 */
package com.belteren.main.callbacks;

import com.belteren.main.entity.AuctionResponse;
import com.belteren.main.utils.BaseError;

public interface GetAuctionServiceCallback {

    void onGetAuctionDataSuccess(AuctionResponse auctionResponse);

    void onGetAuctionDataFailure(BaseError error);

}
