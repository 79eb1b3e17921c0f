/*
 * removeFromCart shows loading, reads the token and cart item id from the view, and calls
 * deleteFromCart on a DeleteCartSderviceImpl built in the constructor, with itself as the
 * callback. Success or failure hides loading and hands the response or error to the view's
 * onRemoveItemSuccess or onRemoveItemFailure.
 */
package com.belteren.main.presenter.presenter;

import com.belteren.main.callbacks.RemoveFromCartCallback;
import com.belteren.main.entity.DeleteCartResponse;
import com.belteren.main.presenter.mvpviews.RemoveFromCartContract;
import com.belteren.main.service.DeleteFromCartService;
import com.belteren.main.service_impl.DeleteCartSderviceImpl;
import com.belteren.main.utils.BaseError;

/**
 * Removes one cart item.
 */
public class RemoveFromCartPrsenter implements BasePresenter , RemoveFromCartContract.UserActionListener , RemoveFromCartCallback {

    /**
     * These fields are package-private and not final, so code in the same package can replace the
     * view or the service.
     */
    RemoveFromCartContract.View view;

    DeleteFromCartService deleteFromCartService;

    public RemoveFromCartPrsenter(RemoveFromCartContract.View view) {
        this.view = view;
        deleteFromCartService = new DeleteCartSderviceImpl();
    }

    @Override
    public void onDeleteFromCartSuccess(DeleteCartResponse response) {
        if (response == null) return;

        view.showLoading(false);
        view.onRemoveItemSuccess(response);
    }

    @Override
    public void onDeleteFromCartFailure(BaseError e) {
        if (e == null) return;

        view.showLoading(false);
        view.onRemoveItemFailure(e);
    }

    @Override
    public void removeFromCart() {
        if (view!=null) {
            view.showLoading(true);
        }
        String access_token = view.getAccesstoken();
        String user_cart_item_id = view.id();
        // The item id goes before the token in this call.
        deleteFromCartService.deleteFromCart(user_cart_item_id,access_token,this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
