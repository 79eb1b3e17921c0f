/*
 * Gathers the cart-add inputs from the view, turns loading on, and sends them to an
 * AddToCartServiceImpl created in the constructor, passing itself as the callback. The service
 * answers through onAddToCartSuccess or onAddToCartFailure. Each of these turns loading off and
 * hands the result to the view. start and stop do nothing, so addToCart is the only entry point.
 */
package com.belteren.main.presenter.presenter;

import com.belteren.main.callbacks.AddToCartServiceCallback;
import com.belteren.main.entity.AddToCartResponse;
import com.belteren.main.presenter.mvpviews.AddToCartContract;
import com.belteren.main.service.AddToCartService;
import com.belteren.main.service_impl.AddToCartServiceImpl;
import com.belteren.main.utils.BaseError;

public class AddToCartPresenter implements BasePresenter ,AddToCartContract.UserActionListener , AddToCartServiceCallback{

    private AddToCartContract.View view;

    private AddToCartService addToCartService;

    public AddToCartPresenter(AddToCartContract.View view) {
        this.view = view;
        // Each presenter builds its own service instance, so no other service can be supplied from
        // outside.
        addToCartService = new AddToCartServiceImpl();
    }

    @Override
    public void onAddToCartSuccess(AddToCartResponse response) {
        // A null response is ignored, and the view gets no call at all, showLoading(false)
        // included.
        if (response == null) return;

        view.showLoading(false);
        view.onAddCartSuccess(response);
    }

    @Override
    public void onAddToCartFailure(BaseError e) {
        if (e == null) return;

        view.showLoading(false);
        view.onAddCartFailure(e);
    }

    @Override
    public void addToCart() {

        if (view!=null) {
            view.showLoading(true);
        }
        String sellersProductId = view.getSellersProductId();
        String access_token = view.getAccesstoken();
        String value = view.getValue();
        String currency = view.getCurrency();
        String auction_id = view.auctionId();
        String added_from = view.AddedFrom();
        // The token goes first, then product id, value, currency, auction id and source. All are
        // Strings, so a reordering still compiles.
        addToCartService.addToCart(access_token,sellersProductId,value,currency,auction_id,added_from,
                this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
