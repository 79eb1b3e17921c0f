/*
 * The View exposes the add-to-cart inputs as strings: token, seller product id, value, currency,
 * auction id and AddedFrom. The argument-less addToCart must read these from the View and report
 * back through onAddCartSuccess or onAddCartFailure.
 */
package com.belteren.main.presenter.mvpviews;

import com.belteren.main.entity.AddToCartResponse;
import com.belteren.main.utils.BaseError;

public interface AddToCartContract {
    interface View extends BaseMVPView {
        String getAccesstoken();

        String getSellersProductId();

        String getValue();

        String getCurrency();

        String auctionId();

        String AddedFrom();

        void onAddCartSuccess(AddToCartResponse addToCartResponse);

        void onAddCartFailure(BaseError error);
    }

    interface UserActionListener {
        void addToCart();
    }
}
