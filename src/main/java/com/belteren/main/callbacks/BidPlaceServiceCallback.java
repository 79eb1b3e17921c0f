/*
 * Receives a bid placement outcome: the BidPlaceResponse on success, or a BaseError on failure.
 */
package com.belteren.main.callbacks;

import com.belteren.main.entity.BidPlaceResponse;
import com.belteren.main.utils.BaseError;

public interface BidPlaceServiceCallback {

    void onBidPlaceSuccess(BidPlaceResponse response);

    void onBidPlaceFailure(BaseError error);

}
