/*
 * The View supplies the token and, through id(), the target id. removeFromCart takes no arguments,
 * and the View gets back a DeleteCartResponse or a BaseError.
 */
package com.belteren.main.presenter.mvpviews;

import com.belteren.main.entity.DeleteCartResponse;
import com.belteren.main.utils.BaseError;

public interface RemoveFromCartContract {
    interface View extends BaseMVPView {
        String getAccesstoken();

        String id();

        void onRemoveItemSuccess(DeleteCartResponse deleteCartResponse);

        void onRemoveItemFailure(BaseError error);
    }

    interface UserActionListener {
        void removeFromCart();
    }
}
