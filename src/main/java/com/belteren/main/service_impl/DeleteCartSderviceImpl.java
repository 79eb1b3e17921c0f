/*
 * Removes an item from the cart. deleteFromCart saves the item id, token and callback, then calls
 * the inherited request(). execute calls RemoveItemFromCartAPI.deleteFromCart with the id first
 * and the token second, and enqueues it on the callback passed in. handleResponse and handleError
 * forward the reply or the BaseError to the saved RemoveFromCartCallback.
 */
package com.belteren.main.service_impl;

import com.belteren.main.callbacks.RemoveFromCartCallback;
import com.belteren.main.entity.DeleteCartResponse;
import com.belteren.main.rest.RemoveItemFromCartAPI;
import com.belteren.main.service.DeleteFromCartService;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.BaseService;
import com.belteren.main.utils.RestAdapter;

import retrofit2.Callback;
import retrofit2.Response;

public class DeleteCartSderviceImpl extends BaseService<DeleteCartResponse> implements DeleteFromCartService {

    /**
     * id names the cart entry to remove. It is sent as given, with no check for null or empty
     * values.
     */
    private String id,access_token;

    private RemoveFromCartCallback removeFromCartCallback;

    @Override
    public void deleteFromCart(String id, String access_token, RemoveFromCartCallback removeFromCartCallback) {
        this.id = id;
        this.access_token = access_token;
        this.removeFromCartCallback = removeFromCartCallback;
        request();
    }

    @Override
    protected void handleResponse(DeleteCartResponse reply, Response<DeleteCartResponse> response) {
        removeFromCartCallback.onDeleteFromCartSuccess(reply);
    }

    @Override
    protected void handleError(BaseError e) {
        removeFromCartCallback.onDeleteFromCartFailure(e);
    }

    @Override
    protected void execute(Callback<DeleteCartResponse> callback) {
        RestAdapter.getRestAdapter().create(RemoveItemFromCartAPI.class).deleteFromCart(id,access_token).enqueue(callback);
    }
}
