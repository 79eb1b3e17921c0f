/*
 * Fetches the bids of the user identified by an access token and reports them to a callback.
 * getUserBids stores the token and the callback, then calls request() from BaseService. execute
 * sends the token alone, with no request body object, and handleResponse or handleError forwards
 * the outcome to the stored callback.
 */
package com.belteren.main.service_impl;

import com.belteren.main.callbacks.UserBidsServiceCallback;
import com.belteren.main.entity.UserBidsResponse;
import com.belteren.main.rest.UserBidsAPI;
import com.belteren.main.service.UserBidsService;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.BaseService;
import com.belteren.main.utils.RestAdapter;

import retrofit2.Callback;
import retrofit2.Response;

public class UserBidsServiceImpl extends BaseService<UserBidsResponse> implements UserBidsService {

    private String access_token;
    private UserBidsServiceCallback userBidsServiceCallback;

    @Override
    public void getUserBids(String access_token, UserBidsServiceCallback userBidsServiceCallback) {
        // A later call replaces both the token and the callback, so results handled after that go
        // to the newer callback.
        this.access_token = access_token;
        this.userBidsServiceCallback = userBidsServiceCallback;
        request();
    }

    @Override
    protected void handleResponse(UserBidsResponse userBidsResponse, Response<UserBidsResponse> response) {
        userBidsServiceCallback.onUserBidsSuccess(userBidsResponse);
    }

    @Override
    protected void handleError(BaseError error) {
        userBidsServiceCallback.onUserBidsFailure(error);
    }

    @Override
    protected void execute(Callback<UserBidsResponse> callback) {
        RestAdapter.getRestAdapter().create(UserBidsAPI.class).getUserBids(access_token).enqueue(callback);
    }

}
