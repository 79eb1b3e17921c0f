/*
 * Receives the user's bids: the UserBidsResponse on success, or a BaseError on failure.
 */
package com.belteren.main.callbacks;

import com.belteren.main.entity.UserBidsResponse;
import com.belteren.main.utils.BaseError;

public interface UserBidsServiceCallback {

    void onUserBidsSuccess(UserBidsResponse response);

    void onUserBidsFailure(BaseError error);

}
