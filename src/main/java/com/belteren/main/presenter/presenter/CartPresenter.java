/*
 * getCart shows loading, reads the token and address id from the view, and calls a CartServiceImpl
 * built in the constructor, with this presenter as the callback. The service reports back through
 * onGetCartSuccess or onGetCartFailure. These hide loading and pass the response or error to the
 * view.
 */
package com.belteren.main.presenter.presenter;

import com.belteren.main.callbacks.GetCartServiceCallback;
import com.belteren.main.entity.GetCartResponse;
import com.belteren.main.presenter.mvpviews.CartContract;
import com.belteren.main.service.GetCartService;
import com.belteren.main.service_impl.CartServiceImpl;
import com.belteren.main.utils.BaseError;

/**
 * Loads the cart for the view's address.
 */
public class CartPresenter implements BasePresenter , CartContract.UserActionListener , GetCartServiceCallback{

    private CartContract.View view;

    private GetCartService getCartService;

    public CartPresenter(CartContract.View view) {
        this.view = view;
        getCartService = new CartServiceImpl();
    }

    @Override
    public void onGetCartSuccess(GetCartResponse response) {
        if (response == null) return;

        view.showLoading(false);
        view.onCartSuccess(response);
    }

    @Override
    public void onGetCartFailure(BaseError e) {
        // A null error is ignored, and the loading state is left as it was.
        if (e == null) return;

        view.showLoading(false);
        view.onCartFailure(e);
    }

    @Override
    public void getCart() {
        if (view!=null) {
            view.showLoading(true);
        }
        String access_token = view.getAccesstoken();
        String addressId = view.getAddressId();
        // The token goes before the address id. Both are Strings, so only their position tells
        // them apart.
        getCartService.getCart(access_token,addressId,this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
