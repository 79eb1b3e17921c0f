/*
 * Sends an updated address for the user identified by an access token and reports the result to a
 * callback. getUpdateAddress stores the token, the six address parts and the callback in fields,
 * then calls request() from BaseService. execute wraps the parts in an Address inside an
 * UpdateAdressRequest and enqueues the Retrofit call, passing the token separately. handleResponse
 * and handleError forward the outcome to whichever callback the latest call stored.
 */
package com.belteren.main.service_impl;

import com.belteren.main.callbacks.UpdateAdressServiceCallback;
import com.belteren.main.entity.Address;
import com.belteren.main.entity.UpdateAdressRequest;
import com.belteren.main.entity.UpdateAdressResponse;
import com.belteren.main.rest.UpdateAddressAPI;
import com.belteren.main.service.UpdateAddressService;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.BaseService;
import com.belteren.main.utils.RestAdapter;

import retrofit2.Callback;
import retrofit2.Response;

public class UpdateAddressServiceImpl extends BaseService<UpdateAdressResponse> implements UpdateAddressService {
    private String access_token;
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String pincode;
    private String label;
    private UpdateAdressServiceCallback updateAdressServiceCallback;


    @Override
    public void getUpdateAddress(String access_token, String address1, String address2, String city, String state, String pincode,
                                 String label, UpdateAdressServiceCallback updateAdressServiceCallback) {
        this.access_token = access_token;
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.state = state;
        this.pincode = pincode;
        this.label = label;
        this.updateAdressServiceCallback = updateAdressServiceCallback;
        request();
    }

    @Override
    protected void handleResponse(UpdateAdressResponse updateAdressResponse, Response<UpdateAdressResponse> response) {
        updateAdressServiceCallback.onUpdateAdressSuccess(updateAdressResponse);
    }

    @Override
    protected void handleError(BaseError error) {
        updateAdressServiceCallback.onUpdateAdressFailure(error);
    }

    @Override
    protected void execute(Callback<UpdateAdressResponse> callback) {
        // The six address strings keep the parameter order, address1 through label. They are set
        // as the request's address rather than passed flat.
        Address address = new Address(address1, address2, city, state, pincode, label);
        UpdateAdressRequest adressRequest = new UpdateAdressRequest();
        adressRequest.setAddress(address);
        // access_token is an argument separate from the body, so it is not part of
        // UpdateAdressRequest.
        RestAdapter.getRestAdapter().create(UpdateAddressAPI.class).updateAddress(access_token,adressRequest).enqueue(callback);

    }
}
