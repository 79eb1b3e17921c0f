/*
 * Sends an add-to-cart request. addToCart saves its six strings and the callback in fields, then
 * calls the inherited request(). execute reads those fields and wraps the currency and the parsed
 * amount in a PurchasedAt. It then builds an AddToCartRequest and enqueues the API call with the
 * Retrofit callback it is given. handleResponse and handleError pass the outcome to the saved
 * callback. Each call replaces the values saved by the previous one.
 */
package com.belteren.main.service_impl;

import com.belteren.main.callbacks.AddToCartServiceCallback;
import com.belteren.main.entity.AddToCartRequest;
import com.belteren.main.entity.AddToCartResponse;
import com.belteren.main.entity.PurchasedAt;
import com.belteren.main.rest.AddToCartAPI;
import com.belteren.main.service.AddToCartService;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.BaseService;
import com.belteren.main.utils.RestAdapter;

import retrofit2.Callback;
import retrofit2.Response;

public class AddToCartServiceImpl extends BaseService<AddToCartResponse> implements AddToCartService {

    /**
     * These fields carry the values from addToCart to execute. value must be a decimal integer
     * string, because execute parses it.
     */
    private String access_token,sellersProductId,value,currency,auctionId,addedFrom;
    private AddToCartServiceCallback addToCartServiceCallback;

    @Override
    public void addToCart(String access_token, String sellersProductId, String value, String currency, String auctionId, String addedFrom, AddToCartServiceCallback addToCartServiceCallback) {
        this.access_token = access_token;
        this.sellersProductId = sellersProductId;
        this.value = value;
        this.currency = currency;
        this.auctionId = auctionId;
        this.addedFrom = addedFrom;
        this.addToCartServiceCallback = addToCartServiceCallback;
        request();
    }

    @Override
    protected void handleResponse(AddToCartResponse reply, Response<AddToCartResponse> response) {
        addToCartServiceCallback.onAddToCartSuccess(reply);
    }

    @Override
    protected void handleError(BaseError e) {
        addToCartServiceCallback.onAddToCartFailure(e);
    }

    @Override
    protected void execute(Callback<AddToCartResponse> callback) {
        // Integer.parseInt turns a value of "250" into 250. It throws NumberFormatException for
        // null, for "12.5", or for anything outside the int range.
        PurchasedAt purchasedAt = new PurchasedAt(currency,Integer.parseInt(value));
        AddToCartRequest addToCartRequest = new AddToCartRequest(auctionId,sellersProductId,purchasedAt,addedFrom);
        RestAdapter.getRestAdapter().create(AddToCartAPI.class).addToCart(access_token, addToCartRequest).enqueue(callback);
    }
}
