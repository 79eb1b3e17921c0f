/*
 * The View supplies only the access token. getBidPacks takes no arguments, and results come back
 * as a GetBidsResponse or a BaseError through the View's callbacks.
 */
package com.belteren.main.presenter.mvpviews;

import com.belteren.main.entity.GetBidsResponse;
import com.belteren.main.utils.BaseError;

public interface GetBidsContract {
    interface View extends BaseMVPView {
        String getAccesstoken();

        void onGetBidsPackSuccess(GetBidsResponse getBidsResponse);

        void onBidsPackFailure(BaseError error);
    }

    interface UserActionListener {
        void getBidPacks();
    }
}
