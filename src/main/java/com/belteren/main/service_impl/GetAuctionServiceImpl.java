/*
 * Fetches auctions. getAuctionData stores the filter, token and callback, then calls the inherited
 * request(). execute hands the filter and token to AuctionAPI.getAuctions and enqueues the call on
 * the callback it is given. handleResponse forwards the reply to onGetAuctionDataSuccess, and
 * handleError forwards the BaseError to onGetAuctionDataFailure.
 */
package com.belteren.main.service_impl;

import com.belteren.main.callbacks.GetAuctionServiceCallback;
import com.belteren.main.entity.AuctionResponse;
import com.belteren.main.rest.AuctionAPI;
import com.belteren.main.service.GetAuctionService;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.BaseService;
import com.belteren.main.utils.RestAdapter;

import retrofit2.Callback;
import retrofit2.Response;

public class GetAuctionServiceImpl extends BaseService<AuctionResponse> implements GetAuctionService {

    private String filter,access_token;
    private GetAuctionServiceCallback getAuctionServiceCallback;

    @Override
    public void getAuctionData(String filter,String access_token,GetAuctionServiceCallback getAuctionServiceCallback) {
        this.filter = filter;
        this.access_token = access_token;
        this.getAuctionServiceCallback = getAuctionServiceCallback;
        request();
    }

    @Override
    protected void handleResponse(AuctionResponse reply, Response<AuctionResponse> response) {
        getAuctionServiceCallback.onGetAuctionDataSuccess(reply);
    }

    @Override
    protected void handleError(BaseError e) {
        getAuctionServiceCallback.onGetAuctionDataFailure(e);
    }

    @Override
    protected void execute(Callback<AuctionResponse> callback) {
        // filter is passed through unchanged. This class does not validate it or supply a default
        // when it is null.
        RestAdapter.getRestAdapter().create(AuctionAPI.class).getAuctions(filter,access_token).enqueue(callback);
    }
}
