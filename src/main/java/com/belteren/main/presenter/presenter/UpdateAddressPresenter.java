/*
 * Saves an address. updateAddress shows loading, reads the token and six address fields from the
 * view, and calls getUpdateAddress on an UpdateAddressServiceImpl made in the constructor, with
 * itself as the callback. The success and failure callbacks hide loading and pass the response or
 * error to the view.
 */
package com.belteren.main.presenter.presenter;

import com.belteren.main.callbacks.UpdateAdressServiceCallback;
import com.belteren.main.entity.UpdateAdressResponse;
import com.belteren.main.presenter.mvpviews.UpdateAddressContract;
import com.belteren.main.service.UpdateAddressService;
import com.belteren.main.service_impl.UpdateAddressServiceImpl;
import com.belteren.main.utils.BaseError;

public class UpdateAddressPresenter implements BasePresenter, UpdateAddressContract.UserActionListener, UpdateAdressServiceCallback {

    /**
     * This field and the service are package-private and not final, so both can be reassigned from
     * the same package.
     */
    UpdateAddressContract.View view;

    UpdateAddressService service;

    public UpdateAddressPresenter(UpdateAddressContract.View view) {
        this.view = view;
        service = new UpdateAddressServiceImpl();
    }

    @Override
    public void onUpdateAdressSuccess(UpdateAdressResponse response) {
        if (response == null) return;

        view.showLoading(false);
        view.onUpdateAddressSuccess(response);
    }

    @Override
    public void onUpdateAdressFailure(BaseError e) {
        if (e == null) return;

        view.showLoading(false);
        view.onUpdateAddressFailure(e);
    }

    @Override
    public void updateAddress() {
        if (view != null) {
            view.showLoading(true);
        }
        String token = view.getAccesstoken();
        String address1 = view.getAddress1();
        String address2 = view.getAddress2();
        String city = view.getCity();
        String state = view.getState();
        String pincode = view.getPincode();
        String lable = view.getLable();
        // The order is token, address1, address2, city, state, pincode, lable. All are Strings, so
        // a reordering still compiles.
        service.getUpdateAddress(token, address1, address2, city, state, pincode, lable, this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
