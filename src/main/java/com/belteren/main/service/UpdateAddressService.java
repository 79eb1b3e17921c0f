package com.belteren.main.service;

import com.belteren.main.callbacks.UpdateAdressServiceCallback;

public interface UpdateAddressService {

    /**
     * Seven string parameters after the token; their order is not type-checked.
     */
    void getUpdateAddress(String access_token,String addressId,String contactNumber,String addressLine,String city,String pincode,String state,UpdateAdressServiceCallback updateAdressServiceCallback);
}
