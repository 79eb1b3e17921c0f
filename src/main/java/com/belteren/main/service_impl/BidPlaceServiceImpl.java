/*
 * Places a bid. placeBid saves the token, auction id and callback, then calls the inherited
 * request(). execute wraps the auction id in a BidPlaceRequest body, sends it with the token
 * through BidPlaceAPI, and enqueues the call on the supplied callback. The two handlers forward
 * success or the BaseError to the saved callback. The request body carries only the auction id,
 * with no amount.
 */
package com.belteren.main.service_impl;

import com.belteren.main.callbacks.BidPlaceServiceCallback;
import com.belteren.main.entity.BidPlaceRequest;
import com.belteren.main.entity.BidPlaceResponse;
import com.belteren.main.rest.BidPlaceAPI;
import com.belteren.main.service.BidPlaceService;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.BaseService;
import com.belteren.main.utils.RestAdapter;

import retrofit2.Callback;
import retrofit2.Response;

public class BidPlaceServiceImpl extends BaseService<BidPlaceResponse> implements BidPlaceService {

    private String access_token,auctionId;
    private BidPlaceServiceCallback bidPlaceServiceCallback;

    @Override
    public void placeBid(String access_token, String auctionId, BidPlaceServiceCallback bidPlaceServiceCallback) {
        this.access_token = access_token;
        this.auctionId = auctionId;
        this.bidPlaceServiceCallback = bidPlaceServiceCallback;
        request();
    }

    @Override
    protected void handleResponse(BidPlaceResponse reply, Response<BidPlaceResponse> response) {
        bidPlaceServiceCallback.onBidPlaceSuccess(reply);
    }

    @Override
    protected void handleError(BaseError e) {
        bidPlaceServiceCallback.onBidPlaceFailure(e);
    }

    @Override
    protected void execute(Callback<BidPlaceResponse> callback) {
        // The request object is built inside execute, so it holds the field values as they are
        // when execute runs.
        BidPlaceRequest bidPlaceRequest = new BidPlaceRequest(auctionId);
        RestAdapter.getRestAdapter().create(BidPlaceAPI.class).placeBid(access_token,bidPlaceRequest).enqueue(callback);
    }
}
