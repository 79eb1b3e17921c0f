/*
 * Declares fetching the user's bids with only an access token. The result comes back through a
 * callback.
 */
package com.belteren.main.service;

import com.belteren.main.callbacks.UserBidsServiceCallback;

public interface UserBidsService {

    void getUserBids(String access_token,UserBidsServiceCallback userBidsServiceCallback);
}
