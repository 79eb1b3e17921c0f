/*
 * Declares fetching bid packs with only an access token. The result comes back through a callback.
 */
package com.belteren.main.service;

import com.belteren.main.callbacks.GetBidsServiceCallback;

public interface GetBidsService {
    void getBidPack(String access_token,GetBidsServiceCallback getBidsServiceCallback);
}
