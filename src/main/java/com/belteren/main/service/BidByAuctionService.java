package com.belteren.main.service;

import com.belteren.main.callbacks.BidByAuctionServiceCallback;

public interface BidByAuctionService {

    /**
     * The id comes before the token, and results arrive through the callback.
     */
    void getBidByAuction(String id,String access_token,BidByAuctionServiceCallback bidByAuctionServiceCallback);
}
