package com.belteren.main.service;

import com.belteren.main.callbacks.BidByAuctionServiceCallback;

public interface BidByAuctionService {

    /**
     * The auction id comes before the token, and results arrive through the callback.
     */
    void getBidByAuction(String auctionId,String access_token,BidByAuctionServiceCallback bidByAuctionServiceCallback);
}
