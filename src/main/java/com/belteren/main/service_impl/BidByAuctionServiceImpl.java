/*
 * Fetches the bids for one auction. getBidByAuction stores the auction id, token and callback,
 * then calls the inherited request(). execute passes those stored fields to the BidByAuctionAPI
 * call and enqueues it with the callback it receives. handleResponse passes on only the parsed
 * reply and drops the raw Response. handleError forwards the BaseError.
 */
package com.belteren.main.service_impl;

import com.belteren.main.callbacks.BidByAuctionServiceCallback;
import com.belteren.main.entity.BidByAuctionResponse;
import com.belteren.main.rest.BidByAuctionAPI;
import com.belteren.main.service.BidByAuctionService;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.BaseService;
import com.belteren.main.utils.RestAdapter;

import retrofit2.Callback;
import retrofit2.Response;

public class BidByAuctionServiceImpl extends BaseService<BidByAuctionResponse> implements BidByAuctionService {

    private String auctionId,access_token;
    private BidByAuctionServiceCallback bidByAuctionServiceCallback;

    @Override
    public void getBidByAuction(String auctionId, String access_token, BidByAuctionServiceCallback bidByAuctionServiceCallback) {
        this.auctionId = auctionId;
        this.access_token = access_token;
        this.bidByAuctionServiceCallback = bidByAuctionServiceCallback;
        // All three fields are set before request(), because execute and the handlers read nothing
        // else.
        request();
    }

    @Override
    protected void handleResponse(BidByAuctionResponse reply, Response<BidByAuctionResponse> response) {
        bidByAuctionServiceCallback.onBidByAuctionSuccess(reply);
    }

    @Override
    protected void handleError(BaseError e) {
        bidByAuctionServiceCallback.onBidByAuctionFailure(e);
    }

    @Override
    protected void execute(Callback<BidByAuctionResponse> callback) {
        RestAdapter.getRestAdapter().create(BidByAuctionAPI.class).getBidByAuction(auctionId,access_token).enqueue(callback);
    }
}
