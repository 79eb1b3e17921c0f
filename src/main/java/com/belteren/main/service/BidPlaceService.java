/*
 * Declares the call that places a bid for one auction id. The result comes back through a
 * callback.
 */
package com.belteren.main.service;

import com.belteren.main.callbacks.BidPlaceServiceCallback;

public interface BidPlaceService {

    void placeBid(String access_token,String auctionId, BidPlaceServiceCallback bidPlaceServiceCallback);
}
