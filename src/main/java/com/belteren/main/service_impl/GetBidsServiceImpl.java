/*
 * Fetches bid packs. getBidPack stores the token and callback, then calls the inherited request().
 * execute sends only the token through GetBidsAPI.getBidPack and enqueues the call with the
 * supplied callback. handleResponse reports the reply through onGetBidListSuccess, and handleError
 * reports the BaseError through onGetBidListFailure.
 */
package com.belteren.main.service_impl;

import com.belteren.main.callbacks.GetBidsServiceCallback;
import com.belteren.main.entity.GetBidsResponse;
import com.belteren.main.rest.GetBidsAPI;
import com.belteren.main.service.GetBidsService;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.BaseService;
import com.belteren.main.utils.RestAdapter;

import retrofit2.Callback;
import retrofit2.Response;

public class GetBidsServiceImpl extends BaseService<GetBidsResponse> implements GetBidsService {

    private String access_token;
    private GetBidsServiceCallback getBidsServiceCallback;

    @Override
    public void getBidPack(String access_token, GetBidsServiceCallback getBidsServiceCallback) {
        this.access_token = access_token;
        this.getBidsServiceCallback = getBidsServiceCallback;
        request();
    }

    @Override
    protected void handleResponse(GetBidsResponse reply, Response<GetBidsResponse> response) {
        // Only the parsed reply is forwarded. The status code and headers in response are not
        // passed on.
        getBidsServiceCallback.onGetBidListSuccess(reply);
    }

    @Override
    protected void handleError(BaseError e) {
        getBidsServiceCallback.onGetBidListFailure(e);
    }

    @Override
    protected void execute(Callback<GetBidsResponse> callback) {
        RestAdapter.getRestAdapter().create(GetBidsAPI.class).getBidPack(access_token).enqueue(callback);
    }
}
