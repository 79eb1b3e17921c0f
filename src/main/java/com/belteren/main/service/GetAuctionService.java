/*
 * Declares fetching auction data with a filter string and token. The result goes to a callback.
 */
package com.belteren.main.service;

import com.belteren.main.callbacks.GetAuctionServiceCallback;

public interface GetAuctionService {

    void getAuctionData(String filter, String access_token, GetAuctionServiceCallback getAuctionServiceCallback);
}
