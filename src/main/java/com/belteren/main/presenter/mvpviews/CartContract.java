/*
 * The View supplies the token and the address id for the argument-less getCart. Results come back
 * through the two callbacks, as a GetCartResponse on success or a BaseError on failure.
 */
package com.belteren.main.presenter.mvpviews;

import com.belteren.main.entity.GetCartResponse;
import com.belteren.main.utils.BaseError;

public interface CartContract {
    interface View extends BaseMVPView {
        String getAccesstoken();

        String getAddressId();

        void onCartSuccess(GetCartResponse getCartResponse);

        void onCartFailure(BaseError error);
    }

    interface UserActionListener {
        void getCart();
    }
}
