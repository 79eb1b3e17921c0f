/*
 * Loads the cart. getCart stores the token, address id and callback, then calls the inherited
 * request(). execute passes the token and address id to GetCartAPI.getCart and enqueues the call
 * with the given callback. handleResponse routes the reply to onGetCartSuccess, and handleError
 * routes the BaseError to onGetCartFailure.
 */
package com.belteren.main.service_impl;

import com.belteren.main.callbacks.GetCartServiceCallback;
import com.belteren.main.entity.GetCartResponse;
import com.belteren.main.rest.GetCartAPI;
import com.belteren.main.service.GetCartService;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.BaseService;
import com.belteren.main.utils.RestAdapter;

import retrofit2.Callback;
import retrofit2.Response;

public class CartServiceImpl extends BaseService<GetCartResponse> implements GetCartService {

    private String access_token,addressId;
    private GetCartServiceCallback getCartServiceCallback;

    @Override
    public void getCart(String access_token, String addressId, GetCartServiceCallback getCartServiceCallback) {
        this.access_token = access_token;
        this.addressId = addressId;
        this.getCartServiceCallback = getCartServiceCallback;
        request();
    }

    @Override
    protected void handleResponse(GetCartResponse reply, Response<GetCartResponse> response) {
        getCartServiceCallback.onGetCartSuccess(reply);
    }

    @Override
    protected void handleError(BaseError e) {
        getCartServiceCallback.onGetCartFailure(e);
    }

    @Override
    protected void execute(Callback<GetCartResponse> callback) {
        // The argument order here is token, then address id, the same as in getCart. Both are
        // strings, so swapping them would still compile.
        RestAdapter.getRestAdapter().create(GetCartAPI.class).getCart(access_token,addressId).enqueue(callback);
    }
}
