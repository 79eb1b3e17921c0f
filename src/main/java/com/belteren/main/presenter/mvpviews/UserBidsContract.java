/*
 * The View supplies only the access token. getUserBids takes no arguments, and the View receives a
 * UserBidsResponse on success or a BaseError on failure.
 */
package com.belteren.main.presenter.mvpviews;

import com.belteren.main.entity.UserBidsResponse;
import com.belteren.main.utils.BaseError;

public interface UserBidsContract {
    interface View extends BaseMVPView {
        String getAccessToken();

        void onUserBidsSuccess(UserBidsResponse userBidsResponse);

        void onUserBidsFailure(BaseError error);
    }

    interface UserActionListener {
        void getUserBids();
    }
}
